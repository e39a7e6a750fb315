package activities;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The storage-access requests a folder listing needs from its host. */
public interface FileOperationsActivity {
    /** Asks for the document tree of a restricted folder (Android/data, obb); true once it can be read. */
    void requestRestrictedFolderAccess(String path, Function1<? super Boolean, Unit> callback);
}
