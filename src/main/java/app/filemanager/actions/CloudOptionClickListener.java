package app.filemanager.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.cloud.drive.CloudProviderType;
import app.cloud.drive.DropboxCloudProvider;

import com.dropbox.core.android.AuthActivity;
import com.brinevo.android.mymedia.CloudFragment;

import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Type selects the action: 0 links or opens Dropbox, 1 starts the storage-permission import, and
 * any other value opens this app's system settings page.
 */
public final class CloudOptionClickListener implements View.OnClickListener {

    public final CloudFragment fragment;
    public final int type;

    public CloudOptionClickListener(CloudFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int clickType = this.type;
        switch (clickType) {
            case 0: {
                final CloudFragment fragment = this.fragment;
                CloudFragment.Companion companion = CloudFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                DropboxCloudProvider provider = fragment.dropboxCloudProvider;
                if (provider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dropboxCloudProvider");
                    throw null;
                }
                e5.b_2 credential = provider.getCredential();
                // When a credential is present, Dropbox opens directly; otherwise the login flow
                // below runs.
                if (credential != null) {
                    fragment.openCloudProvider(CloudProviderType.DROPBOX);
                } else {
                    DropboxCloudProvider dropboxProvider;
                    dropboxProvider = fragment.dropboxCloudProvider;
                    if (dropboxProvider == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dropboxCloudProvider");
                        throw null;
                    }
                    DropboxSelectedCallback onLoggedIn = new DropboxSelectedCallback(fragment);
                    Context context = fragment.getActivity();
                    // Set before AuthActivity starts, so the provider holds the callback for the
                    // whole login.
                    dropboxProvider.authCallback = onLoggedIn;
                    Collection scopes = vi.l_2.e(new String[]{"account_info.read", "files.content.read",
                            "files.content.write", "files.metadata.read", "files.metadata.write"});
                    String appKey = dropboxProvider.appKey;
                    a5.e_2 config = new a5.e_2();
                    a5.g_2 accessType = a5.g_2.OFFLINE;
                    Object authState = AuthActivity.n;
                    Intent intent = new Intent("android.intent.action.VIEW");
                    String scheme = "db-" + appKey;
                    intent.setData(Uri.parse(scheme + "://1/connect"));
                    // Exactly one activity must resolve this URI. None throws
                    // IllegalStateException, and more than one shows the alert below and blocks
                    // linking.
                    List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, 0);
                    if (handlers == null || handlers.size() == 0) {
                        throw new IllegalStateException("URI scheme in your app's manifest is not set up correctly. You should have a "
                                + AuthActivity.class.getName() + " with the scheme: " + scheme);
                    }
                    boolean canAuthenticate = true;
                    if (handlers.size() > 1) {
                        // More than one app claims the redirect scheme, so linking is refused
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Security alert");
                        builder.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.");
                        builder.setPositiveButton("OK", new b5.a_2());
                        builder.show();
                        canAuthenticate = false;
                    } else {
                        // The single handler must belong to this app's package; a handler in any
                        // other package throws.
                        ResolveInfo info = handlers.get(0);
                        if (info == null || info.activityInfo == null
                                || !context.getPackageName().equals(info.activityInfo.packageName)) {
                            throw new IllegalStateException("There must be a " + AuthActivity.class.getName()
                                    + " within your app's package registered for your URI scheme (" + scheme
                                    + "). However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same accesstoken pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it.");
                        }
                    }
                    // After the security alert nothing is launched, and the user only sees the
                    // dialog.
                    if (canAuthenticate) {
                        String scope = null;
                        // Scopes are joined with single spaces and no trailing separator, e.g.
                        // "account_info.read files.content.read" for the first two.
                        if (scopes != null) {
                            Charset charset = g5.d_2.a;
                            StringBuilder joined = new StringBuilder();
                            int count = 0;
                            for (String item : (Collection<String>) scopes) {
                                if (count > 0) {
                                    joined.append(" ");
                                }
                                joined.append(item);
                                count++;
                            }
                            scope = joined.toString();
                        }
                        if (appKey == null) {
                            throw new IllegalArgumentException("'appKey' can't be null");
                        }
                        AuthActivity.c(appKey, "1", accessType, config, scope);
                        context.startActivity(new Intent(context, AuthActivity.class));
                    }
                }
                return;
            }
            // This default case sits before case 1, but switch order has no effect: only values
            // other than 0 and 1 land here.
            default: {
                final Fragment fragment = this.fragment;
                CloudFragment.Companion companion = CloudFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package" URI points the settings screen at this app's own details page.
                intent.setData(Uri.fromParts("package", fragment.requireActivity().getPackageName(), null));
                fragment.startActivity(intent);
                return;
            }
            case 1: {
                final CloudFragment fragment = this.fragment;
                CloudFragment.Companion companion = CloudFragment.Companion;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.checkStoragePermissionAndImport();
                return;
            }
        }
    }
}
