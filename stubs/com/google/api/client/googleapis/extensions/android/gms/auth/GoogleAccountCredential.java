// Stand-in for google-api-client-android's GoogleAccountCredential: the real one asks Google Play
// services for an OAuth token of the selected account; this one gives the local account's token
// ("local-" + account name, the token the local Drive stand-in server accepts) to each request.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private final Context context;
    private final String scope;
    private String accountName;

    public GoogleAccountCredential(Context context, String scope) {
        this.context = context;
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, "oauth2: " + String.join(" ", scopes));
    }

    public final String getScope() {
        return scope;
    }

    public final GoogleAccountCredential setSelectedAccount(Account account) {
        accountName = account == null ? null : account.name;
        return this;
    }

    public final GoogleAccountCredential setSelectedAccountName(String name) {
        // Any name is kept as given, whereas the library keeps a name only if AccountManager finds
        // that account and sets null otherwise.
        accountName = name;
        return this;
    }

    public final String getSelectedAccountName() {
        return accountName;
    }

    public String getToken() {
        if (accountName == null) throw new IllegalStateException("no account selected");
        return "local-" + accountName;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.getHeaders().setAuthorization("Bearer " + getToken());
    }
}
