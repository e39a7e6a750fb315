/*
 * BrowserFragment.updateUrl switches on these to show the host, the whole URL or the current tab's
 * title.
 */
package app.browser;

/**
 * Each constant has an explicit number, so reordering the constants leaves getValue unchanged.
 */
public enum UrlDisplay implements preferences.IntEnum {
    DOMAIN(0),
    URL(1),
    TITLE(2);

    private final int value;

    UrlDisplay(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
