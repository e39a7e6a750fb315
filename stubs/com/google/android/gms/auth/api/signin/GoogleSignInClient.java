// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in intent opens the local sign-in
// screen (SignInHubActivity stand-in); signOut forgets the local account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public Intent getSignInIntent() {
        StringBuilder scopes = new StringBuilder();
        // Only the scopes reach the sign-in screen and the options' email flag is dropped, though
        // Google Sign-In honours that flag.
        for (Scope scope : options.scopes) {
            scopes.append(scopes.length() == 0 ? "" : " ").append(scope.getScopeUri());
        }
        return new Intent(context, SignInHubActivity.class).putExtra(SignInHubActivity.EXTRA_SCOPES, scopes.toString());
    }

    public Task<Void> signOut() {
        GoogleSignIn.store(context).edit().clear().apply();
        return Task.completed(null, null);
    }
}
