/*
 * Pins the path helpers of SettingsValues and ActivityUtils. The file name is cut at the last
 * slash, and the base name drops only the last extension. A leading dot does not start an
 * extension, and an extension is looked for only in the file name. Type checks ignore case.
 */
package extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Path, extension and MIME rules that decide how a file opens. */
@RunWith(RobolectricTestRunner.class)
public class FilesTypeRulesTest {

    @Test
    public void namesAndFoldersOfPaths() {
        assertEquals("song.mp3", SettingsValues.getFileName("/music/song.mp3"));
        assertEquals("/music", SettingsValues.getParentDirectory("/music/song.mp3"));
        assertEquals("/", SettingsValues.getParentDirectory("/song.mp3"));
        assertEquals("archive.tar", SettingsValues.getBaseName("/a/archive.tar.gz"));
        assertEquals(".hidden", SettingsValues.getBaseName("/a/.hidden"));
        assertEquals("", SettingsValues.getExtension("/a.b/readme"));
    }

    @Test
    public void typesComeFromTheExtensionInAnyCase() {
        assertTrue(SettingsValues.isAudio("/x/Track.MP3"));
        assertTrue(SettingsValues.isVideo("/x/clip.mkv"));
        assertFalse(SettingsValues.isVideo("/x/clip.mkv.txt"));
        assertTrue(ActivityUtils.isZip("/x/A.ZIP"));
        assertEquals("application/pdf", SettingsValues.getMimeType("/x/doc.PDF"));
        assertEquals("application/pdf", SettingsValues.getMimeType("pdf"));
        // getMimeType takes a path or a bare extension and gives an empty string, not null, for an
        // unknown one.
        assertEquals("", SettingsValues.getMimeType("/x/file.unknownext"));
    }
}
