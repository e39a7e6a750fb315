/*
 * Inflates the passcode layout into a non-cancelable alert and either collects a new PIN or checks
 * an entered one against a stored SHA-256 hex hash. The positive button gets its real listener
 * only after show, so a failed check keeps the dialog open. Only the accepted new PIN, the checked
 * PIN and Cancel dismiss it, and each of them then calls the callback exactly once.
 */
package dialogs

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.axmobileapps.boltbrowser.R
import java.security.MessageDigest

/**
 * The app's passcode (PIN) dialog, shown as soon as it is built. With an empty [requiredHash] it
 * sets a new PIN (entered twice) and reports its hash; otherwise it asks for the PIN and reports
 * whether its hash matches. Cancel reports ("", type, false). The type reported is [protectionType],
 * or 0 (PIN) when none is set yet (-1).
 */
class PasscodeDialog(
    private val activity: Activity,
    private val requiredHash: String,
    private val protectionType: Int,
    private val callback: (hash: String, type: Int, success: Boolean) -> Unit
) {
    val dialog: AlertDialog

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_passcode, null)
        val input = view.findViewById<EditText>(R.id.passcode_input)
        val confirm = view.findViewById<EditText>(R.id.passcode_confirm)
        val settingNew = requiredHash.isEmpty()
        // Example: a protectionType of -1 is reported as 0, while 2 passes through unchanged.
        val type = if (protectionType < 0) 0 else protectionType
        if (!settingNew) confirm.visibility = View.GONE

        // setCancelable(false) blocks back and outside taps, so every path out of the dialog goes
        // through a button and reaches the callback.
        dialog = AlertDialog.Builder(activity)
            .setTitle(if (settingNew) R.string.passcode_set_title else R.string.passcode_enter_title)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback("", type, false) }
            .show()
        // getButton only returns the button once the dialog is shown. Replacing its listener here
        // removes the automatic dismiss, so an error can stay on screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val pin = input.text.toString()
            if (settingNew) {
                when {
                    // Checks run in order. A 3-character PIN shows the too-short error even when
                    // the confirm field differs.
                    pin.length < MIN_LENGTH -> input.error = activity.getString(R.string.passcode_too_short)
                    pin != confirm.text.toString() -> confirm.error = activity.getString(R.string.passcode_mismatch)
                    else -> {
                        dialog.dismiss()
                        callback(hash(pin), type, true)
                    }
                }
            } else {
                dialog.dismiss()
                // A wrong PIN still dismisses the dialog; it reports the stored hash with success
                // false, and this dialog offers no retry.
                callback(requiredHash, type, hash(pin) == requiredHash)
            }
        }
    }

    companion object {
        /**
         * The fewest characters a new PIN may have; it is only checked when setting one.
         */
        const val MIN_LENGTH = 4

        /** The stored form of a PIN: its SHA-256 in lower-case hex. */
        @JvmStatic
        fun hash(pin: String): String =
            MessageDigest.getInstance("SHA-256").digest(pin.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
    }
}
