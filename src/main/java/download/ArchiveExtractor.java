package download;

import android.content.Context;

import files.FileManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Interface to define the contract for extracting archives (such as .zip files).
 */
public interface ArchiveExtractor {
    /**
     * Extracts the contents of the archive at the given file path to the dedicated destination.
     *
     * @param filePath  The file path of the archive file to be processed.
     * @param destination  The destination folder path of the archive file to be processed.
     * @param context   The context of the calling activity or application.
     * @param fileManager  The file manager to be used in the processes.
     * @param callback  A callback function to receive the result (true for success, false for failure).
     */
    void extract(String filePath, String destination, Context context, FileManager fileManager,
                 Function1<? super Boolean, Unit> callback);
}
