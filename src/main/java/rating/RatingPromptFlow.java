/*
 * Runs one rating prompt for an activity, choosing the path from its options when startReviewFlow
 * is called. The Play path asks requestReviewFlow first and then launchReviewFlow with the
 * ReviewInfo it returned, reporting the outcome to the options' result handler. The dialog path
 * builds a five-star AlertDialog whose buttons write the user's choice into RatingPreferences and
 * then run the configured RatingButton listeners. reviewManager must be set before startReviewFlow
 * when in-app review is on, or the flow fails at once.
 */
package rating;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ComponentActivity;

import com.axmobileapps.boltbrowser.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ratingcontrols.RatingButton;
import ratinglog.RatingLog;
import ratingoptions.RatingOptions;
import ratingutils.FeedbackEmail;
import ratingutils.RatingPreferences;

/**
 * One rating prompt on an activity: either the Play in-app review (through reviewManager) or a
 * plain star dialog, as its options say.
 */
public final class RatingPromptFlow {
    public final ComponentActivity activity;
    public final RatingOptions options = new RatingOptions();
    /**
     * Set by the caller and read only on the in-app review path, where null ends the flow as a
     * failure.
     */
    public ReviewManager reviewManager;

    public RatingPromptFlow(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void startReviewFlow() {
        if (options.usesInAppReview()) {
            launchInAppReview();
        } else {
            showStarDialog();
        }
    }

    private void launchInAppReview() {
        if (reviewManager == null) {
            onReviewFailed("reviewManager is null. Did you call useGoogleInAppReview()?");
            return;
        }
        // The second request runs only inside the first one's completion, because launchReviewFlow
        // needs the ReviewInfo that the first returns.
        reviewManager.requestReviewFlow().addOnCompleteListener((Task<ReviewInfo> request) -> {
            if (!request.isSuccessful() || request.getResult() == null) {
                onReviewFailed("The initial request wasn't successful.");
                return;
            }
            reviewManager.launchReviewFlow(activity, request.getResult()).addOnCompleteListener((Task<Void> launch) -> {
                if (launch.isSuccessful()) {
                    RatingLog.log("Google in-app review request was successful.");
                    // A successful launch is stored as agreement, the same flag that a confirmed
                    // star rating sets.
                    RatingPreferences.setDialogAgreed(activity);
                    reportResult(true);
                } else {
                    onReviewFailed("Google in-app review couldn't be launched.");
                }
            });
        });
    }

    /**
     * Public so callers can report their own failures; every failure path logs first and then
     * reports false to the result handler.
     */
    public void onReviewFailed(String message) {
        RatingLog.log(message);
        reportResult(false);
    }

    /**
     * With no handler set, the outcome is dropped after it has been logged.
     */
    private void reportResult(boolean success) {
        Function1<Boolean, Unit> handler = options.getReviewResultHandler();
        if (handler != null) {
            handler.invoke(success);
        }
    }

    private void showStarDialog() {
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        // fromUser is not checked, so every change of the bar reaches the notifier's listeners,
        // not only the user's taps.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> options.getRatingNotifier().notifyRating(rating));
        FrameLayout container = new FrameLayout(activity);
        // The bar sits centred at WRAP_CONTENT inside a frame, so it keeps its own width instead
        // of being stretched across the dialog.
        container.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Without a configured rate-now button the default label is used; the positive button is
        // always present.
        RatingButton rateNow = options.getRateNowButton();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.rating_dialog_title)
                .setMessage(R.string.rating_dialog_message)
                .setView(container)
                .setPositiveButton(rateNow != null ? rateNow.textId : R.string.rating_dialog_button_rate_now,
                        (dialog, which) -> onConfirm(ratingBar.getRating()));
        RatingButton never = options.getRateNeverButton();
        // The negative and neutral buttons appear only when configured; the later button is also
        // null once hideLaterButton has been called.
        if (never != null) {
            builder.setNegativeButton(never.textId, (dialog, which) -> {
                RatingPreferences.setDoNotShowAgain(activity);
                never.click();
            });
        }
        RatingButton later = options.getRateLaterButton();
        if (later != null) {
            builder.setNeutralButton(later.textId, (dialog, which) -> {
                RatingPreferences.setShowLater(activity);
                later.click();
            });
        }
        builder.show();
    }

    /** A rating at or above the threshold goes to the store; a lower one to feedback by mail. */
    private void onConfirm(float stars) {
        // Zero stars means the user confirmed without picking any; nothing is stored and the
        // dialog just closes.
        if (stars <= 0f) {
            return;
        }
        RatingPreferences.setDialogAgreed(activity);
        // With the default THREE, 3 to 5 stars open the store and 1 or 2 stars go to feedback;
        // with a step size of 1 the rating is always a whole number.
        if (stars >= options.getRatingThreshold().stars) {
            RatingButton rateNow = options.getRateNowButton();
            if (rateNow != null) {
                rateNow.click();
            }
            String id = activity.getPackageName();
            try {
                // The market scheme needs a store app; without one, the same page opens as a web
                // link.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            }
        } else if (!options.isFeedbackOptionHidden() && options.getFeedbackEmail() != null) {
            // Below the threshold, mail is sent only if feedback is not hidden and an address is
            // set; otherwise only the agreement flag is written.
            FeedbackEmail mail = options.getFeedbackEmail();
            // SENDTO with a mailto URI limits the choice to mail apps; the message goes in as the
            // body text.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail.to))
                    .putExtra(Intent.EXTRA_TEXT, mail.message);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                RatingLog.log("No mail app for the feedback.");
            }
        }
    }
}
