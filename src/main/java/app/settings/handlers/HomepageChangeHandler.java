/*
 * Stores a newly entered homepage URL in the fragment's settings and shows the same string
 * unchanged as the preference summary. A null value fails the check before the setting is written.
 */
package app.settings.handlers;

import com.brinevo.android.mymedia.settings.GeneralPreferencesFragment;

public final class HomepageChangeHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final GeneralPreferencesFragment fragment;
    public final PreferenceSummaryUpdater summaryUpdater;

    @Override
    public final Object invoke(Object obj) {
        String url = (String) obj;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");

        this.fragment.getSettings().setHomepage(url);
        this.summaryUpdater.updateSummary(url);

        return kotlin.Unit.INSTANCE;
    }

    public HomepageChangeHandler(GeneralPreferencesFragment fragment, PreferenceSummaryUpdater summaryUpdater) {
        super(1);
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }
}
