package app.filemanager;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import items.ListItem;
import kotlin.Unit;

/**
 * Turns a raw item list into list items and reports it under the path given at construction, not
 * under one taken from the result.
 */
public final class FilteredListCallback extends Lambda implements Function1 {
    public final Function2<String, ArrayList<ListItem>, Unit> callback;
    public final String path;
    public final ItemsFragment fragment;

    public FilteredListCallback(ItemsFragment itemsFragment, String str, Function2 function2) {
        super(1);
        this.callback = function2;
        this.path = str;
        this.fragment = itemsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        this.callback.invoke(this.path, ItemsFragment.toListItems(this.fragment, arrayList));
        return Unit.INSTANCE;
    }
}
