/*
 * Drives CloudImportActivity, the cloud import screen shown as an activity of its own, and checks
 * its three cards. The Dropbox and Google Drive cards sign in and end in CloudProviderActivity,
 * and the device card goes through storage permission requests to ExternalImportActivity. setUp
 * builds a fresh activity for each test. tearDown stops the CloudStandIns made in setUp and clears
 * AuthActivity's static result. Each sign-in is played step by step: the test starts the activity
 * the app asked for, feeds its result or redirect back, then pauses and resumes the import
 * activity.
 */
package com.brinevo.android.mymedia;

import static com.brinevo.android.mymedia.cloud.ui.CloudStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.cloud.ui.CloudProviderActivity;
import com.brinevo.android.mymedia.cloud.ui.CloudStandIns;
import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudImportTest {
    private CloudStandIns standIns;
    /**
     * Kept so the Dropbox test can pause and resume the activity, which is when it takes up a
     * finished sign-in.
     */
    private ActivityController<CloudImportActivity> controller;
    private CloudImportActivity activity;

    @Before
    public void setUp() throws Exception {
        standIns = new CloudStandIns();
        controller = Robolectric.buildActivity(CloudImportActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // AuthActivity.result is static and outlives the test, so clearing it keeps a later
        // "token" wait from passing on an old value.
        AuthActivity.result = null;
        standIns.stop();
    }

    @Test
    public void showsTheTabOnItsOwnWithABackArrow() {
        // Standing alone, the activity hosts the tab's CloudFragment, but here its toolbar gets a
        // navigation icon, which the tab's toolbar lacks.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CloudFragment.TAG));
        assertNotNull(((Toolbar) activity.findViewById(R.id.cloud_toolbar)).getNavigationIcon());
        assertEquals(View.GONE, activity.findViewById(R.id.download_link).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cloud_import_from_dropbox_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cloud_import_from_google_btn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.import_from_device_btn).getVisibility());
        Toolbar toolbar = activity.findViewById(R.id.cloud_toolbar);
        // The navigation icon is an ImageButton child of the Toolbar, and clicking it must finish
        // the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkingDropboxStoresTheCredentialAndOpensTheProvider() {
        // While unlinked, the Dropbox card starts the SDK's AuthActivity rather than the provider.
        activity.findViewById(R.id.cloud_import_from_dropbox_btn).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
        // The SDK's AuthActivity opens the sign-in page; the page's stand-in signs in the local
        // account and returns through the app's redirect; AuthActivity exchanges the code.
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, signIn).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent page = shadowOf(auth.get()).getNextStartedActivity();
        assertEquals("www.dropbox.com", page.getData().getHost());
        ActivityController<standin.cloud.DropboxWebSignInActivity> web =
                Robolectric.buildActivity(standin.cloud.DropboxWebSignInActivity.class, page).setup();
        // The page signs in on its own, so wait until it has started the redirect before reading
        // it.
        waitFor("redirect", () -> shadowOf(web.get()).peekNextStartedActivity() != null);
        // The redirect is delivered as a new intent to the same AuthActivity, which then sets its
        // static result.
        auth.newIntent(shadowOf(web.get()).getNextStartedActivity());
        waitFor("token", () -> AuthActivity.result != null);
        // Only after this pause and resume are the credential stored and the provider started, so
        // the asserts below must follow it.
        controller.pause().resume();

        // The credential lives under "credential" in the private "dropbox-credential" preferences
        // and must name the signed-in account "dbx-local-1".
        String stored = activity.getSharedPreferences("dropbox-credential", Context.MODE_PRIVATE).getString("credential", null);
        assertTrue(stored, stored.contains("dbx-local-1"));
        Intent provider = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudProviderActivity.class.getName(), provider.getComponent().getClassName());
        // CloudProviderType 0 selects Dropbox; the Google Drive test expects 1.
        assertEquals(0, provider.getIntExtra("CloudProviderType", -1));

        // Linked: the card opens Dropbox at once.
        activity.findViewById(R.id.cloud_import_from_dropbox_btn).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudProviderActivity.class.getName(), again.getComponent().getClassName());

        // After a logout in the browser, coming back does not link the same sign-in again.
        CloudProviderActivity browser = Robolectric.buildActivity(CloudProviderActivity.class, again).setup().get();
        app.cloud.ui.CloudProviderFragment fragment = (app.cloud.ui.CloudProviderFragment)
                browser.getSupportFragmentManager().findFragmentByTag(app.cloud.ui.CloudProviderFragment.TAG);
        // Logout is sent straight to the provider fragment's menu handler, with a RoboMenuItem
        // carrying cloud_logout.
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.cloud_logout));
        waitFor("logout", browser::isFinishing);
        // AuthActivity.result still holds the old sign-in here, yet after logout the resume must
        // neither restore the credential nor start the provider.
        controller.pause().resume();
        assertNull(activity.getSharedPreferences("dropbox-credential", Context.MODE_PRIVATE).getString("credential", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Clicks the Google card, accepts its dialog and returns the intent started for result, which
     * must target SignInHubActivity. Callers feed a result back with receiveResult.
     */
    private Intent startGoogleSignIn() {
        activity.findViewById(R.id.cloud_import_from_google_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work runs on the main looper, so idle before reading the started
        // activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());
        return signIn;
    }

    @Test
    public void linkingGoogleDriveSignsInAndOpensTheProvider() {
        // A sign-in that comes back without an account is reported as failed.
        shadowOf(activity).receiveResult(startGoogleSignIn(), Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());

        Intent signIn = startGoogleSignIn();
        // Building SignInHubActivity from the same intent gives the result code and data that are
        // handed back unchanged.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadowOf(activity).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());

        assertEquals(activity.getString(R.string.sign_in_success), ShadowToast.getTextOfLatestToast());
        Intent provider = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudProviderActivity.class.getName(), provider.getComponent().getClassName());
        assertEquals(1, provider.getIntExtra("CloudProviderType", -1));

        // Once signed in, the card opens the provider at once, with no dialog.
        activity.findViewById(R.id.cloud_import_from_google_btn).performClick();
        assertEquals(CloudProviderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantedStoragePermissionIsForwardedAndOpensTheDeviceImport() {
        activity.findViewById(R.id.import_from_device_btn).performClick();
        // The activity forwards each answer to the permission manager, which goes on with the import.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest answered = null;
        // At most three rounds. Each round grants the latest request and answers it with new
        // int[n], which is PERMISSION_GRANTED (0) in every entry. The loop stops when there is no
        // request, or when the same request object comes back, meaning nothing new was asked.
        for (int round = 0; round < 3; round++) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || request == answered) break;
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            answered = request;
        }
        // After the last answer, the import is started for result on ExternalImportActivity.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.brinevo.android.mymedia.filemanager.activities.ExternalImportActivity.class.getName(), next.getComponent().getClassName());
    }
}
