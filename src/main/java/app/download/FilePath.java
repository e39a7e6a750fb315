package app.download;

import gj.g_2;

/**
 * Immutable holder for one path string, set once at construction.
 */
public final class FilePath {

    public final String filePath;

    public FilePath(String filePath) {
        g_2.f(filePath, "filePath");
        this.filePath = filePath;
    }
}
