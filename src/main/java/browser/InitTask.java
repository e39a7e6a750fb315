/*
 * Runs one of three deferred setup jobs chosen by kind, with owner and data cast to types that
 * depend on that kind. Kind 0 gives all bookmarks when the folder is null and otherwise an empty
 * list, both as a Single. Kind 1 returns the tab's app-private directory named by owner. Any other
 * kind builds an OkHttp client for suggestion responses with a disk cache and a max-age network
 * interceptor. The one-argument constructor selects kind 1 with the name "geolocation".
 */
package browser;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import hosts.MaxAgeInterceptor;
import search.WebSuggestionsRepository;

import views.BrowserTab;

public final class InitTask implements Callable {
    /**
     * Selects the branch in call(): 0 and 1 are named cases and every other value takes the
     * default branch.
     */
    public final int kind;
    public final Object owner;
    public final Object data;

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                String folder = (String)this.owner;
                BookmarksView bookmarksView = (BookmarksView)this.data;
                Intrinsics.checkNotNullParameter(bookmarksView, "this$0");
                // Example: a null folder returns getAllBookmarks(), while a folder of "work"
                // returns Single.just of an empty list.
                return folder == null ? bookmarksView.getBookmarkModel().getAllBookmarks() : io.reactivex.Single.just(java.util.Collections.emptyList());
            }
            case 1: {
                BrowserTab tab = (BrowserTab)this.data;
                String subFolder = (String)this.owner;
                Intrinsics.checkNotNullParameter(tab, "this$0");
                Intrinsics.checkNotNullParameter(subFolder, "$subFolder");
                // Context.getDir creates the directory if missing. MODE_PRIVATE keeps it private to
                // the app.
                return tab.context.getDir(subFolder, Context.MODE_PRIVATE);
            }
            default: {
                Application application = (Application)this.owner;
                WebSuggestionsRepository repository = (WebSuggestionsRepository)this.data;

                Intrinsics.checkNotNullParameter(application, "$application");
                Intrinsics.checkNotNullParameter(repository, "this$0");

                // One day gives 86400 seconds, which is handed to MaxAgeInterceptor.
                long cacheTimeSeconds = TimeUnit.DAYS.toSeconds(1L);

                File cacheDir = application.getCacheDir();
                File cacheFile = new File(cacheDir, "suggestion_responses");
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // 1 MiB disk cache for suggestion responses
                builder.cache(new Cache(cacheFile, 1048576L));
                MaxAgeInterceptor interceptor = new MaxAgeInterceptor(cacheTimeSeconds);
                // As a network interceptor it runs only on responses fetched over the network, not
                // on those served from the cache.
                builder.addNetworkInterceptor(interceptor);

                return builder.build();
            }
        }
    }

    public InitTask(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.data = payload;
    }

    public InitTask(BrowserTab instance) {
        // Pairs kind 1 with "geolocation", so call() returns the tab's private directory of that
        // name.
        this(1, "geolocation", instance);
    }

}
