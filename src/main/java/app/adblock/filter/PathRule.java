/*
 * Plain-string URL filter with three modes chosen by kind: a case-sensitive prefix of the whole
 * URL (0), a case-sensitive substring of the whole URL (1), or a substring of the scheme-specific
 * part that honors ignoreCase (any other kind, which the second constructor always uses). Both
 * substring modes also need the match to end at the string's end or just before a character that
 * isSafeUrlChar accepts.
 */
package app.adblock.filter;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class PathRule extends UnifiedFilterBase {
    public final int kind;

    @Override
    public final boolean matches(Uri url) {
        int result = 0;
        int kind = this.kind;
        if (kind == 0) {
            Intrinsics.checkNotNullParameter(url, "url");
            String urlString = url.toString();
            Intrinsics.checkNotNullExpressionValue(urlString, "url.toString()");
            return StringsKt.startsWith(urlString, this.pattern, false);
        } else if (kind != 1) {
            Intrinsics.checkNotNullParameter(url, "url");
            String urlStr = url.getSchemeSpecificPart();
            Intrinsics.checkNotNullExpressionValue(urlStr, "urlStr");
            int index = StringsKt.indexOf(urlStr, this.pattern, 0, this.ignoreCase);
            // Only the first occurrence counts: if it fails hasNoSlashBeforeDot or the boundary
            // check, later occurrences are not tried.
            if (index <= -1 || !hasNoSlashBeforeDot(index, urlStr)) {
                return false;
            }
            // For pattern "/ad" found at index i the match ends at i + 3; when that equals the
            // string length it passes without consulting isSafeUrlChar.
            if (this.pattern.length() + index == urlStr.length() || isSafeUrlChar(urlStr.charAt(this.pattern.length() + index))) {
                return true;
            }
            return false;
        } else {
            Intrinsics.checkNotNullParameter(url, "url");
            String urlString = url.toString();
            Intrinsics.checkNotNullExpressionValue(urlString, "url.toString()");
            int index = StringsKt.indexOf(urlString, this.pattern, 0, false);
            if (index < 0) {
                return false;
            }
            if (this.pattern.length() + index == urlString.length() || isSafeUrlChar(urlString.charAt(this.pattern.length() + index))) {
                result = 1;
            }
            return result != 0;
        }
    }

    @Override
    public final int getKind() {
        int kind = this.kind;
        if (kind == 0) {
            return 1;
        }
        if (kind != 1) {
            return 6;
        }
        return 5;
    }

    /**
     * Passes ignoreCase false to the base for whatever kind is given.
     */
    public PathRule(String pattern, int requestTypes, RuleMatcher domains, int partyOption, int kind) {
        super(pattern, requestTypes, false, domains, partyOption);
        this.kind = kind;
    }

    /**
     * Always builds kind 2, the scheme-specific-part search.
     */
    public PathRule(String pattern, int requestTypes, boolean ignoreCase, RuleMatcher domains, int partyOption) {
        super(pattern, requestTypes, ignoreCase, domains, partyOption);
        this.kind = 2;
    }
}
