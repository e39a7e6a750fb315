/*
 * Checks AppFileSystem naming on a real temporary folder. A free name is kept. A taken one gets
 * the lowest free number after its base name, so with report.pdf and report1.pdf present the
 * result is report2.pdf. A name without an extension, such as a folder, gets the number at the
 * end.
 */
package download;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Names the app gives new files: unique names in a folder and the download marker. */
@RunWith(RobolectricTestRunner.class)
public class FilesFileNamesTest {
    private final AppFileSystem fileSystem = new AppFileSystem(RuntimeEnvironment.getApplication());

    @Test
    public void uniqueNamesCountUpFromTheOriginalName() throws Exception {
        File folder = Files.createTempDirectory("names").toFile();
        assertEquals("report.pdf", fileSystem.getUniqueFileName("report.pdf", folder.getPath()));
        new File(folder, "report.pdf").createNewFile();
        new File(folder, "report1.pdf").createNewFile();
        assertEquals("report2.pdf", fileSystem.getUniqueFileName("report.pdf", folder.getPath()));
        new File(folder, "photos").mkdir();
        assertEquals("photos1", fileSystem.getUniqueFileName("photos", folder.getPath()));
    }

    @Test
    public void downloadMarkerGoesBeforeTheExtensionAndIsRemovedEverywhere() {
        assertEquals("song-download.mp3", fileSystem.getDownloadFileName("song.mp3"));
        assertEquals("song.mp3", fileSystem.removeDownloadSuffix("song-download.mp3"));
        // Every copy of the marker is removed, not just the last: a-download-download.txt becomes
        // a.txt. Any path maps to the documents folder.
        assertEquals("a.txt", fileSystem.removeDownloadSuffix("a-download-download.txt"));
        assertEquals(fileSystem.getDocumentsDirectory(), fileSystem.getDirectoryForPath("/any/where"));
    }
}
