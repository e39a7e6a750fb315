/*
 * Regex filter tested against the full URL string. Kind 0 uses a UrlMatcher built in mode 1 when
 * ignoreCase is set and in mode 0 otherwise, while kind 1 compiles a Kotlin Regex that adds
 * case-insensitive and Unicode case folding when ignoreCase is set. The matcher is built once in
 * the constructor and reused on each call.
 */
package app.adblock.filter;

import android.net.Uri;

import java.io.Serializable;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

import matcher.UrlMatcher;

public final class RegexRule extends UnifiedFilterBase {
    public final int kind;
    /**
     * Holds a UrlMatcher or a Regex; which one follows from kind.
     */
    public final Serializable matcher;

    @Override
    public final boolean matches(Uri url) {
        int kind = this.kind;
        if (kind == 0) {
            Intrinsics.checkNotNullParameter(url, "url");
            return ((UrlMatcher) this.matcher).matches(url.toString());
        } else {
            Intrinsics.checkNotNullParameter(url, "url");
            Regex regex = (Regex) this.matcher;
            String urlString = url.toString();
            Intrinsics.checkNotNullExpressionValue(urlString, "url.toString()");
            return regex.matches(urlString);
        }
    }

    @Override
    public boolean hasSchemeFlag() {
        return true;
    }

    public RegexRule(String pattern, int requestTypes, boolean ignoreCase, RuleMatcher domains, int partyOption, int kind) {
        super(pattern, requestTypes, ignoreCase, domains, partyOption);
        this.kind = kind;
        if (this.kind == 1) {
            Regex regex;
            // ignoreCase turns on case-insensitive compilation; Pattern.compile throws
            // PatternSyntaxException on invalid syntax.
            if (ignoreCase) {
                int flags = RegexOption.IGNORE_CASE.getValue();
                // case-insensitive matching also folds Unicode case
                Pattern compiled = Pattern.compile(this.pattern, (flags & Pattern.CASE_INSENSITIVE) != 0 ? flags | Pattern.UNICODE_CASE : flags);
                Intrinsics.checkNotNullExpressionValue(compiled, "compile(pattern, ensureUnicodeCase(option.value))");
                regex = new Regex(compiled);
            } else {
                // Without ignoreCase the pattern is compiled with no options.
                regex = new Regex(this.pattern);
            }
            this.matcher = regex;
        } else {
            // ignoreCase selects UrlMatcher mode 1, otherwise mode 0.
            this.matcher = UrlMatcher.create(ignoreCase ? 1 : 0, this.pattern);
        }
    }

    @Override
    public final int getKind() {
        // Kind 0 reports 7; any other kind reports 9.
        int kind = this.kind;
        if (kind == 0) {
            return 7;
        }
        return 9;
    }
}
