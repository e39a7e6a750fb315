/*
 * Kotlin Function1 callback that the advanced preferences screen calls with the newly picked
 * UrlDisplay. It stores the value in the fragment's settings, then passes the fragment's summary
 * text for that value to the summary updater. It returns Unit, as any Kotlin (T) -> Unit callback
 * does.
 */
package app.settings.handlers;

import com.brinevo.android.mymedia.settings.AdvancedPreferencesFragment;

import app.browser.UrlDisplay;

/**
 * Saves the chosen display option, then shows its summary. The value must be a UrlDisplay, or the
 * cast throws.
 */
public final class AdvancedUrlDisplayChangeHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final AdvancedPreferencesFragment fragment;
    public final PreferenceSummaryUpdater summaryUpdater;

    @Override
    public final Object invoke(Object obj) {
        UrlDisplay value = (UrlDisplay) obj;
        // Casting null succeeds, so a null argument is stopped here by Kotlin's parameter check,
        // before the settings are touched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");

        this.fragment.getSettings().setUrlDisplay(value);

        this.summaryUpdater.updateSummary(this.fragment.urlDisplaySummary(value));
        return kotlin.Unit.INSTANCE;
    }

    public AdvancedUrlDisplayChangeHandler(AdvancedPreferencesFragment fragment, PreferenceSummaryUpdater summaryUpdater) {
        // Arity 1, as the Kotlin Lambda base requires for a one-argument function.
        super(1);
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }
}
