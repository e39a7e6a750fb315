/*
 * Opens the passcode dialog when the lock switch changes. It passes the stored password hash, the
 * current protection type (-1 when the lock is off, otherwise the stored type, 0 by default), and
 * a PasswordSetCallback built around the fragment and the switch. Nothing happens if the switch is
 * not found.
 */
package com.brinevo.android.mymedia

import androidx.preference.SwitchPreferenceCompat

import app.filemanager.actions.PasswordSetCallback

import dialogs.PasscodeDialog

class PasscodeLockToggled(private val fragment: MainSettingsFragment) : (Boolean) -> Unit {
    override fun invoke(input: Boolean) {
        fragment.findPreference<SwitchPreferenceCompat?>("pref_passcode_lock")?.let { pref ->
            val currentDefaultType = fragment.getAppPreferences().run {
                if (!isPasscodeLockEnabled()) -1
                else prefs.getInt("app_protection_type", 0)
            }
            PasscodeDialog(
                fragment.requireActivity(),
                fragment.getAppPreferences().prefs.getString("app_password_hash", "")!!,
                currentDefaultType,

                @Suppress("UNCHECKED_CAST")
                (PasswordSetCallback(fragment, pref) as (String, Int, Boolean) -> Unit)
            )

        }
    }
}
