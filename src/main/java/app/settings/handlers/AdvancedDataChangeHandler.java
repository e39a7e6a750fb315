package app.settings.handlers;

import com.brinevo.android.mymedia.settings.AdvancedPreferencesFragment;

import options.DataUsageOption;
import prefs.SettingsModel;

/**
 * Saves the chosen data usage option, then shows its summary. The value must be a DataUsageOption,
 * or the cast throws.
 */
public final class AdvancedDataChangeHandler extends gj.h_2 implements fj.l_2 {

    public final AdvancedPreferencesFragment fragment;
    public final PreferenceSummaryUpdater summaryUpdater;

    @Override
    public final Object b(Object obj) {
        DataUsageOption value = (DataUsageOption) obj;

        gj.g_2.f(value, "it");
        SettingsModel settingsModel = this.fragment.getSettings();

        // PROPERTIES[26] is passed with dataUsage; the index and the field must stay paired.
        settingsModel.dataUsage.b(settingsModel, SettingsModel.PROPERTIES[26], value);

        this.summaryUpdater.updateSummary(this.fragment.dataUsageSummary(value));
        return ui.l_2.a;
    }

    public AdvancedDataChangeHandler(AdvancedPreferencesFragment fragment, PreferenceSummaryUpdater summaryUpdater) {
        super(1);
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }
}
