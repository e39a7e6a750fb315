package app.adblock.filter

import android.net.Uri
import filters.Filter
import requests.Request

/**
 * requestTypes is a bitmask of request types. partyOption is -1 for any party, 1 for third-party only
 * and 0 for first-party only.
 */
abstract class UnifiedFilterBase(
    @JvmField val pattern: String,
    private val requestTypes: Int,
    @JvmField protected val ignoreCase: Boolean,
    private val domains: RuleMatcher?,
    private val partyOption: Int
) : Filter {

    /**
     * Links filters into a chain.
     */
    override var next: Filter? = null

    open val isException: Boolean
        get() = false

    override fun matchesRequest(request: Request): Boolean {
        // The request type must share at least one bit with requestTypes.
        if ((requestTypes and request.type) != 0) {
            // -1 matches any request, 1 only third-party requests, 0 only first-party requests
            if (partyOption == -1 ||
                (if (request.isThirdParty) partyOption == 1 else partyOption == 0)) {
                val host: String? = request.pageUrl.host
                var allowed = true
                // With no host or no domain rule, the request passes. With matchAll, the host must
                // look up as true. Otherwise only an explicit false blocks it, and an unlisted
                // host passes.
                if (host != null && domains != null) {
                    val matchAll = domains.isMatchAll
                    val lookup = domains.lookup(host)
                    if (matchAll) allowed = lookup == true
                    else if (lookup == false) allowed = false
                }
                if (allowed) return matches(request.url)
            }
        }
        return false
    }

    abstract fun matches(uri: Uri): Boolean

    abstract fun getKind(): Int

    open fun hasSchemeFlag(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (javaClass != other?.javaClass) false
        else {
            other as UnifiedFilterBase
            if (pattern != other.pattern) false
            else if (requestTypes != other.requestTypes) false
            else if (ignoreCase != other.ignoreCase) false
            else if (partyOption != other.partyOption) false
            else if (getKind() != other.getKind()) false
            else if (domains == other.domains) true
            else if (domains?.size != other.domains?.size) false
            else if (domains?.isMatchAll != other.domains?.isMatchAll) false
            else {
                // Domain keys are compared as sets, so key order does not affect equality.
                val domains = LinkedHashSet<String?>()
                val otherDomains = LinkedHashSet<String?>()
                for (i in 0 until this.domains!!.size) {
                    domains.add(this.domains.domainAt(i))
                    otherDomains.add(other.domains!!.domainAt(i))
                }
                domains == otherDomains
            }
        }
    }

    override fun hashCode(): Int {
        var result = pattern.hashCode()
        result = 31 * result + requestTypes
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = 31 * result + if (ignoreCase) 1231 else 1237
        result = 31 * result + (domains?.hashCode() ?: 0)
        result = 31 * result + partyOption
        result = 31 * result + getKind()
        return result
    }

    companion object {

        // True when length is 0 or 2, or when text has no '/' from index 2 up to length - 2
        // and its character at length - 1 is '.'.
        @JvmStatic fun hasNoSlashBeforeDot(length: Int, text: String): Boolean {
            // For example, "ab/c." with length 5 gives false because of the slash at index 2,
            // while "abcd." gives true.
            if (length == 0 || length == 2) return true
            for (i in 2 until length - 1) {
                if (text[i] == '/') return false
            }
            if (text[length - 1] == '.') return true
            return false
        }

        // True for ASCII control characters, space, DEL and ASCII punctuation
        // other than '%', '-', '.' and '_'.
        @JvmStatic fun isSafeUrlChar(c: Char) = c.code < '%'.code || c.code in ('&'.code until '-'.code) || c.code == '/'.code ||
                c.code in (':'.code until 'A'.code) || c.code in ('['.code until '_'.code) ||
                c.code == '`'.code || c.code in ('{'.code until 128)
    }
}
