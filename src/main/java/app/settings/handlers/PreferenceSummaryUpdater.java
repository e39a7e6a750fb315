package app.settings.handlers;

import androidx.preference.Preference;

/**
 * Wraps one preference so click handlers can rewrite its summary text after a choice.
 */
public final class PreferenceSummaryUpdater {

    public final Preference preference;

    public final void updateSummary(String text) {

        gj.g_2.f(text, "text");
        preference.x(text);
    }

    public PreferenceSummaryUpdater(Preference preference) {
        super();
        this.preference = preference;
    }
}
