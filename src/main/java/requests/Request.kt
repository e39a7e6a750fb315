/*
 * Each type constant is a distinct power of two, so one Int can hold a mask of several types and a
 * request's single type is one bit of it.
 */
package requests

import android.net.Uri

/**
 * A resource request seen by the ad blocker: its URL, the URL of the page that makes it, its type
 * (one of the bits below) and whether it goes to another site than the page.
 */
class Request(
    @JvmField val url: Uri,
    @JvmField val pageUrl: Uri,
    @JvmField val type: Int,
    @JvmField val isThirdParty: Boolean
) {
    companion object {
        /**
         * The constants double from 1 to 2048; 0x7FF is 2047, the sum of the first eleven, so
         * DEFAULT_TYPES has every bit set except DOCUMENT (2048).
         */
        const val OTHER = 1
        const val SCRIPT = 2
        const val IMAGE = 4
        const val STYLESHEET = 8
        const val SUBDOCUMENT = 16
        const val XMLHTTPREQUEST = 32
        const val MEDIA = 64
        const val FONT = 128
        const val OBJECT = 256
        const val PING = 512
        const val WEBSOCKET = 1024
        const val DOCUMENT = 2048

        /** The types a rule applies to when it names none: every type but the page itself. */
        const val DEFAULT_TYPES = 0x7FF
    }
}
