/*
 * Regex filter tested against a URL's host, falling back to the whole URL string when the URI has
 * no host. The constructor picks the matcher by kind: kind 1 keeps a java.util.regex Pattern,
 * while every other kind replaces it with a UrlMatcher built in mode 1, and matches casts the
 * field to the type its branch uses.
 */
package app.adblock.filter;

import android.net.Uri;

import java.io.Serializable;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import matcher.UrlMatcher;

public final class HostRegexRule extends UnifiedFilterBase {
    public final int kind;
    /**
     * Holds either a Pattern or a UrlMatcher depending on kind, and is assigned only in the
     * constructor.
     */
    public Serializable matcher;

    @Override
    public final boolean matches(Uri url) {
        int kind = this.kind;
        if (kind == 0) {
            Intrinsics.checkNotNullParameter(url, "url");
            String host = url.getHost();
            return host != null ? ((UrlMatcher) this.matcher).matches(host) : ((UrlMatcher) this.matcher).matches(url.toString());
        } else if (kind != 1) {
            Intrinsics.checkNotNullParameter(url, "url");
            Pattern hostPattern = (Pattern) this.matcher;
            String host = url.getHost();
            return (host != null ? hostPattern.matcher(host) : hostPattern.matcher(url.toString())).find();
        } else {
            Intrinsics.checkNotNullParameter(url, "url");
            Pattern hostPattern = (Pattern) this.matcher;
            // find() accepts a match anywhere in the host, so the unanchored pattern "ads" matches
            // "myads.net"; the Pattern is compiled case-insensitive whatever ignoreCase was
            // passed.
            String host = url.getHost();
            return (host != null ? hostPattern.matcher(host) : hostPattern.matcher(url.toString())).find();
        }
    }

    @Override
    public boolean hasSchemeFlag() {
        return true;
    }

    public HostRegexRule(String pattern, int requestTypes, boolean ignoreCase, RuleMatcher domains, int partyOption, int kind) {
        super(pattern, requestTypes, ignoreCase, domains, partyOption);
        this.kind = kind;
        this.matcher = Pattern.compile(this.pattern, Pattern.CASE_INSENSITIVE);
        if (this.kind != 1) {
            this.matcher = UrlMatcher.create(1, this.pattern);
        }
    }

    @Override
    public final int getKind() {
        // Kind 0 reports 8; any other kind reports 10.
        if (this.kind != 0) {
            return 10;
        }
        return 8;
    }
}
