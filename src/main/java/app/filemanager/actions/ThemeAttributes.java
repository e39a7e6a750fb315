package app.filemanager.actions;

/**
 * Holds a fixed array of attribute ids; the class cannot be instantiated.
 */
public final class ThemeAttributes {
    public static final int[ ] themeAttrs;
    static {
        themeAttrs = new int[] {2130969825, 2130969826,
                2130969827, 2130969828};
    }

    private ThemeAttributes() {

    }
}
