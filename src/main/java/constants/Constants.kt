/*
 * Tells whether the device runs Android 7.0 (API 24) or newer.
 */
package constants

import android.os.Build

fun isNougatPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
