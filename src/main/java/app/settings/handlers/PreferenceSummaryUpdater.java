/*
 * Holds one Preference and replaces its summary on request. Click and change handlers receive it
 * so they can rewrite the row they belong to.
 */
package app.settings.handlers;

import androidx.preference.Preference;

public final class PreferenceSummaryUpdater {

    public final Preference preference;

    public final void updateSummary(String text) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
        preference.setSummary(text);
    }

    public PreferenceSummaryUpdater(Preference preference) {
        super();
        this.preference = preference;
    }
}
