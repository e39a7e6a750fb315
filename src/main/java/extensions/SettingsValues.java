/*
 * Static string and colour helpers used by file lists, viewers and menus; the class keeps no state
 * and its constructor is private. The path helpers only cut text at the last '/' or '.' and never
 * touch the disk. getExtension, getBaseName and the isAudio/isVideo/isImagePath checks build on
 * getFileName, and getMimeType builds on getExtension and the three extension tables. openFile
 * ties these together: it turns a path into a FileProvider URI, types it with getMimeType and
 * hands it to another app.
 */
package extensions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.axmobileapps.boltbrowser.R;

import java.io.File;
import java.util.Locale;

import models.FileDirItem;

/**
 * The app's helpers for paths, file names, MIME types and colours.
 */
public final class SettingsValues {

    private SettingsValues() {
    }

    /** The tint of toolbar menu icons for the settings' theme (0 light: dark icons, else light). */
    public static int iconTint(int theme) {
        // Colours are opaque ARGB ints, so 0xFF424242 is a dark grey with full alpha.
        return theme == 0 ? 0xFF424242 : 0xFFFFFFFF;
    }

    /** The last segment of a path: "a/b/c" gives "c" (a Drive id from a cloud path). */
    public static String sanitize(String path) {
        // With no '/' lastIndexOf gives -1, so the whole path comes back; a trailing '/' gives an
        // empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The key of the folder holding a path: "/music/a.mp3" gives "/music". */
    public static String getPathKey(String path) {
        int slash = path.lastIndexOf('/');
        // A path with no '/' gives "", and so does a top-level name such as "/a.mp3", whose slash
        // sits at index 0.
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** The text with each occurrence of the filter (any case) drawn in the given colour. */
    public static CharSequence highlightText(String text, String filter, int color) {
        android.text.SpannableString spannable = new android.text.SpannableString(text);
        // Both strings are lower-cased with the root locale, so matching ignores case while the
        // spans still index the original text.
        String lower = text.toLowerCase(java.util.Locale.ROOT);
        String needle = filter.toLowerCase(java.util.Locale.ROOT);
        // An empty filter would match at every index, so the !needle.isEmpty() test ends the loop
        // at once and the text comes back unstyled. Each search resumes after the previous match,
        // so overlapping hits are not coloured twice: "aaa" with filter "aa" colours only the
        // first two letters.
        for (int i = lower.indexOf(needle); i >= 0 && !needle.isEmpty(); i = lower.indexOf(needle, i + needle.length())) {
            // A new span object is made for each match, because setting the same object again
            // would move it rather than add a second range.
            spannable.setSpan(new android.text.style.ForegroundColorSpan(color), i, i + needle.length(), 0);
        }
        return spannable;
    }

    /** Dark grey (0xFF333333) on light colours, white on dark ones. */
    public static int getContrastColor(int color) {
        // Weighted luma of the red, green and blue channels, scaled to 0..1; alpha is ignored.
        // Example: amber 0xFFFFC107 gives (76.2 + 113.3 + 0.8) / 255 ≈ 0.75, which is above 0.5,
        // so dark grey is returned.
        double luminance = (0.299 * android.graphics.Color.red(color) + 0.587 * android.graphics.Color.green(color)
                + 0.114 * android.graphics.Color.blue(color)) / 255;
        return luminance > 0.5 ? 0xFF333333 : android.graphics.Color.WHITE;
    }

    /**
     * Lower-case extensions without the dot, compared exactly with getExtension's result; an
     * extension missing from a table is simply not that media kind.
     */
    private static final String[] AUDIO_EXTENSIONS = {"mp3", "wav", "wma", "ogg", "m4a", "opus", "flac", "aac", "m4b", "mid", "midi", "amr"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "mkv", "webm", "avi", "3gp", "mov", "m4v", "3gpp", "ts", "mpg", "mpeg", "flv", "wmv"};
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "png", "jpeg", "bmp", "webp", "heic", "heif", "gif", "tiff", "tif", "svg"};

    /** The last path segment: "/a/b/song.mp3" gives "song.mp3". */
    public static String getFileName(String path) {
        // Drops one trailing '/' so that the folder path "/a/b/" names "b"; the bare root "/" is
        // kept and yields an empty name.
        String trimmed = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        return trimmed.substring(trimmed.lastIndexOf('/') + 1);
    }

    /** The folder that holds path: "/a/b/song.mp3" gives "/a/b"; a top-level item gives "/". */
    public static String getParentDirectory(String path) {
        String trimmed = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        int slash = trimmed.lastIndexOf('/');
        // An index of 0 ("/a") or -1 ("a") both mean there is no folder above, so "/" is returned;
        // "/a/b/" is first trimmed to "/a/b" and gives "/a".
        return slash <= 0 ? "/" : trimmed.substring(0, slash);
    }

    /** The text after the last dot of the file name, lower-cased; "" when the name has no dot. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Only the file name is searched, so a dot in a folder name ("/x.d/readme") does not
        // count; "a.TAR.GZ" gives "gz".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The file name without its extension: "/a/song.mp3" gives "song". */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // A dot at index 0 marks a hidden name such as ".nomedia", which is kept whole instead of
        // becoming empty.
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /**
     * The comparison is exact and case-sensitive, which works because getExtension already
     * lower-cases.
     */
    private static boolean hasExtension(String path, String[] extensions) {
        String extension = getExtension(path);
        for (String e : extensions) {
            if (e.equals(extension)) return true;
        }
        return false;
    }

    public static boolean isAudio(String path) {
        return hasExtension(path, AUDIO_EXTENSIONS);
    }

    public static boolean isVideo(String path) {
        return hasExtension(path, VIDEO_EXTENSIONS);
    }

    public static boolean isImagePath(String path) {
        return hasExtension(path, IMAGE_EXTENSIONS);
    }

    /** The MIME type of a path or of a bare extension; "" when unknown. */
    public static String getMimeType(String pathOrExtension) {
        // Input with a dot or a slash is read as a path. Anything else is taken as the extension
        // itself, because getExtension("mp3") would find no dot and give "".
        String extension = pathOrExtension.contains(".") || pathOrExtension.contains("/")
                ? getExtension(pathOrExtension) : pathOrExtension.toLowerCase(Locale.ROOT);
        // The platform table is tried first; the fallbacks below only run for extensions it does
        // not know.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type != null) return type;
        // The leading dot turns a bare extension into a name that getExtension splits back to the
        // same text. Example: an unmapped "opus" becomes "audio/opus".
        if (hasExtension("." + extension, AUDIO_EXTENSIONS)) return "audio/" + extension;
        if (hasExtension("." + extension, VIDEO_EXTENSIONS)) return "video/" + extension;
        if (hasExtension("." + extension, IMAGE_EXTENSIONS)) return "image/" + extension;
        switch (extension) {
            case "pdf": return "application/pdf";
            case "zip": return "application/zip";
            case "txt": return "text/plain";
            default: return "";
        }
    }

    public static FileDirItem toFileDirItem(Context context, File file) {
        // list() gives null for a non-directory or when the folder cannot be read; both cases
        // count as zero children.
        String[] children = file.isDirectory() ? file.list() : null;
        return new FileDirItem(file.getAbsolutePath(), file.getName(), file.isDirectory(),
                children == null ? 0 : children.length, file.length(), file.lastModified());
    }

    /**
     * Opens path in another app ("open with"): a view intent on the app's FileProvider URI with
     * the file's MIME type, through the chooser when forceChooser is set.
     */
    public static void openFile(Activity activity, Object caller, String path, boolean forceChooser, int flags) {
        File file = new File(path);
        if (!file.exists()) {
            ActivityUtils.showToast(activity, R.string.unknown_error_occurred, Toast.LENGTH_SHORT);
            return;
        }
        // The authority must match a FileProvider declared for this package, and FileProvider
        // throws IllegalArgumentException for a file outside its configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        String mimeType = getMimeType(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType.isEmpty() ? "*/*" : mimeType);
        // The read grant lets the receiving app open the content URI; the flags the caller passes
        // are added on top.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | flags);
        try {
            // With forceChooser the user picks an app every time; otherwise the system may use a
            // default handler. If no app can handle the intent, ActivityNotFoundException is
            // raised and reported with the same toast as a missing file.
            activity.startActivity(forceChooser ? Intent.createChooser(intent, activity.getString(R.string.action_open)) : intent);
        } catch (ActivityNotFoundException e) {
            ActivityUtils.showToast(activity, R.string.unknown_error_occurred, Toast.LENGTH_SHORT);
        }
    }
}
