package adblock;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.preference.PreferenceManager;

import com.axmobileapps.boltbrowser.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.model.HostEntry;
import hosts.HostsDataSource;
import io.reactivex.Completable;
import io.reactivex.Scheduler;
import requests.Request;

/**
 * The browser's ad blocker. It holds the rules of the enabled filter lists (their saved copies,
 * read as hosts lists or Adblock Plus lists) and answers, for each request a page makes, whether
 * a rule blocks it. Nothing is blocked while the content-control switch is off.
 */
public class AdBlocker {

    private final Context context;
    private final AdBlockDao dao;
    private final HostsDataSource hostsDataSource;
    private final AbpListUpdater updater;
    private final Scheduler scheduler;

    private volatile FilterContainer blockFilters;
    private volatile FilterContainer allowFilters;
    private boolean updateStarted;

    public AdBlocker(Context context, AdBlockDao dao, HostsDataSource hostsDataSource, AbpListUpdater updater, Scheduler scheduler) {
        this.context = context.getApplicationContext();
        this.dao = dao;
        this.hostsDataSource = hostsDataSource;
        this.updater = updater;
        this.scheduler = scheduler;
    }

    /** Reads the lists again in the background; the current rules stay in force until then. */
    public void reloadFilters() {
        Completable.fromAction(this::loadFilters).subscribeOn(scheduler).onErrorComplete().subscribe();
    }

    /**
     * Fetches the given list (or, for null, every list that is due), then reads the lists again
     * if anything changed. force ignores the lists' age. Runs when subscribed, on the caller's
     * scheduler.
     */
    public Completable update(AdBlockEntity entity, boolean force) {
        return Completable.fromAction(() -> {
            // one fetch at a time, so that a list's copy is never read while another fetch writes it
            synchronized (this) {
                boolean changed = entity == null ? updater.updateAll(force) : updater.updateEntity(entity, force);
                if (changed || blockFilters == null) {
                    loadFilters();
                }
            }
        });
    }

    /** Reads the saved copies of the enabled lists into new rule sets. */
    public synchronized void loadFilters() {
        FilterContainer block = new FilterContainer();
        FilterContainer allow = new FilterContainer();
        for (AdBlockEntity entity : dao.getAll()) {
            File file = updater.listFile(entity);
            if (entity.enabled && file.exists()) {
                try {
                    readList(file, block, allow);
                } catch (IOException e) {
                    // an unreadable copy adds no rules
                }
            }
        }
        allowFilters = allow;
        blockFilters = block;
    }

    private void readList(File file, FilterContainer block, FilterContainer allow) throws IOException {
        List<String> head = new ArrayList<>();
        try (BufferedReader reader = open(file)) {
            String line;
            while (head.size() < 50 && (line = reader.readLine()) != null) {
                head.add(line);
            }
        }
        try (BufferedReader reader = open(file)) {
            if (HostsDataSource.isHostsFormat(head)) {
                for (HostEntry host : hostsDataSource.readHosts(reader)) {
                    block.add(AbpFilterDecoder.hostRule(host.name), "||" + host.name + "^");
                }
            } else {
                String line;
                while ((line = reader.readLine()) != null) {
                    AbpFilterDecoder.decodeLine(line, block, allow);
                }
            }
        }
    }

    private static BufferedReader open(File file) throws IOException {
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    }

    /** The content-control switch of the ad-block settings (on unless turned off). */
    public boolean isEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pref_key_content_control), true);
    }

    /**
     * The WebView client's check: an empty response for a blocked request, null to let it load.
     * pageUrl is the URL of the page in the tab.
     */
    public WebResourceResponse shouldInterceptRequest(String pageUrl, WebResourceRequest request) {
        int type = request.isForMainFrame() ? Request.DOCUMENT : typeOf(request.getUrl(), request.getRequestHeaders());
        if (!isAd(pageUrl, request.getUrl().toString(), type)) {
            return null;
        }
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }

    /** True if a rule blocks a request of the given type (Request bits) that the page makes. */
    public boolean isAd(String pageUrl, String url, int type) {
        if (pageUrl == null || url == null || !isEnabled()) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri target = Uri.parse(url);
        return isAd(new Request(target, page, type, isThirdParty(page, target)));
    }

    public boolean isAd(Request request) {
        if (!isEnabled()) {
            return false;
        }
        FilterContainer block = blockFilters;
        if (block == null) {
            loadFilters();
            block = blockFilters;
        }
        // the rules may have been loaded by a save in the settings before the first check
        if (!updateStarted) {
            startUpdate();
        }
        if (block.find(request) == null) {
            return false;
        }
        FilterContainer allow = allowFilters;
        Request page = new Request(request.pageUrl, request.pageUrl, Request.DOCUMENT, false);
        return allow.find(request) == null && allow.find(page) == null;
    }

    private synchronized void startUpdate() {
        if (!updateStarted) {
            updateStarted = true;
            update(null, false).subscribeOn(scheduler).onErrorComplete().subscribe();
        }
    }

    /** Another site than the page's: the two hosts differ in their last two labels. */
    static boolean isThirdParty(Uri page, Uri target) {
        String pageHost = page.getHost();
        String targetHost = target.getHost();
        if (pageHost == null || targetHost == null) {
            return false;
        }
        return !baseDomain(pageHost).equals(baseDomain(targetHost));
    }

    private static String baseDomain(String host) {
        String lowerHost = host.toLowerCase(Locale.ROOT);
        int last = lowerHost.lastIndexOf('.');
        if (last <= 0) {
            return lowerHost;
        }
        int second = lowerHost.lastIndexOf('.', last - 1);
        return second < 0 ? lowerHost : lowerHost.substring(second + 1);
    }

    /** The request's type from its Accept header and file extension. */
    static int typeOf(Uri url, Map<String, String> headers) {
        String path = url.getPath() == null ? "" : url.getPath().toLowerCase(Locale.ROOT);
        String accept = "";
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if ("accept".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                    accept = header.getValue();
                }
                if ("x-requested-with".equalsIgnoreCase(header.getKey()) && "XMLHttpRequest".equals(header.getValue())) {
                    return Request.XMLHTTPREQUEST;
                }
            }
        }
        if (path.endsWith(".js")) {
            return Request.SCRIPT;
        }
        if (path.endsWith(".css") || accept.startsWith("text/css")) {
            return Request.STYLESHEET;
        }
        if (accept.startsWith("image/") || path.matches(".*\\.(png|jpe?g|gif|webp|svg|ico|bmp)$")) {
            return Request.IMAGE;
        }
        if (path.matches(".*\\.(woff2?|ttf|otf|eot)$")) {
            return Request.FONT;
        }
        if (path.matches(".*\\.(mp4|webm|mp3|ogg|m3u8|wav)$")) {
            return Request.MEDIA;
        }
        if (accept.startsWith("text/html")) {
            return Request.SUBDOCUMENT;
        }
        return Request.OTHER;
    }
}
