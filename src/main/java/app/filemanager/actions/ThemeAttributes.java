package app.filemanager.actions;

/**
 * Holds the TabCountView attribute ids; the class cannot be instantiated.
 */
public final class ThemeAttributes {
    public static final int[ ] themeAttrs;
    static {
        themeAttrs = com.axmobileapps.boltbrowser.R.styleable.TabCountView;
    }

    private ThemeAttributes() {

    }
}
