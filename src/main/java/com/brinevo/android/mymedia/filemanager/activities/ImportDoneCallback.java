/*
 * Runs when the import in ExternalImportActivity completes: it requires a non-null destination
 * string, records the import with the activity's tracker, then closes that activity.
 */
package com.brinevo.android.mymedia.filemanager.activities;

import app.analytics.AnalyticsTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImportDoneCallback extends Lambda implements Function1 {
    public final ExternalImportActivity activity;

    public ImportDoneCallback(ExternalImportActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object destination) {
        // A null destination throws here, before anything is logged or the screen is closed.
        Intrinsics.checkNotNullParameter((String) destination, "it");
        AnalyticsTracker analyticsTracker = this.activity.analyticsService;
        if (analyticsTracker != null) {
            // Logging comes before finish, so the import is recorded even though the screen closes
            // right after.
            analyticsTracker.logImportViaApp();
            this.activity.finish();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsService");
            throw null;
        }
        return Unit.INSTANCE;
    }
}
