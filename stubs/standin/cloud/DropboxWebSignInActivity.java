// Stand-in for Dropbox's sign-in web page (www.dropbox.com/1/connect, opened by the Dropbox SDK's
// AuthActivity in a browser): it signs in the local account without a remote service. It asks the
// local Dropbox server (setting dropbox_api_url) to approve the sign-in for the request's PKCE
// challenge, then returns to the app through the "db-<app key>" redirect, as the web page does.
package standin.cloud;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DropboxWebSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri request = getIntent().getData();
        String apiUrl = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("dropbox_api_url", "https://api.dropboxapi.com");
        // The local account is approved without any login form or consent screen. If the approval
        // fails, the activity just closes without redirecting back to the app.
        new Thread(() -> {
            Intent redirect = null;
            try {
                // extra_query_params carries the PKCE challenge, the token access type and the scope.
                Uri extra = Uri.parse("x://sign-in?" + request.getQueryParameter("extra_query_params"));
                URL authorize = new URL(apiUrl + "/oauth2/authorize?response_type=code&client_id="
                        + Uri.encode(request.getQueryParameter("k")) + "&code_challenge="
                        + Uri.encode(extra.getQueryParameter("code_challenge")) + "&scope="
                        + Uri.encode(extra.getQueryParameter("scope") == null ? "" : extra.getQueryParameter("scope")));
                HttpURLConnection connection = (HttpURLConnection) authorize.openConnection();
                try (InputStream in = connection.getInputStream()) {
                    JsonObject approval = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                    redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("db-" + request.getQueryParameter("k")
                            + "://1/connect?oauth_token=oauth2code:&oauth_token_secret=" + Uri.encode(approval.get("code").getAsString())
                            + "&uid=" + approval.get("uid").getAsString() + "&state=" + Uri.encode(request.getQueryParameter("state"))));
                }
            } catch (Exception e) {
                android.util.Log.w("DropboxSignIn", "sign-in failed", e);
                redirect = null;
            }
            Intent result = redirect;
            runOnUiThread(() -> {
                if (result != null) startActivity(result);
                finish();
            });
        }).start();
    }
}
