package bookmarks;

import com.brinevo.android.mymedia.browser.database.WebPage;

import java.util.Objects;

/**
 * A bookmark list item: an entry (a saved page, in a folder) or a folder. Folders are one level
 * deep under the root; the root folder has an empty title.
 */
public abstract class Bookmark extends WebPage {

    protected Bookmark(String url, String title) {
        super(url, title);
    }

    /** What makes two items the same row across list updates. */
    public abstract String getKey();

    public static final class BookmarkEntry extends Bookmark {
        /** Its place in the store; 0 for one not stored yet. */
        public final int id;
        public final BookmarkFolder folder;

        public BookmarkEntry(String url, String title, int id, BookmarkFolder folder) {
            super(url, title);
            this.id = id;
            this.folder = folder;
        }

        @Override
        public String getKey() {
            // The URL is the key, so an entry edited to a new URL counts as a different row, while
            // a title change does not.
            return getUrl();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BookmarkEntry)) {
                return false;
            }
            BookmarkEntry e = (BookmarkEntry) o;
            // Folder equality is by title, so entries in two different folder objects with the
            // same name can still compare equal.
            return id == e.id && Objects.equals(getUrl(), e.getUrl()) && Objects.equals(getTitle(), e.getTitle())
                    && Objects.equals(folder, e.folder);
        }

        @Override
        public int hashCode() {
            return Objects.hash(getUrl(), getTitle(), id, folder);
        }

        @Override
        public String toString() {
            return getTitle() + " <" + getUrl() + "> in '" + folder.getTitle() + "'";
        }
    }

    public static final class BookmarkFolder extends Bookmark {
        public static final BookmarkFolder ROOT = new BookmarkFolder("");

        public BookmarkFolder(String title) {
            super("folder://" + title, title);
        }

        public boolean isRoot() {
            // Any folder with an empty title counts as root, not only the ROOT instance.
            return getTitle().isEmpty();
        }

        @Override
        public String getKey() {
            return getUrl();
        }

        @Override
        public boolean equals(Object o) {
            // Compares titles only, because the url is derived from the title and adds nothing.
            // hashCode hashes the same title, so the two stay consistent.
            return o instanceof BookmarkFolder && ((BookmarkFolder) o).getTitle().equals(getTitle());
        }

        @Override
        public int hashCode() {
            return getTitle().hashCode();
        }
    }
}
