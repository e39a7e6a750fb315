/*
 * Starts a Google sign-in that asks for the email address and read-only Drive access. It builds
 * the options and creates a client for the fragment's context. It stores both the client and a
 * GoogleDriveSelectedCallback on the fragment's googleCloudProvider, then launches the client's
 * sign-in intent from the fragment for a result.
 */
package app.filemanager.actions;

import android.content.Intent;

import app.cloud.drive.GoogleCloudProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.brinevo.android.mymedia.CloudFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GoogleSignInCallback extends Lambda implements Function0 {

    public final CloudFragment fragment;

    public GoogleSignInCallback(CloudFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        CloudFragment host = this.fragment;

        GoogleCloudProvider provider = host.googleCloudProvider;

        // The provider must be assigned before this runs, or the call throws.
        if (provider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleCloudProvider");
            throw null;
        }
        // Request code under which the sign-in result returns to the fragment's onActivityResult.
        Integer requestCode = 1003;
        GoogleDriveSelectedCallback onSignedIn;
        onSignedIn = new GoogleDriveSelectedCallback(
                this.fragment
        );

        if ((host != null) && (requestCode != null)) {
            int code = requestCode.intValue();
            // The callback and client are stored before the intent is launched, so both are in
            // place when the result comes back.
            provider.authCallback = onSignedIn;

            Scope driveScope = new Scope("https://www.googleapis.com/auth/drive.readonly");
            GoogleSignInOptions gso =
                    (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestScopes(driveScope)
                            .requestEmail()
                            .build();

            GoogleSignInClient client = GoogleSignIn.getClient(host.requireContext(), gso);

            provider.signInClient = client;

            Intent intent;
            if (client != null && (intent = client.getSignInIntent()) != null) {
                host.startActivityForResult(intent, code);
            }

        }
        return Unit.INSTANCE;
    }


}
