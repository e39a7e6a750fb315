/*
 * Checks the settings actions that leave the app or show prompts: the contact mail, the rating
 * prompt, the share chooser and the banner ad. Each test starts MainSettingsActivity through the
 * statically imported SettingsScreens helpers. It then inspects recorded intents, the latest toast
 * and the current dialog instead of real apps.
 */
package com.brinevo.android.mymedia;

import static com.brinevo.android.mymedia.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import app.filemanager.actions.SilentAdListener;

import com.axmobileapps.boltbrowser.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActionsTest {

    @Test
    public void contactUsMailsTheDeviceDetailsOrSaysNoMailAppCanSend() {
        // At first no activity handles mailto, so the click must show the error toast and start
        // nothing.
        MainSettingsActivity activity = start();
        click(shown(activity), "pref_contact_us");
        assertEquals(activity.getString(R.string.feedback_mail_no_mail_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A fake mail activity with a SENDTO mailto filter is registered, so the second click
        // finds a handler and sends the intent.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        // Implicit activity lookups only match filters that carry CATEGORY_DEFAULT, so without it
        // the fake app would never be found.
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        click(shown(activity), "pref_contact_us");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // EXTRA_EMAIL is an array of recipients, and its first entry must be the contact address.
        assertEquals(activity.getString(R.string.contact_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body must carry both the device model and the app version.
        assertTrue(text.contains(Build.MODEL) && text.contains(BuildConfig.VERSION_NAME));
    }

    @Test
    public void rateUsAndTheMenuRateShowTheRatingPromptAndMenuShareStartsTheChooser() {
        MainSettingsActivity activity = start();
        click(shown(activity), "pref_rate_us");
        assertTrue(dialog().isShowing());
        assertNotNull(find(dialog().getWindow().getDecorView(), RatingBar.class));
        // Dismissed so the isShowing check after the menu click can only pass if the menu opens
        // the prompt again.
        dialog().dismiss();

        shadowOf(activity).clickMenuItem(R.id.settings_rate_app);
        // Idling lets any work posted by the menu click run before the dialog is checked.
        idle();
        assertTrue(dialog().isShowing());
        assertNotNull(find(dialog().getWindow().getDecorView(), RatingBar.class));

        shadowOf(activity).clickMenuItem(R.id.settings_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void rootScreenPutsTheBannerInItsAdContainer() {
        Fragment root = shown(start());
        // The banner is searched for inside the ad container view, which confirms it was placed
        // there.
        AdView banner = find(root.requireView().findViewById(R.id.main_settings_ad_container_view), AdView.class);
        assertEquals(root.getString(R.string.main_settings_frag_ad_unit_id), banner.getAdUnitId());
        assertEquals(AdSize.BANNER, banner.getAdSize());
        assertTrue(banner.getAdListener() instanceof SilentAdListener);
    }
}
