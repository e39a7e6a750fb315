package app.bookmarks;

import bookmarks.Bookmark;
import extensions.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Turns the DT children of a bookmarks element into bookmark entries.
 * An H3 child starts a folder whose following sibling is parsed recursively,
 * with the folder title appended to the path after a '/'; an A child becomes an entry.
 */
public final class BookmarkParser {

    @Inject
    public BookmarkParser() {
    }

    /**
     * Entries come back in document order. A folder's nested entries sit where that folder
     * appears.
     */
    public static ArrayList parseBookmarks(String folderPath, Element element) {
        Elements children = element.children();
        ArrayList<Element> entries = new ArrayList<>();

        for (Element child : children) {
            if (child.tagName().equalsIgnoreCase("DT")) {
                entries.add(child);
            }
        }

        ArrayList result = new ArrayList<>();

        for (Element entry : entries) {
            // jsoup throws IndexOutOfBoundsException when a DT has no element child.
            Element immediateChild = entry.child(0);
            List items;
            if (immediateChild.tagName().equalsIgnoreCase("H3")) {
                Element folderContent = immediateChild.nextElementSibling();
                String title = immediateChild.text();
                if (folderPath.length() != 0) {
                    // For example, path "Work" and title "Docs" give "Work/Docs", which becomes
                    // the path for everything nested under that folder.
                    title = folderPath + "/" + title;
                }
                items = parseBookmarks(title, folderContent);
            } else if (immediateChild.tagName().equalsIgnoreCase("A")) {
                // jsoup returns an empty string, not null, when HREF is absent.
                String url = immediateChild.attr("HREF");
                String title = immediateChild.text();
                // An entry keeps the folder built from its enclosing path, with 0 as its third
                // value.
                Bookmark.BookmarkFolder folder = ActivityUtils.folderFromName(folderPath);
                items = Collections.singletonList(new Bookmark.BookmarkEntry(url, title, 0, folder));
            } else {
                // Any other first child adds nothing to the result.
                items = Collections.emptyList();
            }

            result.addAll(items);
        }

        return result;
    }
}
