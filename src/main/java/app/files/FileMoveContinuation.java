/*
 * One-argument function that receives a list of FileDirItems and copies, through the session, each
 * item missing under the prefix. The source path is this file's path plus the item name, and the
 * destination is the prefix plus the item name. After the loop, the file is recorded in the
 * session's processed directories.
 */
package app.files;

import app.extensions.PdfConstants;
import app.functions.Function1;
import app.items.FileDirItem;
import app.jvm.Lambda;
import app.unit.KotlinUnit;

import java.util.ArrayList;

public final class FileMoveContinuation extends Lambda implements Function1 {

    public final String prefix;

    public final TransferSession session;

    public final FileDirItem file;


    @Override
    public Object invoke(final Object o) {
        // Unchecked cast, so an argument that is not a list of FileDirItem fails here or inside
        // the loop.
        final ArrayList<FileDirItem> list = (ArrayList<FileDirItem>) o;
        for (final FileDirItem item : list) {
            final String str = this.prefix + "/" + item.name;
            // With prefix /dst and item a.txt, /dst/a.txt is checked. An existing path is skipped
            // rather than copied over.
            if (!PdfConstants.pathExists(this.session.activity, str)) {
                final String str2 = this.file.path + "/" + item.name;
                boolean isDirectory = item.isDirectory;
                long size = item.size;
                // The source item carries the listed size, while the destination gets size 0 and a
                // different trailing flag value.
                this.session.copyItem(
                        new FileDirItem(str2, item.name, isDirectory, 0, size, 0L, 224),
                        new FileDirItem(str, item.name, item.isDirectory, 0, 0L, 0L, 248)
                );
            }
        }
        // Added even when nothing was copied, including for an empty list.
        this.session.processedDirs.add(file);
        return KotlinUnit.INSTANCE;
    }


    public FileMoveContinuation(final String prefix, final TransferSession session, final FileDirItem file) {
        super(1);
        this.prefix = prefix;
        this.session = session;
        this.file = file;
    }
}
