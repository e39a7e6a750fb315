/*
 * Looks up a site's icon by URL host in three tiers: a memory cache, a PNG in the app cache
 * folder, then a blocking download of the site's root favicon. faviconForUrl does this lazily
 * inside a Single, so the subscriber picks the thread. A downloaded icon goes back through
 * cacheFavicon into both tiers. Every page of one host shares a single icon.
 */
package browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Favicons by site: kept in memory and in the cache directory; a site not seen yet is asked for
 * its /favicon.ico. A site with no icon gets null.
 */
public final class FaviconModel {

    private final File folder;
    /**
     * With LruCache's default size of one per entry, this holds at most 64 hosts.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<>(64);
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();

    public FaviconModel(Context context) {
        this.folder = new File(context.getCacheDir(), "favicons");
    }

    /** Stores an icon the browser received for a page. */
    public void cacheFavicon(String url, Bitmap icon) {
        String host = Uri.parse(url).getHost();
        if (host == null || icon == null) {
            return;
        }
        memory.put(host, icon);
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, host + ".png"))) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // the icon stays in memory only
        }
    }

    /** The site's icon; runs where it is subscribed (it may read a file or the network). */
    public Single<Bitmap> faviconForUrl(String url) {
        return Single.fromCallable(() -> {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host == null) {
                return MISSING;
            }
            Bitmap icon = memory.get(host);
            if (icon != null) {
                return icon;
            }
            File file = new File(folder, host + ".png");
            // A cache file that fails to decode gives null and falls through to the download, as a
            // missing file does.
            icon = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (icon == null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                // Only scheme and host are kept; the page's path, query and port are dropped.
                icon = download(uri.getScheme() + "://" + host + "/favicon.ico");
                if (icon != null) {
                    cacheFavicon(url, icon);
                }
            }
            // A miss is not remembered, so the next call for that site tries the download again.
            return icon == null ? MISSING : icon;
        });
    }

    /** Stands for "no icon" in the Single (which cannot carry null). */
    public static final Bitmap MISSING = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    private Bitmap download(String iconUrl) {
        try (Response response = client.newCall(new Request.Builder().url(iconUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL, a network error or a timeout, reads as no
            // icon.
            return null;
        }
    }
}
