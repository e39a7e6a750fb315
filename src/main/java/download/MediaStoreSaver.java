package download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import app.compat.StoragePermissionChecker;

import com.axmobileapps.boltbrowser.R;

import extensions.ActivityUtils;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import extensions.SettingsValues;

/**
 * Default implementation of MediaSaver using the MediaStore API.
 * This class is responsible for saving video files to the device's gallery using the MediaStore API.
 */
public final class MediaStoreSaver implements MediaSaver {

    /**
     * Saves the video at the given file path to the device's gallery.
     *
     * @param context The context of the calling activity or application.
     * @param filePath The file path of the video to be saved.
     * @param completion A callback function that receives the result (true for success, false for failure).
     */
    @Override
    public void saveVideoToGallery(Context context, String filePath, Function1 completion) {
        // These Ref holders let the copy action and the later result task share, and later change,
        // the same row Uri, column values and success flag.
        Ref.ObjectRef<Uri> savedVideoUri = new Ref.ObjectRef<>();
        ContentResolver resolver = context.getContentResolver();
        String filename = SettingsValues.getFileName(filePath);
        String mimeType = SettingsValues.getMimeType(filePath);
        final Ref.ObjectRef<ContentValues> contentValues = new Ref.ObjectRef<>();
        contentValues.element = new ContentValues();

        try {
            contentValues.element.put("title", filename);
            contentValues.element.put("_display_name", filename);
            contentValues.element.put("mime_type", mimeType);
            contentValues.element.put("date_added", System.currentTimeMillis() / 1000);

            // With scoped storage the row is placed by relative path under Movies/MyMedia. Without
            // it, an absolute _data path is given instead.
            if (StoragePermissionChecker.usesScopedStorage()) {
                contentValues.element.put("relative_path", Environment.DIRECTORY_MOVIES + "/" + "MyMedia");
                // The row is inserted pending; SaveResultTask clears is_pending after the copy.
                contentValues.element.put("datetaken", System.currentTimeMillis());
                contentValues.element.put("is_pending", 1);
                savedVideoUri.element = resolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), contentValues.element);
            } else {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_MOVIES + "/" + "MyMedia");
                // mkdir creates only the last folder level, and its result is not checked.
                if (!file.exists()) {
                    file.mkdir();
                }
                File videoFile = new File(file, filename);
                contentValues.element.put("_data", videoFile.getAbsolutePath());
                savedVideoUri.element = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues.element);
            }
        } catch (Exception e) {
            String message = context.getString(R.string.failed_to_save_video_to_gallery);
            ActivityUtils.showErrorToast(context, 1, message);
            completion.invoke(false);
            return;
        }

        // A null Uri from insert is handled like an exception: error toast, completion(false), and
        // no copy.
        if (savedVideoUri.element == null) {
            String message = context.getString(R.string.failed_to_save_video_to_gallery);
            ActivityUtils.showErrorToast(context, 1, message);
            completion.invoke(false);
            return;
        }

        String message = context.getString(R.string.saving_video_to_gallery);
        ActivityUtils.showToast(context, Toast.LENGTH_SHORT, message);
        Ref.BooleanRef didSucceed = new Ref.BooleanRef();
        didSucceed.element = true;
        // On this path completion is not called here. It is called once by SaveResultTask after
        // the copy. didSucceed starts true, and only the copy can clear it.
        StoragePermissionChecker.runInBackground(new CopyToUriAction(resolver, savedVideoUri, didSucceed, filePath, contentValues, context, completion));
    }
}
