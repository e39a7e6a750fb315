package app.settings.handlers;

import androidx.fragment.app.FragmentActivity;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.settings.GeneralPreferencesFragment;

import prefs.SettingsModel;

/**
 * Saves the entered user agent under PROPERTIES[23].
 */
public final class UserAgentChangeHandler extends gj.h_2 implements fj.l_2 {

    public final GeneralPreferencesFragment fragment;
    public final PreferenceSummaryUpdater summaryUpdater;
    public final FragmentActivity activity;

    @Override
    public final Object b(Object obj) {
        String s = (String) obj;
        gj.g_2.f(s, "s");
        SettingsModel settingsModel = this.fragment.getSettings();

        settingsModel.userAgent.b(settingsModel, SettingsModel.PROPERTIES[23], s);

        // The summary is always the fixed agent_custom label, never the agent string itself. The
        // label is read through the activity, which must still be alive.
        String string = this.activity.getString(R.string.agent_custom);
        gj.g_2.e(string, "it.getString(R.string.agent_custom)");
        this.summaryUpdater.updateSummary(string);
        return ui.l_2.a;
    }

    public UserAgentChangeHandler(GeneralPreferencesFragment fragment, PreferenceSummaryUpdater summaryUpdater, FragmentActivity activity) {
        super(1);
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
        this.activity = activity;
    }
}
