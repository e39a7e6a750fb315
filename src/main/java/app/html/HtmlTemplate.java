package app.html;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.util.List;

import com.brinevo.android.mymedia.browser.database.LinkItem;

/**
 * A generated page: a title and an HTML template whose element "repeated" is copied into
 * element "content" once per link (HtmlListFiller).
 */
public final class HtmlTemplate {

    /** The bookmarks page: one row per bookmark, with its title and address. */
    public static final String LIST_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title></title>"
            + "<style>body{font-family:sans-serif;margin:0;padding:8px}a{display:block;padding:12px;"
            + "text-decoration:none;border-bottom:1px solid #ddd}#title{color:#222;font-size:16px}"
            + "#url{color:#777;font-size:12px}</style></head><body><div id=\"content\">"
            + "<div id=\"repeated\"><a href=\"\"><div id=\"title\"></div><div id=\"url\"></div></a></div>"
            + "</div></body></html>";

    public final String title;
    private final String template;

    public HtmlTemplate(String title, String template) {
        this.title = title;
        this.template = template;
    }

    /** The page with one copy of the template's row per link. */
    public String render(List<LinkItem> links) {
        Document document = Jsoup.parse(template);
        new HtmlListFiller(this, links).invoke(document);
        return document.outerHtml();
    }
}
