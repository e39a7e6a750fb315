package extensions;

/**
 * The app's helpers for activities, fragments and contexts, under the one name that most callers
 * import (the other imports point here).
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    // issue 2: start


    // issue 3: settings


    // issue 4: cloud


    // issue 5: files


    // issue 6: music and video


    // issue 7: browser


    // issue 8: bookmarks
    /** The bookmark folder with this name; a blank or null name is the root folder. */
    public static bookmarks.BookmarkEditor.BookmarkFolder folderFromName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return bookmarks.BookmarkEditor.BookmarkFolder.ROOT;
        }
        return new bookmarks.BookmarkEditor.BookmarkFolder(name.trim());
    }


    // issue 9: ad blocking


    // issue 10: web downloads


    // issue 11: device music
}
