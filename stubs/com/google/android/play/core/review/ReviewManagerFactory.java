// Stand-in for Play in-app review's ReviewManagerFactory: without the Play Store there is no review
// sheet; the flow is granted and completes at once, as Play does when it decides not to show it.
// The flows launched are counted so that a caller can see that a review was asked for.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {
    /** How many review flows were launched in this process. */
    public static int launchedFlows;

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Task.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                launchedFlows++;
                return Task.forResult(null);
            }
        };
    }
}
