/*
 * Runs one of five small jobs behind the Callable interface, so callers such as
 * Observable.fromCallable can defer the work until call is invoked. The branches resolve a start
 * initializer, test whether a URL is bookmarked, search history, filter in-memory bookmarks for
 * suggestions, or build an OkHttp client for the hosts download. Nothing is cached between calls:
 * each call reruns its branch, and the two database branches open and close their own cursor.
 */
package app.browser;

import android.app.Application;
import android.database.Cursor;

import bookmarks.Bookmark;
import bookmarks.BookmarkRepository;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import history.HistoryDatabase;

import hosts.HostsDataSource;
import hosts.MaxAgeInterceptor;

import initializer.UrlInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import search.SuggestionsAdapter;


/**
 * Deferred work selected by kind. first and second hold that branch's two inputs, and their types
 * depend on kind. Kind 0 casts first to String and second to TabsModel. Kinds 1 to 3
 * expect a String and a database or adapter. Any other kind expects an Application and a
 * HostsDataSource.
 */
public final class LazyTask implements Callable {
    public final Object first;
    public final int kind;
    public final Object second;

    public LazyTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                String startUrl = (String) this.first;
                TabsModel tabsModel = (TabsModel) this.second;
                Intrinsics.checkNotNullParameter(tabsModel, "this$0");
                // tabsModel is checked first, so a missing owner fails even when startUrl is set;
                // any non-null startUrl, even an empty one, wins over the default initializer.
                return startUrl != null ? new UrlInitializer(startUrl) : tabsModel.defaultInitializer;
            case 1:
                String url = (String) this.first;
                BookmarkRepository bookmarkRepository = (BookmarkRepository) this.second;
                Intrinsics.checkNotNullParameter(bookmarkRepository, "this$0");
                Intrinsics.checkNotNullParameter(url, "$url");
                // Only the id column is fetched and the url must match exactly, so this branch
                // answers existence only.
                Cursor cursor = bookmarkRepository.getReadableDatabase().query("bookmarks", new String[]{"id"}, "url = ?", new String[]{url}, null, null, null);
                Boolean found;
                try {
                    // moveToFirst is true when at least one row matched, so any number of
                    // duplicate rows still yields true and zero rows yields false.
                    found = Boolean.valueOf(cursor.moveToFirst());
                } catch (Throwable thrown) {
                    // closeFinally is given the cursor on both paths: with the throwable on failure, or
                    // with null after success.
                    try {
                        throw thrown;
                    } finally {
                        CloseableKt.closeFinally(cursor, thrown);
                    }
                }
                // On the success path the cursor is closed with no cause before the Boolean is
                // returned.
                CloseableKt.closeFinally(cursor, null);
                return found;
            case 2:
                String query = (String) this.first;
                HistoryDatabase historyDatabase = (HistoryDatabase) this.second;
                Intrinsics.checkNotNullParameter(query, "$query");
                Intrinsics.checkNotNullParameter(historyDatabase, "this$0");
                // Wraps the query for substring matching: "news" becomes "%news%" and matches a
                // title such as "Daily news". A % or _ inside the query also acts as a LIKE
                // wildcard.
                String pattern = "%" + query + "%";
                // Rows come newest first by time, and the limit string "5" caps the result at five
                // entries however many rows match.
                Cursor cursorQuery = historyDatabase.getDatabase().query("history", null, "title LIKE ? OR url LIKE ?", new String[]{pattern, pattern}, null, null, "time DESC", "5");
                Intrinsics.checkNotNullExpressionValue(cursorQuery, "database.query(\n        …    \"5\"\n                )");
                ArrayList entries;
                // If reading a row throws, the cursor is still handed to closeFinally before the error
                // propagates.
                try {
                    entries = new ArrayList();
                    while (cursorQuery.moveToNext()) {
                        // Rows are converted in cursor order, so the list keeps the newest-first
                        // ordering.
                        entries.add(HistoryDatabase.toHistoryEntry(cursorQuery));
                    }
                } catch (Throwable thrown) {
                    try {
                        throw thrown;
                    } finally {
                        CloseableKt.closeFinally(cursorQuery, thrown);
                    }
                }
                CloseableKt.closeFinally(cursorQuery, null);
                return entries;
            case 3:
                SuggestionsAdapter adapter = (SuggestionsAdapter) this.second;
                // Only titles are lowered, with the default locale; the query is used as given. It
                // must already be lowercase to match titles, and the url check below compares
                // case-sensitively.
                String lowerQuery = (String) this.first;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(lowerQuery, "$query");
                ArrayList titleMatches = new ArrayList();
                for (Object bookmark : adapter.bookmarks) {
                    String title = ((Bookmark.BookmarkEntry) bookmark).title;
                    Locale locale = Locale.getDefault();
                    Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                    String lowerTitle = title.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerTitle, "this as java.lang.String).toLowerCase(locale)");
                    // The title test is a prefix test: query "ne" matches the title "News",
                    // lowered to "news", but not "Top news".
                    if (StringsKt.startsWith(lowerTitle, lowerQuery, false)) {
                        titleMatches.add(bookmark);
                    }
                }
                ArrayList urlMatches = new ArrayList();
                for (Object bookmark : adapter.bookmarks) {
                    // The URL test is a substring test anywhere in the url.
                    if (StringsKt.contains(((Bookmark.BookmarkEntry) bookmark).url, lowerQuery, false)) {
                        urlMatches.add(bookmark);
                    }
                }
                // Merge both matches without duplicates and keep at most 7
                return CollectionsKt.take(CollectionsKt.toList(new LinkedHashSet(CollectionsKt.plus(urlMatches, titleMatches))), 7);
            default:
                Application application = (Application) this.first;
                HostsDataSource hostsDataSource = (HostsDataSource) this.second;
                Intrinsics.checkNotNullParameter(application, "$application");
                Intrinsics.checkNotNullParameter(hostsDataSource, "this$0");
                // 365 days is 31,536,000 seconds, the value handed to MaxAgeInterceptor.
                long maxAgeSeconds = TimeUnit.DAYS.toSeconds(365L);
                // The cache sits in a hosts_cache folder inside the app cache directory, which
                // Android may clear.
                File file = new File(application.getCacheDir(), "hosts_cache");
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // 5 MB disk cache for the hosts download
                builder.cache(new Cache(file, 5242880L));
                builder.addNetworkInterceptor(new MaxAgeInterceptor(maxAgeSeconds));
                // This branch only builds the client and makes no request; hostsDataSource is only
                // null-checked.
                return builder.build();
        }
    }

    /**
     * Behaves the same as the Object constructor; only the static type of first is narrower.
     */
    public LazyTask(int kind, String first, Object second) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }
}
