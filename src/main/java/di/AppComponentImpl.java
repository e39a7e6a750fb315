package di;

import android.app.Application;
import android.content.Context;

/** Builds every member of the component by hand, once, from the application. */
public class AppComponentImpl extends SettingsComponent {

    public AppComponentImpl(Application application) {
        Context context = application;
        // issue 2: start
        contextProvider = () -> context;
        app.analytics.AnalyticsTracker analytics = new app.analytics.AnalyticsLogger(new analytics.FirebaseEventLogger());
        analyticsProvider = () -> analytics;
        ratingPromptController = new rating.RatingPromptController(analytics);
        // Built on first use, so the suggestions server setting is read when the app first needs it.
        fetchSuggestionsRepositoryProvider = new javax.inject.Provider<suggestions.SuggestionsRepository>() {
            private suggestions.SuggestionsRepository repository;

            @Override
            public synchronized suggestions.SuggestionsRepository get() {
                if (repository == null) {
                    repository = new suggestions.SuggestionsRepository(context, new suggestions.FetchSuggestionsService(
                            new app.compat.PreferenceStore(context).getSuggestionsBaseUrl()));
                }
                return repository;
            }
        };

        // issue 3: settings


        // issue 4: cloud


        // issue 5: files


        // issue 6: music and video


        // issue 7: browser


        // issue 8: bookmarks


        // issue 9: ad blocking


        // issue 10: web downloads


        // issue 11: device music
    }
}
