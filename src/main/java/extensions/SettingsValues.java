package extensions;

/**
 * The app's helpers for paths, file names, MIME types and colours, under the one name that most
 * callers import (the other imports point here).
 */
public final class SettingsValues {

    private SettingsValues() {
    }

    // issue 2: start


    // issue 3: settings
    /** The tint of toolbar menu icons for the settings' theme (0 light: dark icons, else light). */
    public static int iconTint(int theme) {
        return theme == 0 ? 0xFF424242 : 0xFFFFFFFF;
    }


    // issue 4: cloud


    // issue 5: files


    // issue 6: music and video


    // issue 7: browser


    // issue 8: bookmarks


    // issue 9: ad blocking


    // issue 10: web downloads


    // issue 11: device music
}
