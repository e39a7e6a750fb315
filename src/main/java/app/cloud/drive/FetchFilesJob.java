/*
 * Coroutine body that lists the direct children of one Drive folder, following page tokens until
 * the listing is exhausted. GoogleCloudProvider.fetchListOfFiles runs it through withContext on
 * the IO dispatcher and returns its result. That result is ListResult.Success with every mapped
 * item in page order, or ListResult.Failure holding the first Exception thrown.
 */
package app.cloud.drive;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

import extensions.SettingsValues;

@DebugMetadata(c = "com.brinevo.android.mymedia.cloud.model.GoogleCloudProvider$fetchListOfFiles$2", f = "GoogleCloudProvider.kt", l = {}, m = "invokeSuspend")
public final class FetchFilesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GoogleCloudProvider provider;
    public final String folderId;
    public final Drive drive;
    public final String folderPath;

    public FetchFilesJob(GoogleCloudProvider provider, String folderId, Drive drive, String folderPath, Continuation<? super FetchFilesJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.provider = provider;
        this.folderId = folderId;
        this.drive = drive;
        this.folderPath = folderPath;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new FetchFilesJob(provider, folderId, drive, folderPath, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchFilesJob) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        ArrayList list = new ArrayList<>();
        String folderId = this.folderId;
        this.provider.getClass();
        // An id of length 0 or 1, such as "" or "/", lists the Drive root, and longer ids are
        // sanitized before going into the query. A null folderId throws here, outside the try, so
        // it does not become a ListResult.Failure.
        String parentId = folderId.length() <= 1 ? "root" : SettingsValues.sanitize(folderId);
        Ref.ObjectRef pageToken = new Ref.ObjectRef<>();
        try {
            FileList page;
            do {
                Drive.Files.List request = this.drive.files().list();
                request.setQ("'" + parentId + "' in parents");
                if (pageToken.element != null) {
                    request.setPageToken((String) pageToken.element);
                }
                page = request.execute();
                Intrinsics.checkNotNullExpressionValue(page, "result");
                // Items are built from the unsanitized folderId, so each item's path is folderId +
                // "/" + id even when the query used "root". For folderId "" and id "x1" that gives
                // "/x1".
                list.addAll(GoogleCloudProvider.mapFiles(this.provider, page, this.folderId, folderPath));
            } while ((pageToken.element = page.getNextPageToken()) != null);
        } catch (Exception exception) {
            // Items gathered from earlier pages are dropped, so a failure on any page fails the
            // whole listing.
            return new ListResult.Failure(exception);
        }
        return new ListResult.Success(list);
    }
}
