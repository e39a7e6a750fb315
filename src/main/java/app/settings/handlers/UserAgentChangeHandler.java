/*
 * Stores a user-entered user-agent string in the fragment's settings. The summary then shows the
 * fixed agent_custom string, read from the activity captured at construction, rather than the
 * entered text.
 */
package app.settings.handlers;

import androidx.fragment.app.FragmentActivity;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.settings.GeneralPreferencesFragment;

/**
 * Saves the entered user agent in the settings.
 */
public final class UserAgentChangeHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final GeneralPreferencesFragment fragment;
    public final PreferenceSummaryUpdater summaryUpdater;
    public final FragmentActivity activity;

    @Override
    public final Object invoke(Object obj) {
        String userAgent = (String) obj;
        // A null string fails here, before anything is stored.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userAgent, "s");

        this.fragment.getSettings().setUserAgent(userAgent);

        String summary = this.activity.getString(R.string.agent_custom);
        // If getString returned null this throws, after the setting is already written but before
        // the summary changes.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(summary, "it.getString(R.string.agent_custom)");
        this.summaryUpdater.updateSummary(summary);
        return kotlin.Unit.INSTANCE;
    }

    public UserAgentChangeHandler(GeneralPreferencesFragment fragment, PreferenceSummaryUpdater summaryUpdater, FragmentActivity activity) {
        super(1);
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
        this.activity = activity;
    }
}
