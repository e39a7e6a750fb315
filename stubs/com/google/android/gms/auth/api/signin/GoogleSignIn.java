// Stand-in for Google Sign-In's GoogleSignIn entry point. The signed-in account is local: it is
// kept in private preferences after the SignInHubActivity stand-in signs it in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("google-signin-standin", Context.MODE_PRIVATE);
    }

    static Set<Scope> parseScopes(String text) {
        Set<Scope> scopes = new LinkedHashSet<>();
        if (text != null) {
            for (String s : text.split(" ")) {
                if (!s.isEmpty()) scopes.add(new Scope(s));
            }
        }
        return scopes;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = store(context);
        String email = prefs.getString("email", null);
        return email == null ? null : new GoogleSignInAccount(email, parseScopes(prefs.getString("scopes", "")));
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        if (account == null) return false;
        Set<Scope> granted = account.getGrantedScopes();
        for (Scope scope : scopes) {
            if (!granted.contains(scope)) return false;
        }
        return true;
    }

    /** The result of the sign-in screen: the account it signed in, or a failure. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT);
        if (email == null) {
            // A cancelled sign-in fails here with an IllegalStateException whose message carries
            // 12501, whereas Google Sign-In fails it with an ApiException whose status code is
            // 12501.
            return Task.completed(null, new IllegalStateException("12501: sign-in cancelled"));
        }
        return Task.completed(new GoogleSignInAccount(email, parseScopes(data.getStringExtra(SignInHubActivity.EXTRA_SCOPES))), null);
    }
}
