/*
 * Adapts a Kotlin function that takes a PreferenceSummaryUpdater to the preference click
 * interface, and passes it the updater given at construction on every click.
 */
package callbacks;

import androidx.preference.Preference;

import app.settings.handlers.PreferenceSummaryUpdater;

import kotlin.jvm.functions.Function1;

/** A preference row's click: runs the bound action with the row's summary updater. */
public final class PreferenceActionClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final Function1<? super PreferenceSummaryUpdater, ?> action;
    public final PreferenceSummaryUpdater updater;

    public PreferenceActionClickListener(int kind, Function1<? super PreferenceSummaryUpdater, ?> action,
                                         PreferenceSummaryUpdater updater) {
        this.kind = kind;
        this.action = action;
        this.updater = updater;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        action.invoke(updater);
        // True marks the click as handled, so the preference does no default click handling of its
        // own.
        return true;
    }
}
