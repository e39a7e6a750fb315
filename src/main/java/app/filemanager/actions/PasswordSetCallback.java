/*
 * Handles the result of the passcode setup flow, which supplies a hash, a protection type and a
 * confirmation flag, and turns app protection on or off. The old lock state is read first, and
 * when the flow is confirmed the opposite state, the hash and the type are written to preferences,
 * with the settings switch set to match. When protection ends up enabled, the settings helper is
 * told and a success dialog is built; when the flow is not confirmed, the switch is set back to
 * the stored state.
 */
package app.filemanager.actions;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.SwitchPreferenceCompat;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.MainSettingsFragment;
import dialogs.MessageDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PasswordSetCallback extends Lambda implements Function3 {
    private final  SwitchPreferenceCompat switchPref;

    private final MainSettingsFragment fragment;

    public PasswordSetCallback(MainSettingsFragment fragment,SwitchPreferenceCompat switchPref) {
        super(3);

        this.fragment = fragment;
        this.switchPref = switchPref;
    }



    @Override
    public Object invoke(Object hashArg, Object protectionTypeArg, Object confirmedArg) {
        String hash = (String) hashArg;

        final int protectionType = ((Number) protectionTypeArg).intValue();

         boolean confirmed = (Boolean) confirmedArg;


        Intrinsics.checkNotNullParameter(hash,"hash");

        // Read before any write, so the switch, the flag and the hash all follow the state from
        // before the toggle.
        final boolean wasProtected = fragment.getAppPreferences().isPasscodeLockEnabled();
        if (confirmed) {
            this.switchPref.setChecked(!wasProtected);

            fragment.getAppPreferences().prefs.edit().putBoolean("app_password_protection", !wasProtected).apply();
            // Turning protection on stores the new hash; turning it off replaces the stored hash
            // with an empty string. The protection type is written in both directions.
            fragment.getAppPreferences().prefs.edit().putString("app_password_hash", wasProtected ? "" : hash).apply();
            fragment.getAppPreferences().prefs.edit().putInt(
                    "app_protection_type", protectionType ).apply();

            // Re-reads the lock state after the writes; the follow-up runs only when that state
            // reports protection enabled.
            if (fragment.getAppPreferences().isPasscodeLockEnabled()) {
               fragment.getSettingsHelper().onProtectionEnabled();

                // Reads the stored type back; type 2 picks the fingerprint success message, and
                // any other type picks the general one.
                int messageRes = fragment.getAppPreferences().prefs
                        .getInt("app_protection_type", 0 ) == 2
                        ? R.string.fingerprint_setup_successfully : R.string.protection_setup_successfully;

                final FragmentActivity activity = fragment.requireActivity();

                Intrinsics.checkNotNullExpressionValue(activity,"requireActivity()");

                EmptyCallback callback = EmptyCallback.INSTANCE;
                new MessageDialog(activity, "",   messageRes,
                        R.string.ok, 0
                        , callback);

            }

        } else {
            // The switch is set to the unchanged stored state, and nothing is written.
            this.switchPref.setChecked(wasProtected);
        }

        return Unit.INSTANCE;
    }
}
