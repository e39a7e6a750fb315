package app.settings.handlers;

import com.brinevo.android.mymedia.settings.AdvancedPreferencesFragment;

import app.browser.MatchField;
import prefs.SettingsModel;

/**
 * Saves the chosen storage option, then shows its summary. The value must be a MatchField, or the
 * cast throws.
 */
public final class AdvancedStorageChangeHandler extends gj.h_2 implements fj.l_2 {

    public final AdvancedPreferencesFragment fragment;
    public final PreferenceSummaryUpdater summaryUpdater;

    @Override
    public final Object b(Object obj) {
        MatchField value = (MatchField) obj;
        gj.g_2.f(value, "it");
        SettingsModel settingsModel = this.fragment.getSettings();

        // PROPERTIES[29] is passed with storage; the index and the field must stay paired.
        settingsModel.storage.b(settingsModel, SettingsModel.PROPERTIES[29], value);

        this.summaryUpdater.updateSummary(this.fragment.storageSummary(value));
        return ui.l_2.a;
    }

    public AdvancedStorageChangeHandler(AdvancedPreferencesFragment fragment, PreferenceSummaryUpdater summaryUpdater) {
        super(1);
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }
}
