package app.adblock.filter;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class WildcardRule extends UnifiedFilterBase {
    /**
     * True when the pattern starts with "||"; it is set in the constructor and read on every call.
     */
    public final boolean hasScheme;

    // Filter syntax: '*' matches anything, '^' a separator, '|' an anchor, a leading "||" the start of the host
    @Override
    public final boolean matches(Uri url) {
        Intrinsics.checkNotNullParameter(url, "url");
        String urlStr = url.toString();
        Intrinsics.checkNotNullExpressionValue(urlStr, "url.toString()");
        int urlLength = urlStr.length();
        // The ignore-case switch applies to every character comparison below.
        boolean ignoreCase = this.ignoreCase;
        boolean anchored;
        int patternIndex;
        int urlIndex;
        if (this.hasScheme) {
            urlIndex = StringsKt.indexOf(urlStr, ':', 0, false);
            if (urlIndex < 0) {
                return false;
            }
            int next = urlIndex + 1;
            if (next >= urlLength || urlStr.charAt(next) != '/') {
                return false;
            }
            urlIndex += 2;
            while (urlStr.charAt(urlIndex) == '/') {
                urlIndex++;
            }
            // patternIndex 1 treats the second '|' as already matched, so the first pass compares
            // from pattern index 2 at urlIndex without searching first.
            anchored = true;
            patternIndex = 1;
        } else {
            urlIndex = 0;
            anchored = false;
            patternIndex = 0;
        }
        // Each pass either searches for pattern[patternIndex] from urlIndex or, while anchored,
        // compares straight away; running past the end of the URL means no match.
        loop0:
        while (urlIndex < urlLength) {
            if (!anchored) {
                char patternChar = this.pattern.charAt(patternIndex);
                if (patternChar != '|') {
                    if (patternChar == '*') {
                        // Consecutive '*' are stepped over one per pass, and a trailing '*'
                        // matches whatever is left.
                        if (this.pattern.length() <= ++patternIndex) {
                            return true;
                        }
                        continue;
                    }
                    if (patternChar == '^') {
                        // move to the next separator character
                        int len = urlStr.length();
                        while (true) {
                            if (urlIndex >= len) {
                                urlIndex = -1;
                                break;
                            }
                            char urlChar = urlStr.charAt(urlIndex);
                            // Separators here are every ASCII character except letters, digits,
                            // '%', '-', '.' and '_'; characters from U+0080 up are not separators.
                            if ((urlChar >= '\0' && urlChar < '%') || ('&' <= urlChar && urlChar < '-') || urlChar == '/'
                                    || (':' <= urlChar && urlChar < 'A')
                                    || ('[' <= urlChar && urlChar < '_') || urlChar == '`'
                                    || ('{' <= urlChar && urlChar < '\u0080')) {
                                break;
                            }
                            urlIndex++;
                        }
                        if (urlIndex < 0) {
                            break;
                        }
                        // urlIndex now points just past the found character, where the comparison
                        // of the next pattern character begins; if that is the end of the URL,
                        // only a pattern ending at this character matches.
                        if (urlStr.length() == ++urlIndex) {
                            if (patternIndex == StringsKt.getLastIndex(this.pattern)) {
                                return true;
                            }
                            break;
                        }
                    } else {
                        int len = urlStr.length();
                        while (true) {
                            if (urlIndex >= len) {
                                urlIndex = -1;
                                break;
                            }
                            char urlChar = urlStr.charAt(urlIndex);
                            // Finds the next occurrence of the literal, comparing toUpperCase
                            // forms when ignoreCase is set.
                            if (patternChar == urlChar
                                    || ignoreCase && Character.toUpperCase(patternChar) == Character.toUpperCase(urlChar)) {
                                break;
                            }
                            urlIndex++;
                        }
                        if (patternIndex == this.pattern.length()) {
                            return true;
                        }
                        if (urlIndex < 0) {
                            break;
                        }
                        if (urlStr.length() == ++urlIndex) {
                            if (patternIndex == StringsKt.getLastIndex(this.pattern)) {
                                return true;
                            }
                            break;
                        }
                    }
                } else {
                    // A leading '|' is stepped over at the very start; elsewhere a '|' pattern
                    // character jumps to the next '|' in the URL, and it matches outright when it
                    // is the last pattern character and urlIndex is the last URL index.
                    if (patternIndex == 0 && urlIndex == 0) {
                        patternIndex++;
                        continue;
                    }
                    if (patternIndex == StringsKt.getLastIndex(this.pattern) && urlIndex == urlLength - 1) {
                        return true;
                    }
                    urlIndex = StringsKt.indexOf(urlStr, '|', urlIndex, false);
                    if (urlIndex < 0) {
                        break;
                    }
                }
            }
            int matchEnd = this.pattern.length() + urlIndex - patternIndex - 1;
            int patternLength = this.pattern.length();
            int patternPos = patternIndex + 1;
            int urlPos = urlIndex;
            while (true) {
                if (patternPos < patternLength) {
                    char patternData = this.pattern.charAt(patternPos);
                    // A final '|' matches only once the URL is used up, which anchors the pattern
                    // to the URL's end.
                    if (patternData == '|' && urlPos == urlLength && patternPos == this.pattern.length() - 1) {
                        break;
                    }
                    if (urlPos < matchEnd && urlPos < urlLength) {
                        char urlData = urlStr.charAt(urlPos);
                        if (urlData != patternData) {
                            // '*' closes this comparison: a trailing '*' matches, and otherwise
                            // the search restarts at urlPos for the character after it, no longer
                            // anchored.
                            if (patternData == '*') {
                                patternIndex = patternPos + 1;
                                if (patternIndex == this.pattern.length()) {
                                    break;
                                }
                                urlIndex = urlPos;
                                anchored = false;
                                continue loop0;
                            }
                            // '^' accepts the URL character only when isSafeUrlChar holds for it;
                            // otherwise the attempt restarts from urlIndex, or, while anchored to
                            // the host, from its next label as for any other character.
                            if (patternData == '^' && (isSafeUrlChar(urlData) || !anchored)) {
                                if (!isSafeUrlChar(urlData)) {
                                    continue loop0;
                                }
                            } else if (patternData == '^' || !ignoreCase || Character.toUpperCase(urlData) != Character.toUpperCase(patternData)) {
                                // On a mismatch without "||", the next pass searches again from
                                // the unchanged urlIndex.
                                if (this.hasScheme) {
                                    // retry from the next '.' of the host, giving up at '/'
                                    int len = urlStr.length();
                                    while (true) {
                                        if (urlIndex < len) {
                                            char c = urlStr.charAt(urlIndex);
                                            if (c == '.') {
                                                break;
                                            }
                                            if (c != '/') {
                                                urlIndex++;
                                                continue;
                                            }
                                        }
                                        urlIndex = -1;
                                        break;
                                    }
                                    if (urlIndex < 0) {
                                        return false;
                                    }
                                    urlIndex++;
                                }
                                continue loop0;
                            }
                        }
                        urlPos++;
                        patternPos++;
                        continue;
                    }
                    // The URL ran out before the pattern did, so the start moves one place and the
                    // attempt is retried.
                    urlIndex++;
                    continue loop0;
                }
                // A consumed pattern with urlPos on matchEnd is a match, even when URL text
                // follows it.
                if (urlPos == matchEnd) {
                    break;
                }
                continue loop0;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int getKind() {
        return 11;
    }

    public WildcardRule(String pattern, int requestTypes, boolean ignoreCase, RuleMatcher domains, int partyOption) {
        super(pattern, requestTypes, ignoreCase, domains, partyOption);
        // hasScheme depends only on the "||" prefix; the pattern is stored whole, so indexes 0 and
        // 1 hold the two bars.
        this.hasScheme = StringsKt.startsWith(pattern, "||", false);
    }
}
