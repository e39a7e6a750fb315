/*
 * Immutable entry in a cloud listing: its name, path, display path and folder flag, with value
 * equality over all four fields.
 */
package app.cloud.drive;

public final class CloudFileItem {
    public final String fileName;
    public final String filePath;
    public final String displayPath;
    public final boolean isFolder;

    public CloudFileItem(String fileName, String filePath, String displayableFilePath, boolean isFolder) {
        super();
        this.fileName = fileName;
        this.filePath = filePath;
        this.displayPath = displayableFilePath;
        this.isFolder = isFolder;
    }

    @Override
    public String toString() {
        return new StringBuilder("CloudFileItem(fileName=").append(fileName).append(", filePath=").append(filePath).append(", displayableFilePath=").append(displayPath).append(", isFolder=").append(isFolder).append(')').toString();
    }

    @Override
    public int hashCode() {
        // Combines the four fields with the usual multiply-by-31 scheme. A null path counts as 0,
        // and isFolder counts as 1 or 0. For example, with both paths null and isFolder true, the
        // result is fileName.hashCode() * 29791 + 1. It uses the same fields as equals, so equal
        // items hash alike.
        int result = fileName.hashCode();
        result = result * 31 + (filePath == null ? 0 : filePath.hashCode());
        result = result * 31 + (displayPath == null ? 0 : displayPath.hashCode());
        result = result * 31 + (isFolder ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object value) {
        if (this == value) return true;
        if (!(value instanceof CloudFileItem)) return false;
        final CloudFileItem other = (CloudFileItem) value;
        // Fields are compared in declaration order, and the first mismatch returns false; a null
        // path equals only another null.
        if (!java.util.Objects.equals(this.fileName, other.fileName)) return false;

        if (!java.util.Objects.equals(this.filePath, other.filePath)) return false;
        if (!java.util.Objects.equals(this.displayPath, other.displayPath)) {
            return false;
        } else {
            return this.isFolder == other.isFolder;
        }
    }
}
