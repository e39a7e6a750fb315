/*
 * Wraps a pattern that rules test against URL or host text. create compiles it once, and matches
 * searches the text for a hit anywhere in it.
 */
package matcher;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * A compiled regular expression that a rule searches for anywhere in a URL or host. Mode 1
 * ignores case, mode 0 does not.
 */
public final class UrlMatcher implements Serializable {

    private final Pattern pattern;

    private UrlMatcher(Pattern pattern) {
        this.pattern = pattern;
    }

    public static UrlMatcher create(int mode, String pattern) {
        // Any mode other than 1 compiles case-sensitively. An invalid pattern makes
        // Pattern.compile throw here, not in matches.
        return new UrlMatcher(Pattern.compile(pattern, mode == 1 ? Pattern.CASE_INSENSITIVE : 0));
    }

    public boolean matches(String text) {
        // find is used rather than matches, so the pattern "ads" hits "x.ads.y" without having to
        // match the whole text.
        return pattern.matcher(text).find();
    }
}
