/*
 * Finishes a MediaStore video save on the main thread once CopyToUriAction has copied the bytes.
 * It releases the pending row, shows a toast for the outcome and passes the shared success flag to
 * the completion callback.
 */
package download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import app.compat.StoragePermissionChecker;

import com.axmobileapps.boltbrowser.R;

import extensions.ActivityUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class SaveResultTask implements Runnable {
    public final Ref.ObjectRef<ContentValues> contentValues;
    public final ContentResolver resolver;
    public final Ref.ObjectRef<Uri> savedVideoUri;
    public final Ref.BooleanRef didSucceed;
    public final Context context;
    public final Function1 completion;

    public SaveResultTask(Ref.ObjectRef<ContentValues> contentValues, ContentResolver resolver, Ref.ObjectRef<Uri> savedVideoUri, Ref.BooleanRef didSucceed, Context context, Function1 completion) {
        super();
        this.contentValues = contentValues;
        this.resolver = resolver;
        this.savedVideoUri = savedVideoUri;
        this.didSucceed = didSucceed;
        this.context = context;
        this.completion = completion;
    }

    @Override
    public final void run() {
        // The row was inserted with is_pending set to 1 only under scoped storage. Clearing the
        // reused ContentValues first makes the update change just is_pending and not the title,
        // MIME type or path.
        if (StoragePermissionChecker.usesScopedStorage()) {
            contentValues.element.clear();
            contentValues.element.put("is_pending", 0);
            resolver.update(savedVideoUri.element, contentValues.element, null, null);
        }

        String message;
        if (didSucceed.element) {
            message = context.getString(R.string.successfully_save_video_to_gallery);
            ActivityUtils.showToast(context, Toast.LENGTH_SHORT, message);
        } else {
            message = context.getString(R.string.failed_to_save_video_to_gallery);
            ActivityUtils.showErrorToast(context, 1, message);
        }

        // completion receives the final flag, which is true unless CopyToUriAction caught an
        // exception.
        completion.invoke(didSucceed.element);
    }
}
