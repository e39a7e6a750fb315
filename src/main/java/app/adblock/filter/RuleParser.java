package app.adblock.filter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class RuleParser {
    public static final RuleParser instance = new RuleParser();

    private RuleParser() {
    }

    public static ArrayList split(String expr) {
        ArrayList t = new ArrayList();
        int last = 0;
        int len = expr.length();
        for (int i = 0; i < len; i++) {
            char v = expr.charAt(i);
            // Tokens are runs of lowercase letters, digits, '%' and '*'; uppercase letters and
            // punctuation split them.
            if (!(('a' <= v && v < '{') || ('0' <= v && v < ':') || v == '%' || v == '*')) {
                // Runs shorter than three characters are dropped. For example,
                // "||ads.example.com/banner.png" yields ads, example, com and banner, with png
                // skipped.
                if (i != last && i - last >= 3) {
                    String substring = expr.substring(last, i);
                    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                    if (!isSkipWord(substring)) {
                        t.add(substring);
                    }
                }
                last = i + 1;
            }
        }
        // The final run has no separator after it, so it is flushed here.
        if (expr.length() != last && expr.length() - last >= 3) {
            String substring2 = expr.substring(last, expr.length());
            Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String…ing(startIndex, endIndex)");
            if (!isSkipWord(substring2)) {
                t.add(substring2);
            }
        }
        return t;
    }

    public static boolean isSkipWord(String word) {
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
