/*
 * Extends FileDirItem with a flag, so section headers and entries share one list type.
 */
package items;

import models.FileDirItem;

/** A row of the file list: a file or folder, or a section title. */
public class ListItem extends FileDirItem {
    /**
     * Mutable, so a row can be switched between header and entry after it is created.
     */
    public boolean isSectionTitle;

    public ListItem(String path, String name, boolean isDirectory, int children, long size, long modified, boolean isSectionTitle) {
        super(path, name, isDirectory, children, size, modified);
        this.isSectionTitle = isSectionTitle;
    }
}
