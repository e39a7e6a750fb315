/*
 * Defers a refresh of one captured path: invoke calls the fragment's refreshPath with it and
 * returns Unit, so it fits wherever a no-argument Kotlin function is expected.
 */
package app.filemanager;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class RefreshPathAction extends Lambda implements Function0 {
    public final ItemsFragment fragment;
    public final String path;

    public RefreshPathAction(ItemsFragment fragment, String path) {
        super(0);
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        this.fragment.refreshPath(this.path);
        return Unit.INSTANCE;
    }
}
