package app.settings.handlers;

import com.brinevo.android.mymedia.settings.GeneralPreferencesFragment;

/**
 * Saves the entered homepage and shows the same text as the summary. No check of the url is made
 * here.
 */
public final class HomepageChangeHandler extends gj.h_2 implements fj.l_2 {

    public final GeneralPreferencesFragment fragment;
    public final PreferenceSummaryUpdater summaryUpdater;

    @Override
    public final Object b(Object obj) {
        String url = (String) obj;

        gj.g_2.f(url, "url");

        this.fragment.getSettings().setHomepage(url);
        this.summaryUpdater.updateSummary(url);

        return ui.l_2.a;
    }

    public HomepageChangeHandler(GeneralPreferencesFragment fragment, PreferenceSummaryUpdater summaryUpdater) {
        super(1);
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }
}
