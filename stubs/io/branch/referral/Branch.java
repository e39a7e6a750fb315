// Stand-in for the Branch referral SDK: a session starts locally with no referral data; the callback
// receives the launch data (if any) as "+non_branch_link" and "+clicked_branch_link": false.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class Branch {
    private Branch() {
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static final class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener callback;
        private Uri data;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            // The callback runs inside init, before it returns, whereas the Branch SDK calls it
            // later, after its session request completes.
            finish();
        }

        public void reInit() {
            finish();
        }

        private void finish() {
            if (callback == null) {
                return;
            }
            JSONObject params = new JSONObject();
            try {
                params.put("+clicked_branch_link", false);
                if (data != null) {
                    params.put("+non_branch_link", data.toString());
                }
            } catch (JSONException e) {
                callback.onInitFinished(null, new BranchError(e.getMessage(), -1));
                return;
            }
            callback.onInitFinished(params, null);
        }
    }
}
