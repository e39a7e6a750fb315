/*
 * Unit tests of the Adblock Plus line decoder and the hosts-file reader. Each test decodes lines
 * into fresh block and allow containers. A URL counts as blocked when some block rule matches it
 * and no allow rule does. Requests are built from a page URL, a request URL and a type, with the
 * third-party flag taken from AdBlocker.isThirdParty.
 */
package adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import app.model.HostEntry;
import hosts.HostsDataSource;
import requests.Request;

/** The rule engine: Adblock Plus lines decoded into the rule classes, and hosts-file lines. */
@RunWith(RobolectricTestRunner.class)
public class AdBlockRuleTest {

    private FilterContainer block;
    private FilterContainer allow;

    /**
     * Fresh containers on each call keep rules from one test out of the next.
     */
    private void rules(String... lines) {
        block = new FilterContainer();
        allow = new FilterContainer();
        for (String line : lines) {
            AbpFilterDecoder.decodeLine(line, block, allow);
        }
    }

    private boolean blocked(String page, String url, int type) {
        Uri p = Uri.parse(page);
        Uri u = Uri.parse(url);
        Request r = new Request(u, p, type, AdBlocker.isThirdParty(p, u));
        // A match in allow, from an @@ line, overrides any matching block rule.
        return block.find(r) != null && allow.find(r) == null;
    }

    private boolean blocked(String url) {
        // The page is site.org and the type is IMAGE, so only the request URL varies.
        return blocked("https://site.org/", url, Request.IMAGE);
    }

    @Test
    public void hostAnchorMatchesHostAndSubdomainsOnly() {
        rules("||ads.example.com^", "||tracker.net");
        assertTrue(blocked("https://ads.example.com/a.png"));
        assertTrue(blocked("https://cdn.ads.example.com/a.png"));
        // badads.example.com is not a subdomain, so || must start at a label boundary of the host.
        assertFalse(blocked("https://badads.example.com/a.png"));
        // ^ needs a separator after the host, and "m" in .community is not one.
        assertFalse(blocked("https://ads.example.community/a.png"));
        assertTrue(blocked("http://tracker.net/pixel"));
        // The host text appears only in the path, which || does not match.
        assertFalse(blocked("https://site.org/ads.example.com.html"));
    }

    @Test
    public void hostAnchorWithASeparatorBeforeAWildcard() {
        rules("||ad.net^*.gif");
        assertTrue(blocked("https://cdn.ad.net/x/a.gif"));
        // After ad.net comes ".", which is not a separator, so a longer host that starts with
        // ad.net fails.
        assertFalse(blocked("https://ad.net.example.org/a.gif"));
    }

    @Test
    public void pathWildcardAnchorAndSeparatorRules() {
        rules("/banners/*/ad.gif", "|https://track.", "adframe^", "swf|");
        assertTrue(blocked("https://x.org/banners/top/ad.gif"));
        assertFalse(blocked("https://x.org/banners/ad.png"));
        assertTrue(blocked("https://track.x.org/p"));
        // A leading | anchors at the start of the URL, so the same text inside a query does not
        // match.
        assertFalse(blocked("https://x.org/?u=https://track.x.org"));
        assertTrue(blocked("https://x.org/adframe/1"));
        // ^ also matches the end of the URL.
        assertTrue(blocked("https://x.org/adframe"));
        // "s" is not a separator, so adframes fails.
        assertFalse(blocked("https://x.org/adframes/1"));
        assertTrue(blocked("https://x.org/movie.swf"));
        // A trailing | anchors at the end, so a query after .swf breaks the match.
        assertFalse(blocked("https://x.org/movie.swf?x=1"));
    }

    @Test
    public void regexRuleAndCase() {
        // A line wrapped in slashes is a regex. Without $match-case, matching ignores case.
        rules("/\\/ad[0-9]+\\.png/", "Banner.JPG$match-case", "promo");
        assertTrue(blocked("https://x.org/img/ad42.png"));
        // "x" is not a digit, so [0-9]+ fails.
        assertFalse(blocked("https://x.org/img/adx.png"));
        assertTrue(blocked("https://x.org/Banner.JPG"));
        assertFalse(blocked("https://x.org/banner.jpg"));
        assertTrue(blocked("https://x.org/promo/1"));
    }

    @Test
    public void thirdPartyTypeAndDomainOptions() {
        rules("||cdn.ads.io^$third-party", "/widget.$script", "||pop.io^$domain=news.com|~sport.news.com",
                "||only.io^$~third-party");
        assertTrue(blocked("https://blog.org/", "https://cdn.ads.io/x.png", Request.IMAGE));
        assertFalse(blocked("https://www.ads.io/", "https://cdn.ads.io/x.png", Request.IMAGE));
        assertTrue(blocked("https://a.org/", "https://a.org/widget.js", Request.SCRIPT));
        // $script limits the rule to scripts, so a stylesheet with the same name passes.
        assertFalse(blocked("https://a.org/", "https://a.org/widget.css", Request.STYLESHEET));
        assertTrue(blocked("https://news.com/", "https://pop.io/1", Request.OTHER));
        // domain=news.com also covers subdomains such as world.news.com, but ~sport.news.com
        // excludes that one.
        assertTrue(blocked("https://world.news.com/", "https://pop.io/1", Request.OTHER));
        assertFalse(blocked("https://sport.news.com/", "https://pop.io/1", Request.OTHER));
        assertFalse(blocked("https://other.com/", "https://pop.io/1", Request.OTHER));
        // With ~third-party, the rule blocks only when the page and the request share a domain.
        assertTrue(blocked("https://only.io/", "https://only.io/1", Request.OTHER));
        assertFalse(blocked("https://x.com/", "https://only.io/1", Request.OTHER));
    }

    @Test
    public void exceptionsAndSkippedLines() {
        rules("||ads.example.com^", "@@||ads.example.com/allowed^");
        assertTrue(blocked("https://ads.example.com/banner"));
        assertFalse(blocked("https://ads.example.com/allowed/1"));
        FilterContainer emptyBlock = new FilterContainer();
        FilterContainer emptyAllow = new FilterContainer();
        // Each of these decodes to false and adds nothing: a comment, the header, element hiding,
        // an unclosed regex, an unknown option, a bare wildcard, an empty host anchor, an empty
        // domain list and an empty line.
        String[] skipped = {"! comment", "[Adblock Plus 2.0]", "example.com##.ad", "/[unclosed/",
                "ads$unknown-option", "*", "||", "x$domain=", ""};
        for (String line : skipped) {
            assertFalse(line, AbpFilterDecoder.decodeLine(line, emptyBlock, emptyAllow));
        }
        assertEquals(0, emptyBlock.size() + emptyAllow.size());
    }

    @Test
    public void hostsLines() throws Exception {
        // Localhost and commented entries are dropped. Tabs, several names on one line, trailing
        // comments and ::1 are accepted.
        String list = "# hosts\n127.0.0.1 localhost\n0.0.0.0 ads.a.com ads.b.com # two\n"
                + "127.0.0.1\ttrack.c.com\n::1 six.d.com\n\n#0.0.0.0 off.com\n";
        List<HostEntry> hosts = new HostsDataSource(null).readHosts(new BufferedReader(new StringReader(list)));
        List<String> names = new ArrayList<>();
        for (HostEntry h : hosts) {
            names.add(h.name);
        }
        assertEquals(List.of("ads.a.com", "ads.b.com", "track.c.com", "six.d.com"), names);
        // A list with an IP-and-host line is recognized as hosts format, and an Adblock Plus
        // header with a rule is not.
        assertTrue(HostsDataSource.isHostsFormat(List.of("# c", "0.0.0.0 x.com")));
        assertFalse(HostsDataSource.isHostsFormat(List.of("[Adblock Plus 2.0]", "||x.com^")));
    }
}
