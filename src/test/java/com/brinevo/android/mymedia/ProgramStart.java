/*
 * Runs the app against local servers and saves a picture of its first screen. Each server is
 * started first and its URL is put into the default shared preferences. All settings are committed
 * together before the launcher activity is built, so the app sees the local addresses from its
 * very first start. After the launch the test pumps the main looper until both the suggestion
 * fetch and the remote config update have stored results, or until about ten seconds pass. It then
 * draws the decor view to a PNG and stops every server.
 */
package com.brinevo.android.mymedia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.start.RemoteConfigServer;
import standin.start.SuggestionsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Robolectric runs an app (`mvn test -Pstart`): starts the stand-in servers,
 * points the app's settings at them, launches the manifest's launcher activity through
 * MyMediaApplication to resumed, lets the launch's background work finish, and writes the screen
 * to target/screen-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h780dp-xhdpi")
public class ProgramStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One editor gathers every setting, and nothing is written until the commit just before
        // the launch.
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(app).edit();

        // recommended sites and remote config
        SuggestionsServer suggestions = new SuggestionsServer()
                .addSite("com.axmobileapps.boltbrowser", "Wikipedia", "https://www.wikipedia.org", 1)
                .addSite("com.axmobileapps.boltbrowser", "Internet Archive", "https://archive.org", 1)
                .addSite("com.axmobileapps.boltbrowser", "OpenStreetMap", "https://www.openstreetmap.org", 10)
                .start();
        RemoteConfigServer remoteConfig = new RemoteConfigServer().start();
        settings.putString("suggestions_base_url", suggestions.baseUrl());
        settings.putString("remote_config_url", remoteConfig.configUrl());

        // the Dropbox and Drive API servers, over a few real files and folders
        File cloudFiles = java.nio.file.Files.createTempDirectory("cloud-files").toFile();
        new File(cloudFiles, "Music").mkdirs();
        java.nio.file.Files.write(new File(cloudFiles, "Music/song.mp3").toPath(), new byte[64 * 1024]);
        java.nio.file.Files.write(new File(cloudFiles, "notes.txt").toPath(), "Cloud notes".getBytes());
        standin.cloud.DropboxApiServer dropbox = new standin.cloud.DropboxApiServer(cloudFiles, "dbx-local-token");
        standin.cloud.DriveApiServer drive = new standin.cloud.DriveApiServer(cloudFiles, "user@localhost");
        settings.putString("dropbox_api_url", dropbox.url());
        // The API URL and the content URL both point at the same local server.
        settings.putString("dropbox_content_url", dropbox.url());
        settings.putString("drive_root_url", drive.url());
        settings.putString("google_account_name", "user@localhost");

        // the address bar's search suggestions
        standin.browser.SearchSuggestionsServer searchSuggestions = new standin.browser.SearchSuggestionsServer();
        // start() returns the server's base URL, and it is stored under the key the browser
        // settings model reads.
        settings.putString(prefs.SettingsModel.SUGGESTIONS_URL, searchSuggestions.start());

        // the default ad-block filter list (EasyList) from a stand-in host
        standin.adblock.FilterListServer filterLists = new standin.adblock.FilterListServer();
        // The preference below joins the server's base URL with this same path, so the two path
        // strings must stay identical.
        filterLists.put("/easylist/easylist.txt", "[Adblock Plus 2.0]\n! Title: EasyList (stand-in)\n"
                + "||doubleclick.net^\n||googlesyndication.com^\n||adservice.google.com^\n/banners/*$image\n"
                + "||ads.example.com^$third-party\n");
        settings.putString("adblock_default_list_url", filterLists.start() + "/easylist/easylist.txt");

        // a site offering files, for the browser's download links
        File siteFolder = new File("target", "start-site");
        siteFolder.mkdirs();
        java.nio.file.Files.write(new File(siteFolder, "sample.txt").toPath(), "A file to download.\n".getBytes("UTF-8"));
        java.nio.file.Files.write(new File(siteFolder, "tune.mp3").toPath(), new byte[8192]);
        standin.web.WebFileServer downloadSite = new standin.web.WebFileServer(siteFolder);
        // No setting refers to this site, so its URL is only printed, for use by hand from the
        // browser.
        System.out.println("[start] download site: " + downloadSite.baseUrl());

        // commit() writes synchronously, unlike apply(), so the values are stored before the
        // activity reads them.
        settings.commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // The launch's background work: the suggestions fetch and the remote config update.
        SharedPreferences stored = app.getSharedPreferences("FETCH_SUGGESTIONS_SHARED_PREFS", 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Up to 200 rounds of 50 ms gives about 10 s. Each round idles the main looper so results
        // posted back to it are handled. If time runs out, the run continues and the log prints
        // "(none)".
        for (int i = 0; i < 200 && !(stored.contains("LAST_FETCH_DATE") && prefs.contains("foundation_config")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs anything the final round's work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[start] " + launcher.getName() + " resumed; suggestions stored: "
                + stored.getString("FETCH_SUGGESTIONS_SITE_LIST", "(none)")
                + "; remote config: " + prefs.getString("foundation_config", "(none)"));

        View decor = activity.getWindow().getDecorView();
        // The decor size comes from the configured qualifiers: 411dp by 780dp at xhdpi (2x) is 822
        // by 1560 pixels. Real pixels are drawn only because of native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "screen-main.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen written to " + png.getAbsolutePath());

        // The servers stay up until after the screenshot, so calls made during the launch can
        // still reach them.
        suggestions.stop();
        remoteConfig.stop();
        searchSuggestions.stop();
        dropbox.stop();
        drive.stop();
        downloadSite.stop();
    }
}
