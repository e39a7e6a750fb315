package browser;

import android.app.Application;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import le.SuggestionConstants;

import me.NotificationText;

import mh.m_2;

import re.CacheControlInterceptor;
import re.SuggestionsRepository;

import collections.x_2;

/**
 * One Callable serving three jobs selected by kind. owner and data must have the types that branch
 * casts them to.
 */
public final class InitTask implements Callable {
    public final int kind;
    public final Object owner;
    public final Object data;

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                String folder = (String)this.owner;
                BookmarksView bookmarksView = (BookmarksView)this.data;
                gj.g_2.f(bookmarksView, "this$0");
                // The bookmark model is read only when folder is null.
                return folder == null ? bookmarksView.getBookmarkModel$app_boltRelease().getAllBookmarks() : m_2.f(x_2.INSTANCE);
            }
            case 1: {
                NotificationText provider = (NotificationText)this.data;
                String subFolder = (String)this.owner;
                int marker = NotificationText.clinitMarker;
                gj.g_2.f(provider, "this$0");
                gj.g_2.f(subFolder, "$subFolder");
                // Context.getDir creates the directory if missing. Mode 0 keeps it private to the
                // app.
                return provider.context.getDir(subFolder, 0);
            }
            default: {
                Application application = (Application)this.owner;
                SuggestionsRepository repository = (SuggestionsRepository)this.data;

                gj.g_2.f(application, "$application");
                gj.g_2.f(repository, "this$0");

                // One day, i.e. 86400 seconds, handed to the cache-control interceptor.
                long cacheTimeSeconds = TimeUnit.DAYS.toSeconds(1L);

                File cacheDir = application.getCacheDir();
                // Responses are cached under the app cache directory, which the system may clear.
                File cacheFile = new File(cacheDir, "suggestion_responses");
                ck.x_2.a_2 builder = new ck.x_2.a_2();
                String constant = SuggestionConstants.DEFAULT;
                // 1 MiB disk cache for suggestion responses
                builder.k = new ck.c_2(cacheFile, 1048576L);
                CacheControlInterceptor interceptor = new CacheControlInterceptor(cacheTimeSeconds);
                builder.d.add(interceptor);

                return new ck.x_2(builder);
            }
        }
    }

    public InitTask(int kind, Object owner, Object context) {
        this.kind = kind;
        this.owner = owner;
        this.data = context;
    }

    /**
     * kind 1 with the fixed sub-folder "geolocation".
     */
    public InitTask(NotificationText instance) {
        this(1, "geolocation", instance);
    }

}
