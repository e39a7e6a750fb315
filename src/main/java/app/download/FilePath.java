/*
 * Holds a file path string that is checked to be non-null when the object is constructed.
 */
package app.download;

import java.util.Objects;

public final class FilePath {

    public final String filePath;

    public FilePath(String filePath) {
        Objects.requireNonNull(filePath, "filePath");
        this.filePath = filePath;
    }
}
