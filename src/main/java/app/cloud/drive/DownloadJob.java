/*
 * Background coroutine body that streams one Drive file into a local file and then reports the
 * outcome on the main thread. GoogleCloudProvider.download launches it on the IO dispatcher.
 * invokeSuspend chooses between a PDF export and a plain media download, sets the chunk size and
 * progress listener on the request's MediaHttpDownloader, and writes into a FileOutputStream.
 * Success launches DownloadSuccessNotifier and any Exception launches DownloadFailureNotifier,
 * each on the main dispatcher, so callers receive their callback there rather than on the IO
 * thread.
 */
package app.cloud.drive;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.services.drive.Drive;

import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import review.DriveDownloadProgressListener;

import extensions.SettingsValues;


@DebugMetadata(c = "com.brinevo.android.mymedia.cloud.model.GoogleCloudProvider$download$1", f = "GoogleCloudProvider.kt", l = {}, m = "invokeSuspend")
public final class DownloadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String outputPath;
    public final String fileId;
    public final String fileName;
    public final Drive drive;
    // Bytes per request chunk. It must lie in 1..MediaHttpDownloader.MAXIMUM_CHUNK_SIZE or the
    // checks below throw, which the inner catch reports as a failure. GoogleCloudProvider passes
    // 1048576, that is 1 MiB.
    public final int chunkSize;
    public final Function2<Long, Long, Unit> progressListener;
    public final Function1<DownloadResult, Unit> completionCallback;

    public DownloadJob(String outputPath, String fileId, String fileName, Drive drive, int chunkSize, Function2<? super Long, ? super Long, Unit> progressListener, Function1<? super DownloadResult, Unit> completionCallback, Continuation<? super DownloadJob> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.outputPath = outputPath;
        this.fileId = fileId;
        this.fileName = fileName;
        this.drive = drive;
        this.chunkSize = chunkSize;
        this.progressListener = (Function2<Long, Long, Unit>) progressListener;
        this.completionCallback = (Function1<DownloadResult, Unit>) completionCallback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DownloadJob(outputPath, fileId, fileName, drive, chunkSize, progressListener, completionCallback, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadJob) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);
            FileOutputStream stream = null;
            try {
                String path = outputPath;
                String id = SettingsValues.sanitize(fileId);
                // Files without an extension are exported as PDF
                if ((StringsKt.contains(fileName, ".", false) ? SettingsValues.getExtension(fileName) : "").length() == 0) {
                    // The exported file gets .pdf appended to outputPath, so a caller that passes
                    // "out/report" finds "out/report.pdf" rather than the path it gave.
                    String pdfPath = path + ".pdf";
                    stream = new FileOutputStream(pdfPath);
                    Drive.Files.Export export = drive.files().export(id, "application/pdf");
                    MediaHttpDownloader mediaHttpDownloader = export.getMediaHttpDownloader();
                    int chunk = chunkSize;
                    mediaHttpDownloader.getClass();
                    com.google.api.client.util.Preconditions.checkArgument(chunk > 0 && chunk <= MediaHttpDownloader.MAXIMUM_CHUNK_SIZE);
                    mediaHttpDownloader.setChunkSize(chunk);
                    mediaHttpDownloader.setProgressListener(new DriveDownloadProgressListener(progressListener, 20));
                    export.executeMediaAndDownloadTo(stream);
                } else {
                    stream = new FileOutputStream(path);
                    Drive.Files.Get get = drive.files().get(id);
                    MediaHttpDownloader mediaHttpDownloader = get.getMediaHttpDownloader();
                    int chunk = chunkSize;
                    mediaHttpDownloader.getClass();
                    com.google.api.client.util.Preconditions.checkArgument(chunk > 0 && chunk <= MediaHttpDownloader.MAXIMUM_CHUNK_SIZE);
                    mediaHttpDownloader.setChunkSize(chunk);
                    mediaHttpDownloader.setProgressListener(new DriveDownloadProgressListener(progressListener, 15));
                    get.executeMediaAndDownloadTo(stream);
                }
                // Because this close sits inside the try, a failing close is also reported through
                // the failure callback.
                stream.close();
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DownloadSuccessNotifier(completionCallback, null));
            } catch (Exception exception) {
                // stream is still null when FileOutputStream itself failed to open, so only an
                // opened stream is closed. An exception thrown by this close leaves the catch and
                // is rethrown below rather than reaching the callback.
                if (stream != null) {
                    stream.close();
                }
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DownloadFailureNotifier(completionCallback, exception, null));
            }
            // Unit is returned whether the download succeeded or not; the outcome travels only
            // through the callback.
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable, checked or not, is thrown unchanged.
        // The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
