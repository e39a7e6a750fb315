/*
 * Immutable holder for one suggested site: a label, a display name, a target url and a recommended
 * flag, all set at construction.
 */
package bookmarks;

/** A recommended site offered among the browser's suggestions. */
public final class SuggestionEntry {
    public final String label;
    public final String name;
    public final String url;
    public final boolean recommended;

    public SuggestionEntry(String label, String name, String url, boolean recommended) {
        this.label = label;
        this.name = name;
        this.url = url;
        this.recommended = recommended;
    }
}
