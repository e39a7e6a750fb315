package app.filemanager;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import java.util.ArrayList;

import fj.Function1;
import fj.Function2;
import gj.Lambda;
import items.ListItem;
import ui.Unit;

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
    public final Object b(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        this.callback.m(this.path, ItemsFragment.toListItems(this.fragment, arrayList));
        return Unit.a;
    }
}
