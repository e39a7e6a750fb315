/*
 * Plain-string host filter whose kind selects the test: kind 0 needs the host, or the whole URL
 * string when there is no host, to start with the pattern; kind 1 needs the host to equal it; any
 * other kind searches the scheme-specific part.
 */
package app.adblock.filter;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class HostRule extends UnifiedFilterBase {
    public final int kind;

    @Override
    public final boolean matches(Uri url) {
        boolean found = false;
        int kind = this.kind;
        if (kind == 0) {
            Intrinsics.checkNotNullParameter(url, "url");
            String host = url.getHost();
            if (host != null) {
                // Case-sensitive prefix test: pattern "ads." matches host "ads.example.com" but
                // not "cdn.ads.com".
                found = StringsKt.startsWith(host, this.pattern, false);
            } else {
                String urlString = url.toString();
                Intrinsics.checkNotNullExpressionValue(urlString, "url.toString()");
                found = StringsKt.startsWith(urlString, this.pattern, false);
            }
            return found;
        } else if (kind != 1) {
            Intrinsics.checkNotNullParameter(url, "url");
            String path = url.getSchemeSpecificPart();
            Intrinsics.checkNotNullExpressionValue(path, "path");
            // Only the first occurrence is tested, and the base class's hasNoSlashBeforeDot
            // decides from its position; ignoreCase is used only in this branch.
            int index = StringsKt.indexOf(path, this.pattern, 0, this.ignoreCase);
            if (index <= -1) {
                return false;
            }
            return hasNoSlashBeforeDot(index, path);
        } else {
            Intrinsics.checkNotNullParameter(url, "url");
            // Exact, case-sensitive comparison, so a URI without a host never matches a non-null
            // pattern.
            return Intrinsics.areEqual(url.getHost(), this.pattern);
        }
    }

    @Override
    public final int getKind() {
        // Kind 0 reports 3, kind 1 reports 2, and any other kind reports 4.
        int kind = this.kind;
        if (kind == 0) {
            return 3;
        }
        if (kind != 1) {
            return 4;
        }
        return 2;
    }

    public HostRule(String pattern, int requestTypes, boolean ignoreCase, RuleMatcher domains, int partyOption, int kind) {
        super(pattern, requestTypes, ignoreCase, domains, partyOption);
        this.kind = kind;
    }
}
