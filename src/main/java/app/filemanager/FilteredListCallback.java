/*
 * Converts a raw listing into list items. invoke receives the ArrayList a lister produced,
 * converts it with ItemsFragment.toListItems, and forwards it to the callback with the path
 * captured at construction. The result therefore stays tagged with the folder that was requested.
 */
package app.filemanager;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import items.ListItem;
import kotlin.Unit;

public final class FilteredListCallback extends Lambda implements Function1 {
    public final Function2<String, ArrayList<ListItem>, Unit> callback;
    public final String path;
    public final ItemsFragment fragment;

    public FilteredListCallback(ItemsFragment fragment, String path, Function2 callback) {
        super(1);
        this.callback = callback;
        this.path = path;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object result) {
        ArrayList fileDirItems = (ArrayList) result;
        this.callback.invoke(this.path, ItemsFragment.toListItems(this.fragment, fileDirItems));
        return Unit.INSTANCE;
    }
}
