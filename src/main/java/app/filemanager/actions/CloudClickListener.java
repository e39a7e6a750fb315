/*
 * Dispatches a click on the cloud screen by the type given at construction. Type 0 opens the
 * download-link dialog when the host is an AppCompatActivity. Type 1 opens Google Drive at once if
 * the last signed-in account already holds the read-only Drive scope, and otherwise shows a
 * sign-in dialog. Every other type starts the fragment's storage-permission check and import. Each
 * branch works only through the fragment, whose googleCloudProvider must be assigned before a type
 * 1 click.
 */
package app.filemanager.actions;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsTracker;
import app.cloud.drive.CloudProviderType;
import app.cloud.drive.GoogleCloudProvider;
import app.dialogs.DownloadLinkDialog;
import app.dialogs.GoogleSignInDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.brinevo.android.mymedia.CloudFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CloudClickListener implements View.OnClickListener {

    public final CloudFragment fragment;
    /**
     * Chooses the branch in onClick: 0 for the link dialog, 1 for Google Drive, any other value
     * for import.
     */
    public final int type;

    public CloudClickListener(CloudFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Stays null unless the host activity is an AppCompatActivity.
        AppCompatActivity appCompatActivity = null;
        switch (this.type) {
            case 0: {
                final CloudFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity = fragment.requireActivity();
                // The link dialog needs an AppCompatActivity host; with any other activity the click
                // does nothing.
                if (activity instanceof AppCompatActivity) {
                    appCompatActivity = (AppCompatActivity) activity;
                }
                if (appCompatActivity != null) {
                    AnalyticsTracker tracker = fragment.getAnalyticsService();
                    // The callback keeps the fragment, so a link handed back by the dialog is
                    // logged and downloaded through it.
                    DownloadLinkCallback callback = new DownloadLinkCallback(fragment);
                    new DownloadLinkDialog(appCompatActivity, tracker, callback);
                }
                return;
            }
            case 1: {
                final CloudFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                GoogleCloudProvider provider = fragment.googleCloudProvider;
                // The provider is initialized late; clicking before it is assigned throws instead
                // of continuing with null.
                if (provider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("googleCloudProvider");
                    throw null;
                }

                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(provider.context);

                // The account is read through the provider's context, and the click skips the
                // sign-in dialog only when the Drive scope is granted.
                boolean hasDriveAccess = GoogleSignIn.hasPermissions(account,
                        new Scope("https://www.googleapis.com/auth/drive.readonly"));
                if (hasDriveAccess) {
                    fragment.openCloudProvider(CloudProviderType.GOOGLE_DRIVE);
                } else {
                    FragmentActivity activity = fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    GoogleSignInCallback callback = new GoogleSignInCallback(fragment);
                    new GoogleSignInDialog(activity, callback);
                }
                return;
            }
            default: {
                final CloudFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.checkStoragePermissionAndImport();
                return;
            }
        }
    }
}
