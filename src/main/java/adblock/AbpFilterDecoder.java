package adblock;

import java.util.Locale;
import java.util.regex.PatternSyntaxException;

import app.adblock.filter.DomainMap;
import app.adblock.filter.DomainRule;
import app.adblock.filter.HostRule;
import app.adblock.filter.PathRule;
import app.adblock.filter.RegexRule;
import app.adblock.filter.RuleMatcher;
import app.adblock.filter.UnifiedFilterBase;
import app.adblock.filter.WildcardRule;
import requests.Request;

/**
 * Turns the lines of an Adblock Plus list into rules: "!" comments, "[...]" headers and element
 * hiding lines ("##", "#@#", "#?#") are skipped, "@@" lines become exceptions, and "$" options set
 * types, third-party, domains and match-case. A line that cannot be read (an unknown option, an
 * invalid regex, an empty pattern) is skipped.
 */
public final class AbpFilterDecoder {

    private AbpFilterDecoder() {
    }

    /** Adds the line's rule to block or allow; returns false if the line gives no rule. */
    public static boolean decodeLine(String line, FilterContainer block, FilterContainer allow) {
        String text = line.trim();
        if (text.isEmpty() || text.startsWith("!") || text.startsWith("[")
                || text.contains("##") || text.contains("#@#") || text.contains("#?#") || text.contains("#$#")) {
            return false;
        }
        FilterContainer target = block;
        if (text.startsWith("@@")) {
            target = allow;
            text = text.substring(2);
        }
        String options = null;
        int dollar = text.lastIndexOf('$');
        if (dollar >= 0 && !(text.startsWith("/") && text.indexOf('/', 1) > dollar)) {
            options = text.substring(dollar + 1);
            text = text.substring(0, dollar);
        }
        UnifiedFilterBase rule = decodeRule(text, options);
        if (rule == null) {
            return false;
        }
        target.add(rule, text);
        return true;
    }

    /** The rule for a pattern and its options (null for none), or null if they cannot be read. */
    public static UnifiedFilterBase decodeRule(String pattern, String options) {
        int types = 0;
        int excludedTypes = 0;
        int party = -1;
        boolean ignoreCase = true;
        RuleMatcher domains = null;
        if (options != null) {
            for (String option : options.split(",")) {
                String name = option.trim().toLowerCase(Locale.ROOT);
                boolean inverse = name.startsWith("~");
                if (inverse) {
                    name = name.substring(1);
                }
                if (name.equals("third-party")) {
                    party = inverse ? 0 : 1;
                } else if (name.equals("first-party")) {
                    party = inverse ? 1 : 0;
                } else if (name.equals("match-case")) {
                    ignoreCase = inverse;
                } else if (name.startsWith("domain=") && !inverse) {
                    domains = decodeDomains(option.trim().substring(7));
                    if (domains == null) {
                        return null;
                    }
                } else if (name.equals("important") || name.equals("collapse")) {
                    // no effect here
                } else {
                    int type = typeOf(name);
                    if (type == 0) {
                        return null;
                    }
                    if (inverse) {
                        excludedTypes |= type;
                    } else {
                        types |= type;
                    }
                }
            }
        }
        if (types == 0) {
            types = Request.DEFAULT_TYPES & ~excludedTypes;
        }
        if (ignoreCase) {
            pattern = pattern.toLowerCase(Locale.ROOT);
        }
        if (pattern.length() > 2 && pattern.startsWith("/") && pattern.endsWith("/")) {
            try {
                return new RegexRule(pattern.substring(1, pattern.length() - 1), types, ignoreCase, domains, party, 0);
            } catch (PatternSyntaxException e) {
                return null;
            }
        }
        boolean hostAnchor = pattern.startsWith("||");
        boolean startAnchor = !hostAnchor && pattern.startsWith("|");
        String body = pattern.substring(hostAnchor ? 2 : startAnchor ? 1 : 0);
        boolean endAnchor = body.endsWith("|");
        if (endAnchor) {
            body = body.substring(0, body.length() - 1);
        }
        if (!hostAnchor && !startAnchor) {
            while (body.startsWith("*")) {
                body = body.substring(1);
            }
        }
        if (!endAnchor) {
            while (body.endsWith("*")) {
                body = body.substring(0, body.length() - 1);
            }
        }
        if (body.isEmpty() || body.equals("^")) {
            return null;
        }
        boolean separatorEnd = body.endsWith("^");
        String literal = separatorEnd ? body.substring(0, body.length() - 1) : body;
        boolean plain = literal.indexOf('*') < 0 && literal.indexOf('^') < 0 && literal.indexOf('|') < 0;
        if (plain && !endAnchor) {
            if (hostAnchor) {
                return separatorEnd
                        ? new PathRule(literal, types, ignoreCase, domains, party)
                        : new HostRule(literal, types, ignoreCase, domains, party, 2);
            }
            if (startAnchor && !separatorEnd) {
                return new PathRule(literal, types, domains, party, 0);
            }
            if (!startAnchor && separatorEnd) {
                return new PathRule(literal, types, domains, party, 1);
            }
        }
        String wildcard = (hostAnchor ? "||" : startAnchor ? "|" : "") + body + (endAnchor ? "|" : "");
        return new WildcardRule(wildcard, types, ignoreCase, domains, party);
    }

    /** A hosts-list entry blocks every request to exactly that host. */
    public static UnifiedFilterBase hostRule(String host) {
        return new HostRule(host.toLowerCase(Locale.ROOT), Request.DEFAULT_TYPES, true, null, -1, 1);
    }

    private static RuleMatcher decodeDomains(String list) {
        String[] parts = list.toLowerCase(Locale.ROOT).split("\\|");
        if (parts.length == 1) {
            String domain = parts[0];
            boolean exclude = domain.startsWith("~");
            domain = exclude ? domain.substring(1) : domain;
            return domain.isEmpty() ? null : new DomainRule(!exclude, domain);
        }
        DomainMap map = new DomainMap(parts.length);
        for (String domain : parts) {
            boolean exclude = domain.startsWith("~");
            domain = exclude ? domain.substring(1) : domain;
            if (domain.isEmpty()) {
                return null;
            }
            map.put(domain, !exclude);
            if (!exclude) {
                map.matchAll = true;
            }
        }
        return map;
    }

    private static int typeOf(String name) {
        switch (name) {
            case "script": return Request.SCRIPT;
            case "image": return Request.IMAGE;
            case "stylesheet": return Request.STYLESHEET;
            case "subdocument": return Request.SUBDOCUMENT;
            case "xmlhttprequest": return Request.XMLHTTPREQUEST;
            case "media": return Request.MEDIA;
            case "font": return Request.FONT;
            case "object": return Request.OBJECT;
            case "other": return Request.OTHER;
            case "ping": return Request.PING;
            case "websocket": return Request.WEBSOCKET;
            case "document": return Request.DOCUMENT;
            default: return 0;
        }
    }
}
