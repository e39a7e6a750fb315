/*
 * Builds zip archives in the app's external documents folder and runs ZipArchiveExtractor over
 * them. It uses a FileManager that writes plain files and waits until the extractor's callback
 * reports a result. The first test checks where entries land: in a folder named after the archive,
 * made unique because photos already exists, with subfolders flattened and parent-path parts
 * dropped. The second expects a missing archive to fail with an error toast.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import com.brinevo.android.mymedia.filemanager.FilesTestSupport;

import files.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The zip extractor's rules: output folder, flattening, path escapes, unique names, errors. */
@RunWith(RobolectricTestRunner.class)
public class FilesArchiveTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File docs = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    /**
     * Only exists and getCreateFile are overridden, so the extractor writes straight to the
     * filesystem paths it builds; a failure to open a file is rethrown unchecked.
     */
    private final FileManager plainFiles = new FileManager() {
        @Override
        public boolean exists(String path) {
            return new File(path).exists();
        }

        @Override
        public OutputStream getCreateFile(String path, String mimeType, DocumentFile parentDocument) {
            try {
                return new FileOutputStream(path);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    };

    private File zip(String name, String... entries) throws Exception {
        File file = new File(docs, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Directory entries end in / and get no data. Each file holds "data of" plus its
                // entry name, so a content check tells which entry a file came from.
                if (!entry.endsWith("/")) out.write(("data of " + entry).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    private Boolean extract(File archive) throws Exception {
        AtomicReference<Boolean> result = new AtomicReference<>();
        new ZipArchiveExtractor(new AppFileSystem(RuntimeEnvironment.getApplication()))
                .extract(archive.getAbsolutePath(), docs.getAbsolutePath(), context, plainFiles, ok -> {
                    result.set(ok);
                    return Unit.INSTANCE;
                });
        // A null reference means the callback has not run yet, so the test blocks until it holds
        // true or false.
        FilesTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void extractsIntoAFolderNamedAfterTheArchiveAndKeepsEntriesInside() throws Exception {
        // A folder named photos already exists, so photos.zip must extract into photos1.
        new File(docs, "photos").mkdirs();
        File archive = zip("photos.zip", "a.txt", "sub/", "sub/b.txt", "../escape.txt");

        assertTrue(extract(archive));
        File out = new File(docs, "photos1");
        assertTrue(new File(out, "a.txt").isFile());
        assertTrue("folders inside the archive are flattened", new File(out, "b.txt").isFile());
        assertEquals("data of sub/b.txt", new String(java.nio.file.Files.readAllBytes(new File(out, "b.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue("../ only names the file, which stays inside", new File(out, "escape.txt").isFile());
        assertFalse(new File(docs, "escape.txt").exists());
        assertEquals("Decompression successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingArchiveFailsWithTheError() throws Exception {
        // gone.zip is never created; the callback reports false and the toast text begins with
        // "Error: ".
        assertFalse(extract(new File(docs, "gone.zip")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
    }
}
