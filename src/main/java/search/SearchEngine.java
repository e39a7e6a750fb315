/*
 * Each constant pairs a display title with the query prefix that the search text is appended to.
 */
package search;

/** The search engines the general settings offer; the browser searches with queryUrl + the query. */
public enum SearchEngine {
    GOOGLE("Google", "https://www.google.com/search?q="),
    BING("Bing", "https://www.bing.com/search?q="),
    DUCKDUCKGO("DuckDuckGo", "https://duckduckgo.com/?q="),
    YAHOO("Yahoo", "https://search.yahoo.com/search?p=");

    public final String title;
    public final String queryUrl;

    SearchEngine(String title, String queryUrl) {
        this.title = title;
        this.queryUrl = queryUrl;
    }

    /** The engine whose query url this is, or null for a url of none of them. */
    public static SearchEngine forUrl(String queryUrl) {
        // Matching uses exact string equality, so a prefix that differs in case or carries extra
        // parameters finds no engine.
        for (SearchEngine engine : values()) {
            if (engine.queryUrl.equals(queryUrl)) {
                return engine;
            }
        }
        return null;
    }
}
