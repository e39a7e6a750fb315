/*
 * Holds one path normaliser that runs before file names are appended.
 */
package files;

/** Path helpers of the downloads. */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** The path with one leading and one trailing slash, so a file name can be appended: "a" -> "/a/". */
    public static String addNecessarySlashes(String path) {
        // null or empty becomes the root "/"; "a/b" becomes "/a/b/", and a path that already has
        // both slashes is returned unchanged.
        if (path == null || path.isEmpty()) {
            return "/";
        }
        if (path.charAt(path.length() - 1) != '/') {
            path = path + '/';
        }
        if (path.charAt(0) != '/') {
            path = '/' + path;
        }
        return path;
    }
}
