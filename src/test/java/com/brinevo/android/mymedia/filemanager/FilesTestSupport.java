/*
 * Static helpers shared by the file-list tests: they reset FileProvider's cached roots, pump the
 * main looper until a condition holds, and read or lay out the rows of a MyRecyclerView through
 * its ItemsAdapter. row builds on shownNames, so both see the adapter's items in the same order
 * and positions match.
 */
package com.brinevo.android.mymedia.filemanager;

import android.os.Looper;
import android.view.View;

import adapters.ItemsAdapter;

import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView;

import items.ListItem;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the file lists and the files tab. */
public final class FilesTestSupport {
    private FilesTestSupport() {
    }

    /** FileProvider caches its roots statically; each Robolectric test has new folders. */
    public static void resetFileProvider() throws Exception {
        // Reflection on the private static field; clearing it makes the next getUriForFile read
        // the roots again for this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; on timeout it returns without failing,
        // so callers assert afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs anything posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names the list shows, in order. */
    public static List<String> shownNames(MyRecyclerView list) {
        List<String> names = new ArrayList<>();
        ItemsAdapter adapter = (ItemsAdapter) list.getAdapter();
        // A list with no adapter yet yields an empty list instead of throwing.
        if (adapter != null) {
            for (ListItem item : adapter.listItems) names.add(item.name);
        }
        return names;
    }

    /** The row of the item with this name, laid out so that it can be tapped. */
    public static View row(MyRecyclerView list, String name) {
        int position = shownNames(list).indexOf(name);
        if (position < 0) throw new AssertionError(name + " is not shown: " + shownNames(list));
        // A tall exact size of 4000 px lays out enough rows that the wanted position gets a view
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
