/*
 * One-argument function that takes a Boolean. When it is true, the path of every source item in
 * the session is deleted; when it is false, nothing happens.
 */
package app.files;

import app.extensions.PdfConstants;
import app.functions.Function1;
import app.items.FileDirItem;
import app.jvm.Lambda;
import app.unit.KotlinUnit;

public final class RemoveFilesContinuation extends Lambda implements Function1 {
    public final TransferSession session;

    public RemoveFilesContinuation(final TransferSession session) {
        super(1);
        this.session = session;
    }

    @Override
    public Object invoke(final Object o) {
        // The argument is cast and unboxed, so a null or non-Boolean value throws.
        if ((Boolean) o) {
            final TransferSession session = this.session;
            for (final FileDirItem item : session.sourceItems) {
                // Each deletion is issued in turn with a null callback, and no result is checked
                // between items.
                PdfConstants.deletePath(session.activity, item.path, null);
            }
        }
        return KotlinUnit.INSTANCE;
    }
}
