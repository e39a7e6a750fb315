/*
 * Copies a finished file into a MediaStore row and then hands control back to the main thread.
 * MediaStoreSaver creates the row, sets the shared success flag to true and passes the Uri, flag
 * and ContentValues through Ref holders. This action only ever clears the flag, and SaveResultTask
 * reads the same holders afterwards to finish the row and report the result.
 */
package download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import kotlin.io.CloseableKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * A zero-argument function for StoragePermissionChecker.runInBackground. It copies the source file into
 * the MediaStore Uri, then hands the result to SaveResultTask.
 */
public final class CopyToUriAction extends Lambda implements Function0 {
    public final ContentResolver resolver;
    /**
     * The Ref holders are shared by reference with MediaStoreSaver and SaveResultTask, so a change
     * made to didSucceed here is what the posted task sees.
     */
    public final Ref.ObjectRef<Uri> uri;
    public final Ref.BooleanRef didSucceed;
    public final String filePath;
    public final Ref.ObjectRef<ContentValues> contentValues;
    public final Context context;
    public final Function1<Boolean, Unit> completion;

    public CopyToUriAction(ContentResolver resolver, Ref.ObjectRef<Uri> uri, Ref.BooleanRef didSucceed, String filePath, Ref.ObjectRef<ContentValues> contentValues, Context context, Function1<? super Boolean, Unit> completion) {
        super(0);
        this.resolver = resolver;
        this.uri = uri;
        this.didSucceed = didSucceed;
        this.filePath = filePath;
        this.contentValues = contentValues;
        this.context = context;
        this.completion = (Function1<Boolean, Unit>) completion;
    }

    @Override
    public final Object invoke() {
        try {
            // Opens the inserted row for writing in mode "w"; an exception thrown here lands in
            // the outer catch and marks the save as failed.
            ParcelFileDescriptor destinationDescriptor = this.resolver.openFileDescriptor(this.uri.element, "w");

            // A missing descriptor skips the copy without marking a failure
            if (destinationDescriptor != null) {
                try {
                    FileOutputStream outputStream = new FileOutputStream(destinationDescriptor.getFileDescriptor());

                    try {
                        File sourceFile = new File(this.filePath);
                        FileInputStream inputStream = new FileInputStream(sourceFile);

                        try {
                            byte[] buffer = new byte[8192];

                            int bytesRead;
                            // Copies in 8 KB chunks and writes only the bytes each read filled; a
                            // 20000-byte file takes writes of 8192, 8192 and 3616.
                            while ((bytesRead = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        } catch (Throwable copyException) {
                            // On a copy failure, closeFinally closes the input stream and attaches
                            // any close failure to the copy error as suppressed, and the copy
                            // error is then rethrown to the next layer.
                            try {
                                throw copyException;
                            } catch (Throwable closeException) {
                                CloseableKt.closeFinally(inputStream, copyException);
                                throw closeException;
                            }
                        }

                        // On the normal path the resources close innermost first: source input,
                        // then output stream, then descriptor.
                        inputStream.close();
                    } catch (Throwable destinationException) {
                        // The same pattern guards the output stream and, below, the descriptor, so
                        // each opened resource is closed once whichever layer fails.
                        try {
                            throw destinationException;
                        } catch (Throwable outputException) {
                            CloseableKt.closeFinally(outputStream, destinationException);
                            throw outputException;
                        }
                    }

                    outputStream.close();
                } catch (Throwable outerException) {
                    try {
                        throw outerException;
                    } catch (Throwable sourceException) {
                        CloseableKt.closeFinally(destinationDescriptor, outerException);
                        throw sourceException;
                    }
                }

                destinationDescriptor.close();
            }
        } catch (Exception exception) {
            // Any Exception from opening, copying or closing stops the copy and flips the shared
            // flag, and execution continues to the posting step below.
            this.didSucceed.element = false;
        }

        // Reached after success and after a caught Exception alike, so SaveResultTask runs on the
        // main thread in both cases with the same holders to finish the row and call completion.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable task = new SaveResultTask(this.contentValues, this.resolver, this.uri, this.didSucceed, this.context, this.completion);
        handler.post(task);
        return Unit.INSTANCE;
    }
}
