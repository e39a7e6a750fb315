package extensions;

import android.content.Context;

import java.io.File;

/**
 * The storage helpers of the file screens (paths, document trees, media store), under the name
 * most callers import (app.extensions., app.files., helpers., utils.PdfConstants point here).
 */
public final class PdfConstants {

    private PdfConstants() {
    }

    /** Makes sure the folder exists (creating it and its parents); true when it does afterwards. */
    public static boolean isSafePath(Context context, String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }
}
