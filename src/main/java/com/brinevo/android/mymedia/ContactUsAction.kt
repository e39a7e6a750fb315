/*
 * Sends feedback by email. It builds an ACTION_SENDTO intent with a mailto: URI, the contact
 * address, a fixed subject, and a body made from the feedback_message string filled with the
 * device model, product, Android release and app version name. It then starts that intent, or
 * shows a long toast when no app can handle it.
 */
package com.brinevo.android.mymedia

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast

import com.axmobileapps.boltbrowser.R

class ContactUsAction(private val fragment: MainSettingsFragment) : () -> Unit {

    override fun invoke() {
        val deviceInfo = fragment.requireActivity().getString(
            R.string.feedback_message, Build.MODEL,
            Build.PRODUCT, Build.VERSION.RELEASE, BuildConfig.VERSION_NAME
        )
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(fragment.requireContext().getString(R.string.contact_email))
            )
            putExtra(Intent.EXTRA_SUBJECT, "Feedback Mail")
            putExtra(Intent.EXTRA_TEXT, deviceInfo)
        }
        // resolveActivity returns null when no installed activity matches the mailto: intent, and
        // that case takes the toast branch.
        if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
            fragment.requireContext().startActivity(intent)
        } else {
            val errorMessage =
                fragment.requireContext().getString(R.string.feedback_mail_no_mail_error)
            Toast.makeText(fragment.context, errorMessage, Toast.LENGTH_LONG).show()
        }
    }
}
