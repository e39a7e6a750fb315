/*
 * Zero-argument function that checks a flag in the session activity's config. Only when that flag
 * is enabled does it transfer the file to the target through the session and then refresh the
 * target's path. It returns the unit instance in both cases.
 */
package app.files;

import app.extensions.PathActions;
import app.functions.Function0;
import app.items.FileDirItem;
import app.jvm.Lambda;
import app.unit.KotlinUnit;
import app.utils.ActivityUtils;

public final class CleanupContinuation extends Lambda implements Function0 {
    public final TransferSession session;
    public final FileDirItem file;
    public final FileDirItem target;

    public CleanupContinuation(final TransferSession session, final FileDirItem file, final FileDirItem target) {
        // Arity 0 matches the Function0 contract this class implements.
        super(0);
        this.session = session;
        this.file = file;
        this.target = target;
    }

    @Override
    public Object invoke() {
        if (ActivityUtils.config(this.session.activity).isEnabled()) {
            final TransferSession session = this.session;
            final FileDirItem file = this.file;
            final FileDirItem target = this.target;
            session.transferItem(file, target);
            // Runs after the transfer so the refresh covers the item just written.
            PathActions.refreshPath(session.activity, target.path, null);
        }
        return KotlinUnit.INSTANCE;
    }
}
