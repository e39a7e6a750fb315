/*
 * Creates a temporary tree of four small text files and starts local Dropbox and Drive API servers
 * that serve it. It then stores the servers' URLs in the default shared preferences so the app's
 * clients reach them instead of the real services. The constructor must run before any cloud
 * screen opens, and stop must be called after each test to shut both servers down. linkDropbox and
 * waitFor are static helpers: the first stores a Dropbox credential, the second pumps the main
 * looper while background threads do the work.
 */
package com.brinevo.android.mymedia.cloud.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.dropbox.core.oauth.DbxCredential;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.cloud.DriveApiServer;
import standin.cloud.DropboxApiServer;

/** The local Dropbox and Drive servers for the cloud tests, over a small tree of real files. */
public final class CloudStandIns {
    /**
     * The same token is given to the local Dropbox server and put into the credential linkDropbox
     * stores, so the app's requests carry the token the server expects.
     */
    public static final String DROPBOX_TOKEN = "dbx-local-token";
    public static final String GOOGLE_ACCOUNT = "user@localhost";

    public final File root;
    public final DropboxApiServer dropbox;
    public final DriveApiServer drive;

    public CloudStandIns() throws IOException {
        // A new temp directory per instance keeps each test from seeing files written by earlier
        // ones.
        root = Files.createTempDirectory("cloud").toFile();
        write("Music/song.mp3", "ID3 song bytes");
        write("Music/Live/encore.mp3", "encore");
        write("notes.txt", "cloud notes");
        write("zeta.txt", "last");
        dropbox = new DropboxApiServer(root, DROPBOX_TOKEN);
        drive = new DriveApiServer(root, GOOGLE_ACCOUNT);
        // commit writes synchronously, so the URLs are in place before the test opens any screen
        // that reads them.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putString("dropbox_api_url", dropbox.url())
                .putString("dropbox_content_url", dropbox.url())
                .putString("drive_root_url", drive.url())
                .commit();
    }

    public void write(String path, String text) throws IOException {
        File f = new File(root, path);
        // Missing parent folders are created, so nested paths such as Music/Live/encore.mp3 work;
        // an existing file is overwritten.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static void deleteTree(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, which ends the recursion; children are deleted
        // before their folder because a non-empty folder cannot be deleted.
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }

    public void stop() {
        dropbox.stop();
        drive.stop();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a Dropbox credential as a finished sign-in would. */
    public static void linkDropbox() {
        context().getSharedPreferences("dropbox-credential", Context.MODE_PRIVATE).edit()
                .putString("credential", new DbxCredential(DROPBOX_TOKEN).toString()).commit();
    }

    /** Runs the main looper until the condition holds (background work finishes on its own threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 500 rounds of idle plus a 10 ms sleep allow roughly five seconds before failing; the
        // condition is checked after each idle, so posted results count on the same round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
