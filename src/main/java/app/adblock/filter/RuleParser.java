/*
 * Splits a filter expression into keyword tokens: runs of lowercase letters, digits, '%' and '*'
 * that are at least three characters long, minus the skip words.
 */
package app.adblock.filter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class RuleParser {
    public static final RuleParser instance = new RuleParser();

    private RuleParser() {
    }

    public static ArrayList split(String expr) {
        ArrayList tokens = new ArrayList();
        int last = 0;
        int len = expr.length();
        for (int i = 0; i < len; i++) {
            char c = expr.charAt(i);
            if (!(('a' <= c && c < '{') || ('0' <= c && c < ':') || c == '%' || c == '*')) {
                if (i != last && i - last >= 3) {
                    String token = expr.substring(last, i);
                    Intrinsics.checkNotNullExpressionValue(token, "this as java.lang.String…ing(startIndex, endIndex)");
                    if (!isSkipWord(token)) {
                        tokens.add(token);
                    }
                }
                last = i + 1;
            }
        }
        // The final run has no delimiter after it, so it is checked here.
        if (expr.length() != last && expr.length() - last >= 3) {
            String lastToken = expr.substring(last, expr.length());
            Intrinsics.checkNotNullExpressionValue(lastToken, "this as java.lang.String…ing(startIndex, endIndex)");
            if (!isSkipWord(lastToken)) {
                tokens.add(lastToken);
            }
        }
        return tokens;
    }

    public static boolean isSkipWord(String word) {
        // Any token containing '*' is dropped, as are the five listed words.
        if (StringsKt.contains(word, '*', false)) {
            return true;
        }
        switch (word) {
            case "html":
            case "http":
            case "https":
            case "jpg":
            case "png":
                return true;
            default:
                return false;
        }
    }
}
