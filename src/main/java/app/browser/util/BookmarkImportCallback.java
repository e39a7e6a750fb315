/*
 * Receives the file picker's result for the bookmark import. It checks that a file URI came back,
 * then opens the file and reads its MIME type through the fragment's content resolver. It disposes
 * any import still running and subscribes a new chain: ReadImportStream reads the stream,
 * ImportBookmarks stores the entries, and OnImportSuccess or OnImportError runs on the main
 * scheduler. The chain's handle is kept in the fragment's importDisposable.
 */
package app.browser.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.brinevo.android.mymedia.settings.BookmarkPreferencesFragment;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.util.List;

/**
 * The bookmark import's activity-result callback: reads the picked file with the fragment's
 * ReadImportStream, stores the entries with ImportBookmarks on the database scheduler and reports
 * back on the main scheduler.
 */
public final class BookmarkImportCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * Cast to BookmarkPreferencesFragment on each result; the catch handles only
     * FileNotFoundException, so any other type throws ClassCastException.
     */
    public final Object target;

    public BookmarkImportCallback(Object target) {
        this.target = target;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        try {
            BookmarkPreferencesFragment fragment = (BookmarkPreferencesFragment) this.target;
            // A cancelled or failed pick returns without touching the current import.
            if (result.getResultCode() != Activity.RESULT_OK) {
                return;
            }
            Intent intent = result.getData();
            Uri data = intent != null ? intent.getData() : null;
            if (data == null) {
                return;
            }
            Context context = fragment.getContext();
            ContentResolver contentResolver;
            // Both lookups give null once the fragment is detached. openInputStream can throw the
            // checked FileNotFoundException, which the catch passes on unwrapped.
            InputStream inputStream = (context == null || (contentResolver = context.getContentResolver()) == null) ? null : contentResolver.openInputStream(data);
            Context typeContext = fragment.getContext();
            ContentResolver typeResolver;
            // The type is null when the fragment is detached or the resolver doesn't know it, and
            // ReadImportStream receives it as it is.
            String type = (typeContext == null || (typeResolver = typeContext.getContentResolver()) == null) ? null : typeResolver.getType(data);
            Disposable importDisposable = fragment.importDisposable;
            if (importDisposable != null) {
                // Disposed before the field is replaced, so at most one import runs at a time.
                importDisposable.dispose();
            }
            // A stream that could not be opened is reported as the import's error.
            Single<InputStream> streamSingle = inputStream == null
                    ? Single.error(new java.io.FileNotFoundException(data.toString())) : Single.just(inputStream);
            BookmarkPreferencesFragment.ReadImportStream readImportStream = new BookmarkPreferencesFragment.ReadImportStream(type, fragment);
            // Single.just emits when subscribed, and subscribeOn moves the subscription to
            // databaseScheduler, so this read also runs there.
            Single<Object> readOperator = streamSingle.map(readImportStream::invoke);
            BookmarkPreferencesFragment.ImportBookmarks importBookmarks = new BookmarkPreferencesFragment.ImportBookmarks(fragment);
            Single<Object> importSingle = readOperator.flatMap(entries -> (SingleSource<Object>) importBookmarks.invoke((List) entries));
            // Only the two callbacks run on mainScheduler.
            Single<Object> scheduledSingle = importSingle.subscribeOn(fragment.databaseScheduler).observeOn(fragment.mainScheduler);
            BookmarkPreferencesFragment.OnImportError onImportError = new BookmarkPreferencesFragment.OnImportError(fragment);
            BookmarkPreferencesFragment.OnImportSuccess onImportSuccess = new BookmarkPreferencesFragment.OnImportSuccess(fragment);
            // The handle is kept so the next pick can dispose it before a new import starts.
            fragment.importDisposable = scheduledSingle.subscribe(onImportSuccess::invoke, onImportError::invoke);
        } catch (java.io.FileNotFoundException thrown) {
            // onActivityResult declares no checked exceptions, so a FileNotFoundException from
            // openInputStream leaves here wrapped in a RuntimeException.
            throw new RuntimeException(thrown);
        }
    }
}
