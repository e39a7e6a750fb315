/*
 * One-argument callback that stores the boolean it receives on the main activity. It then either
 * shows the rating prompt for an automatic app launch or finishes the activity.
 */
package app.filemanager.actions;

import com.brinevo.android.mymedia.MainActivity;

import app.analytics.AnalyticsLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import rating.RatingPrompter;

public final class RateAppCallback extends Lambda implements Function1 {


    private final   MainActivity activity;

    public RateAppCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }



    @Override
    public Object invoke(Object result) {
        final boolean wasProtectionHandled = (Boolean) result;
        // Stored before branching, so the activity holds the flag whichever branch runs.
        this.activity.wasProtectionHandled = wasProtectionHandled;

        if (wasProtectionHandled) {
            final RatingPrompter rateService = this.activity.rateService;
            if (rateService != null) {
                rateService.showFromMainActivity(this.activity,
                        AnalyticsLogger.RateSource.AUTO_APP_LAUNCH);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rateService");
                throw null;
            }
        } else {
            // A false result closes the activity without showing the rating prompt.
            this.activity.finish();
        }

        return Unit.INSTANCE;
    }

}
