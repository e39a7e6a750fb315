/*
 * Dispatches a click on the cloud screen by the type given at construction. Type 0 opens Dropbox
 * when the provider already holds a credential; otherwise it stores DropboxSelectedCallback on the
 * provider and starts a PKCE OAuth sign-in. Type 1 starts the storage-permission check and import,
 * and any other type opens the system app-details screen for this package. The Dropbox branch
 * needs the fragment's dropboxCloudProvider to be assigned, or it throws.
 */
package app.filemanager.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.cloud.drive.CloudProviderType;
import app.cloud.drive.DropboxCloudProvider;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.oauth.DbxCredential;
import com.brinevo.android.mymedia.CloudFragment;

import java.util.Arrays;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class CloudOptionClickListener implements View.OnClickListener {

    public final CloudFragment fragment;
    /**
     * Selects the branch: 0 for Dropbox, 1 for import, anything else for the app-details screen.
     */
    public final int type;

    public CloudOptionClickListener(CloudFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                final CloudFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                DropboxCloudProvider provider = fragment.dropboxCloudProvider;
                // Throws if the late-initialized provider was never assigned, rather than working
                // on null.
                if (provider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dropboxCloudProvider");
                    throw null;
                }
                DbxCredential credential = provider.getCredential();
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
                    // getActivity() returns null when the fragment is detached, unlike the
                    // requireActivity() used in the other branches.
                    Context context = fragment.getActivity();
                    // Stored before the sign-in starts; when invoked, DropboxSelectedCallback logs
                    // the login and opens the Dropbox browser.
                    dropboxProvider.authCallback = onLoggedIn;
                    // Five scopes: read access to account info, plus read and write access to both
                    // file content and file metadata.
                    Collection<String> scopes = Arrays.asList(new String[]{"account_info.read", "files.content.read",
                            "files.content.write", "files.metadata.read", "files.metadata.write"});
                    String appKey = dropboxProvider.appKey;
                    // The request configuration carries the API hosts from the settings, so the
                    // token exchange after the sign-in goes to the same server as the listing.
                    DbxRequestConfig config = dropboxProvider.requestConfig();
                    // Checks that exactly one activity (this app's AuthActivity) handles the
                    // "db-<appKey>" redirect scheme, then starts the sign-in.
                    Auth.startOAuth2PKCE(context, appKey, config, scopes);
                }
                return;
            }
            // Although this label comes before case 1, default still receives only values other
            // than 0 and 1, because Java matches case labels regardless of their order.
            default: {
                final Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", fragment.requireActivity().getPackageName(), null));
                fragment.startActivity(intent);
                return;
            }
            case 1: {
                final CloudFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.checkStoragePermissionAndImport();
                return;
            }
        }
    }
}
