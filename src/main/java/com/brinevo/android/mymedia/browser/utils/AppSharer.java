/*
 * Builds a plain-text share with the app's name as subject and a store link in the body, then lets
 * the user pick the target app.
 */
package com.brinevo.android.mymedia.browser.utils;

import android.app.Activity;
import android.content.Intent;

import com.axmobileapps.boltbrowser.R;

/** Shares a link to the app through the system share sheet. */
public final class AppSharer {
    private final Activity activity;

    public AppSharer(Activity activity) {
        this.activity = activity;
    }

    public void share() {
        // The link is built from the runtime package name, so it follows whichever app id is
        // installed.
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, link));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_app_title)));
    }
}
