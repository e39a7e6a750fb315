/*
 * An immutable holder of one title string, set once at construction.
 */
package app.html;

/** A generated page's title, which HtmlListFiller sets on the page that it fills. */
public final class HtmlTemplate {

    public final String title;

    public HtmlTemplate(String title) {
        this.title = title;
    }
}
