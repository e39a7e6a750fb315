/*
 * Indexes rules so that a request is tested only against rules that could match it. add
 * lower-cases the rule's pattern, and pickToken chooses its longest bounded word of three or more
 * characters. The rule is pushed onto that word's chain in byToken, or onto the unindexed chain
 * when no word qualifies. find lower-cases the request URL, walks the chain of each word that
 * RuleParser.split yields, in order, and ends with the unindexed chain. Within a chain the most
 * recently added rule is tried first.
 */
package adblock;

import java.util.HashMap;
import java.util.Locale;

import app.adblock.filter.RuleParser;
import filters.Filter;
import requests.Request;

/**
 * Holds decoded rules, indexed by one word of each rule's pattern (a word the rule can only match
 * where the URL has the same word, as RuleParser.split cuts URLs). Rules with no such word are
 * tried for every request. Rules under one word are chained through Filter.next.
 */
public final class FilterContainer {

    /**
     * Each value is the head of a Filter.next chain, and add replaces the head, so each chain
     * holds its rules newest first.
     */
    private final HashMap<String, Filter> byToken = new HashMap<>();
    private Filter unindexed;
    private int size;

    /**
     * tokenSource is the rule's pattern as written, anchors and wildcards included; a word is
     * used only if the characters on both sides of it are neither word characters nor '*'.
     */
    public void add(Filter filter, String tokenSource) {
        // Lower-casing here matches find, which lower-cases the URL, so index keys compare without
        // regard to case.
        String token = pickToken(tokenSource.toLowerCase(Locale.ROOT));
        if (token == null) {
            filter.setNext(unindexed);
            unindexed = filter;
        } else {
            filter.setNext(byToken.get(token));
            byToken.put(token, filter);
        }
        size++;
    }

    public int size() {
        return size;
    }

    /** The first rule that matches the request, or null. */
    public Filter find(Request request) {
        String url = request.url.toString().toLowerCase(Locale.ROOT);
        for (Object token : RuleParser.split(url)) {
            // A word that no rule was filed under gives a null chain, which firstMatch treats as
            // empty.
            Filter hit = firstMatch(byToken.get((String) token), request);
            if (hit != null) {
                return hit;
            }
        }
        return firstMatch(unindexed, request);
    }

    private static Filter firstMatch(Filter chain, Request request) {
        for (Filter f = chain; f != null; f = f.getNext()) {
            if (f.matchesRequest(request)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Walks runs of word characters. A run qualifies only when it neither starts nor ends the
     * pattern, has at least three characters and is no skip word. Only a strictly longer run
     * replaces the best, so ties keep the first. Example: "/pixel/track?" gives "pixel" and
     * "track", both bounded and five long, so "pixel" stays. In "pixel/track" one word starts the
     * pattern and the other ends it, so the result is null and the rule goes unindexed.
     */
    static String pickToken(String pattern) {
        String best = null;
        int len = pattern.length();
        int start = 0;
        while (start < len) {
            if (!isWordChar(pattern.charAt(start))) {
                start++;
                continue;
            }
            int end = start;
            while (end < len && isWordChar(pattern.charAt(end))) {
                end++;
            }
            boolean bounded = start > 0 && pattern.charAt(start - 1) != '*'
                    && end < len && pattern.charAt(end) != '*';
            String word = pattern.substring(start, end);
            if (bounded && word.length() >= 3 && !RuleParser.isSkipWord(word)
                    && (best == null || word.length() > best.length())) {
                best = word;
            }
            start = end;
        }
        return best;
    }

    // The characters RuleParser.split keeps together in lower-cased text.
    private static boolean isWordChar(char c) {
        return ('a' <= c && c <= 'z') || ('0' <= c && c <= '9') || c == '%' || c == '*';
    }
}
