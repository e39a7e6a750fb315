/*
 * Sits between downloaded block lists and the parsed hosts. getClient builds the shared HTTP
 * client once, on first use. readHosts feeds each line of a list to one HostsLineParser, which
 * appends to a shared entries list. isHostsFormat lets a caller choose this parser from a list's
 * first lines.
 */
package hosts;

import android.app.Application;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.browser.LazyTask;
import app.hosts.HostsLineParser;
import app.hosts.LineBuffer;
import app.model.HostEntry;
import okhttp3.OkHttpClient;

/**
 * Reads hosts-format lists ("0.0.0.0 ads.example.com") through HostsLineParser, and owns the HTTP
 * client (with its disk cache) that filter lists are downloaded with.
 */
public final class HostsDataSource {

    private final Application application;
    private OkHttpClient client;

    public HostsDataSource(Application application) {
        this.application = application;
    }

    /**
     * synchronized, so concurrent first calls still build only a single client.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            // cached in hosts_cache for a year; a fetch asks again with the cached copy's date
            client = (OkHttpClient) new LazyTask(4, application, this).call();
        }
        return client;
    }

    /** The host names of a hosts-format list, line by line as HostsLineParser reads them. */
    public List<HostEntry> readHosts(BufferedReader reader) throws IOException {
        ArrayList<HostEntry> entries = new ArrayList<>();
        HostsLineParser parser = new HostsLineParser(new LineBuffer(), entries);
        String line;
        while ((line = reader.readLine()) != null) {
            try {
                // The parser appends to entries. Only IllegalArgumentException is absorbed; an
                // IOException from the reader reaches the caller, and the reader is not closed
                // here.
                parser.invoke(line);
            } catch (IllegalArgumentException e) {
                // a malformed line adds no host
            }
        }
        return entries;
    }

    /**
     * True if the list's first line that is no comment starts with an address, as hosts files do
     * ("127.0.0.1", "0.0.0.0", "::1").
     */
    public static boolean isHostsFormat(List<String> firstLines) {
        for (String line : firstLines) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("#")) {
                continue;
            }
            return trimmed.startsWith("127.0.0.1") || trimmed.startsWith("0.0.0.0") || trimmed.startsWith("::1");
        }
        return false;
    }
}
