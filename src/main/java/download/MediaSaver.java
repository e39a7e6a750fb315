package download;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/**
 * Interface to define the contract for saving media (like videos) to the device's gallery.
 */
public interface MediaSaver {
    /**
     * Saves a file, typically a video, to the device's gallery.
     *
     * @param context The context of the calling activity or application.
     * @param filePath The file path of the video to be saved.
     * @param completion A callback function that receives the result (true for success, false for failure).
     */
    void saveVideoToGallery(Context context, String filePath, Function1 completion);
}
