/*
 * Describes one file-system entry for the listing screens. The caller sets path, name and the
 * flags, while getParentPath and exists read the disk through java.io.File each time they are
 * called.
 */
package models;

import java.io.File;

/** A file or folder as the file screens list it. */
public class FileDirItem {
    public String path;
    public String name;
    public boolean isDirectory;
    public int children;
    public long size;
    public long modified;

    public FileDirItem(String path, String name, boolean isDirectory, int children, long size, long modified) {
        this.path = path;
        this.name = name;
        this.isDirectory = isDirectory;
        this.children = children;
        this.size = size;
        this.modified = modified;
    }

    public FileDirItem(String path, String name, boolean isDirectory) {
        // The short form leaves the child count, size and modified time at 0.
        this(path, name, isDirectory, 0, 0L, 0L);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getParentPath() {
        String parent = new File(path).getParent();
        // File.getParent returns null both for a bare name and for the root, so both map to "/".
        return parent == null ? "/" : parent;
    }

    public boolean exists() {
        return new File(path).exists();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FileDirItem)) return false;
        FileDirItem other = (FileDirItem) o;
        // Every field takes part, so an entry whose size, time or child count changed on disk
        // counts as a different item.
        return path.equals(other.path) && isDirectory == other.isDirectory && size == other.size
                && modified == other.modified && children == other.children && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Hashes only path, size and modified, which are a subset of the fields equals compares,
        // so equal items always share a hash. For example, size 5 and modified 3 add 5 xor 3 = 6.
        return path.hashCode() * 31 + (int) (size ^ modified);
    }

    @Override
    public String toString() {
        // Leaves out size, time and child count.
        return "FileDirItem(path=" + path + ", name=" + name + ", isDirectory=" + isDirectory + ")";
    }
}
