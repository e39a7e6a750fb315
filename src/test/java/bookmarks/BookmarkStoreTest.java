/*
 * Checks BookmarkRepository's rules through the application's shared instance, blocking on each Rx
 * result. add returns false for a blank or already stored URL, and when the title is blank it
 * stores the URL as the title. update replaces the title and folder but keeps the id, and ignores
 * an entry with a blank address. Folders are built with ActivityUtils.folderFromName, where null
 * means the root.
 */
package bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinevo.android.mymedia.app.MyMediaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import extensions.ActivityUtils;

/** The bookmark store's rules: one row per URL, blank input, edits in place, folders. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkStoreTest {

    /**
     * The first test's counts assume the store holds none of these URLs when it starts.
     */
    private final BookmarkRepository store = MyMediaApplication.instance.appComponent.bookmarkRepository;

    /**
     * Order 0 and a folder made from its name; a null name puts the entry in the root.
     */
    private static Bookmark.BookmarkEntry entry(String url, String title, String folder) {
        return new Bookmark.BookmarkEntry(url, title, 0, ActivityUtils.folderFromName(folder));
    }

    @Test
    public void addRejectsBlankAndDuplicateUrlsAndFillsBlankTitles() {
        assertTrue(store.add(entry("https://a.org/", "A", null)).blockingGet());
        // A URL already stored is refused even with a different title.
        assertFalse(store.add(entry("https://a.org/", "Again", null)).blockingGet());
        assertFalse(store.add(entry("  ", "No address", null)).blockingGet());
        // A blank title is accepted; the URL becomes the title, as checked below.
        assertTrue(store.add(entry("https://b.org/", " ", "Work")).blockingGet());
        List<Bookmark.BookmarkEntry> root = store.getBookmarksFromFolder(null).blockingGet();
        // Only the first entry is in the root; the second went to Work.
        assertEquals(1, root.size());
        assertEquals("A", root.get(0).getTitle());
        Bookmark.BookmarkEntry b = store.getBookmarksFromFolder("Work").blockingGet().get(0);
        assertEquals("https://b.org/", b.getTitle());
        assertEquals(List.of("Work"), store.getFolderNames().blockingGet());
    }

    @Test
    public void updateRenamesInPlaceAndDeleteRemoves() {
        store.add(entry("https://a.org/", "A", null)).blockingGet();
        Bookmark.BookmarkEntry stored = store.getAllBookmarks().blockingGet().get(0);
        // The new entry carries the stored id, so the row is changed in place instead of added.
        store.update(stored, new Bookmark.BookmarkEntry("https://a.org/", "Renamed", stored.id,
                ActivityUtils.folderFromName("News"))).blockingAwait();
        // a blank address leaves the bookmark as it was
        store.update(stored, entry("", "Lost", null)).blockingAwait();
        List<Bookmark.BookmarkEntry> all = store.getAllBookmarks().blockingGet();
        assertEquals(1, all.size());
        assertEquals("Renamed", all.get(0).getTitle());
        assertEquals(stored.id, all.get(0).id);
        assertEquals("News", all.get(0).folder.getTitle());
        // addBookmark takes a folder name and a URL, so the News folder ends up holding both
        // entries.
        store.addBookmark("News", "https://c.org/").blockingAwait();
        // Deleting the renamed entry leaves only the one added by addBookmark.
        store.deleteBookmark(all.get(0)).blockingAwait();
        assertEquals(List.of("https://c.org/"), urls(store.getAllBookmarks().blockingGet()));
        store.deleteAllBookmarks().blockingAwait();
        assertTrue(store.getAllBookmarks().blockingGet().isEmpty());
    }

    private static List<String> urls(List<Bookmark.BookmarkEntry> entries) {
        return entries.stream().map(Bookmark.BookmarkEntry::getUrl).collect(java.util.stream.Collectors.toList());
    }
}
