// Stand-in for Google Sign-In's sign-in screen: it signs in the local account named by the
// preference "google_account_name" (no remote service), grants the requested scopes, and returns
// RESULT_OK with the account.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_SCOPES = "standin.signin.scopes";
    public static final String EXTRA_ACCOUNT = "standin.signin.account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("google_account_name", "user@localhost");
        String scopes = getIntent().getStringExtra(EXTRA_SCOPES);
        getApplicationContext().getSharedPreferences("google-signin-standin", Context.MODE_PRIVATE).edit()
                .putString("email", account).putString("scopes", scopes == null ? "" : scopes).apply();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account).putExtra(EXTRA_SCOPES, scopes));
        finish();
    }
}
