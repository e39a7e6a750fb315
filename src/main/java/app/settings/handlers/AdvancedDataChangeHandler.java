/*
 * Handles a newly chosen DataUsageOption. It stores the option through the fragment's settings,
 * then sets the preference summary to the text the fragment builds for that same option.
 */
package app.settings.handlers;

import com.brinevo.android.mymedia.settings.AdvancedPreferencesFragment;

import options.DataUsageOption;

public final class AdvancedDataChangeHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final AdvancedPreferencesFragment fragment;
    public final PreferenceSummaryUpdater summaryUpdater;

    @Override
    public final Object invoke(Object obj) {
        // A value that is not a DataUsageOption throws ClassCastException here, and a null one
        // fails the next check, both before any setting changes.
        DataUsageOption value = (DataUsageOption) obj;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");

        this.fragment.getSettings().setDataUsage(value);

        this.summaryUpdater.updateSummary(this.fragment.dataUsageSummary(value));
        return kotlin.Unit.INSTANCE;
    }

    public AdvancedDataChangeHandler(AdvancedPreferencesFragment fragment, PreferenceSummaryUpdater summaryUpdater) {
        super(1);
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
    }
}
