// Stand-in for Google Sign-In's GoogleSignInAccount: a local account (e-mail and granted scopes).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignInAccount {
    private final String email;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String email, Set<Scope> grantedScopes) {
        this.email = email;
        this.grantedScopes = grantedScopes;
    }

    public String getEmail() {
        // The e-mail is returned even when requestEmail was never asked for, whereas Google
        // Sign-In gives null in that case.
        return email;
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }

    public Set<Scope> getGrantedScopes() {
        return new LinkedHashSet<>(grantedScopes);
    }
}
