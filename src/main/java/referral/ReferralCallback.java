/*
 * Implements Branch's init listener: when the session finishes it logs the error message or, with
 * no error, the referring parameters, at info level. The activity and kind are stored but not read
 * here.
 */
package referral;

import android.app.Activity;
import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

/** The Branch session's result at launch: the referral data is only logged. */
public final class ReferralCallback implements Branch.BranchReferralInitListener {
    public final Activity activity;
    /** The caller's kind number (19: the launch session). */
    public final int kind;

    public ReferralCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        if (error != null) {
            Log.i("BRANCH SDK", error.getMessage());
        } else {
            // String.valueOf writes "null" instead of throwing when no parameters come back.
            Log.i("BRANCH SDK", String.valueOf(referringParams));
        }
    }
}
