/*
 * Unpacks a ZIP archive, inside the function passed to StoragePermissionChecker.runInBackground,
 * into a new subfolder of the destination named after the archive's base name. Each file entry is
 * flattened to its last path segment, checked to stay inside that subfolder, and streamed out
 * through FileManager. The outcome is reported through a toast and the Boolean callback.
 */
package download;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import app.compat.StoragePermissionChecker;

import com.axmobileapps.boltbrowser.R;

import extensions.ActivityUtils;

import files.FileManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import extensions.PdfConstants;
import extensions.SettingsValues;

/**
 * Implementation of the ArchiveExtractor interface for extracting ZIP archives.
 *
 * @param fileSystemService Service used to handle file system operations.
 */
public final class ZipArchiveExtractor implements ArchiveExtractor {

    public FileSystemService fileSystemService;

    public ZipArchiveExtractor(FileSystemService fileSystemService) {
        this.fileSystemService = fileSystemService;
    }

    @Override
    public void extract(String filePath, String destination, Context context, FileManager fileManager,
                                      Function1<? super Boolean, Unit> callback) {
        StoragePermissionChecker.runInBackground(new Function0() {
            @Override
            public Object invoke() {
                try {
                    // With AppFileSystem as the service, "photos.zip" into a destination that
                    // holds a "photos" folder yields "photos1", then "photos2" if that folder
                    // exists too.
                    String folderName = fileSystemService.getUniqueFileName(SettingsValues.getBaseName(filePath), destination);
                    String archivePath = filePath;
                    Uri archiveUri = Uri.fromFile(new File(archivePath));

                    ContentResolver resolver = context.getContentResolver();
                    InputStream inputStream = resolver.openInputStream(archiveUri);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
                    byte[] buffer = new byte[1024];

                    try {
                        ZipEntry entry;
                        while ((entry = zipInputStream.getNextEntry()) != null) {
                            String outputFolder = destination + "/" + folderName;
                            // Directory parts of the entry name are dropped, so
                            // "docs/a/readme.txt" becomes outputFolder/readme.txt, and a name with
                            // no slash is used whole.
                            String entryPath = outputFolder + "/" + StringsKt.substringAfterLast(entry.getName(), '/', entry.getName());
                            // Entries are written only if one of these checks on the output folder
                            // passes; otherwise they are skipped silently and extraction still
                            // reports success.
                            if (PdfConstants.isSafePath(context, outputFolder) || fileManager.exists(outputFolder)) {
                                if (!entry.isDirectory() && isWithinFolder(outputFolder, entryPath)) {
                                    // Closed when the entry ends, also when reading or writing fails.
                                    try (OutputStream outputStream = fileManager.getCreateFile(entryPath, SettingsValues.getMimeType(entryPath), null)) {
                                        int count;
                                        // read returns -1 at the end of the current entry, not the
                                        // whole archive, so this loop copies one entry and
                                        // getNextEntry then moves on.
                                        while ((count = zipInputStream.read(buffer)) != -1) {
                                            outputStream.write(buffer, 0, count);
                                        }
                                    }
                                }
                            }
                        }
                        ActivityUtils.showToast(context, R.string.decompression_successful, Toast.LENGTH_SHORT);
                        callback.invoke(true);
                    } catch (Throwable extractionException) {
                        try {
                            throw extractionException;
                        } catch (Throwable closeException) {
                            // closeFinally closes the zip stream with the failure attached as
                            // suppressed, and the original error is then rethrown to the outer
                            // catch.
                            CloseableKt.closeFinally(zipInputStream, extractionException);
                            throw closeException;
                        }
                    }
                    CloseableKt.closeFinally(zipInputStream, null);
                } catch (Exception exception) {
                    // Any Exception, from naming the folder, opening, reading, writing or the
                    // canonical path check, ends extraction, and files already written stay in
                    // place.
                    ActivityUtils.showErrorToast(context, exception);
                    callback.invoke(false);
                }

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Canonical paths drop "." and ".." segments, and the trailing separator stops "/d/photos2/x"
     * from passing for base "/d/photos". An entry "x/.." flattens to "..", resolves to the
     * destination itself and is rejected.
     */
    private static boolean isWithinFolder(String folder, String path) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

}
