/*
 * Handles bottom tab selection by swapping NavHostFragments inside one FragmentManager. It shares
 * state with the back-stack listener through Kotlin Ref holders (the current tab's tag and whether
 * it is the first tab) and publishes the chosen tab's NavController through LiveData. Every switch
 * first pops back to the first tab. For any other tab it then commits one transaction that
 * attaches the tab, makes it the primary navigation fragment and detaches the rest, added to the
 * back stack under the first tab's tag.
 */
package bottomnavigation;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Ref;

/**
 * Switches the bottom tabs: the selected tab's nav host is attached and becomes the primary
 * navigation fragment, the others are detached, and leaving the first tab is one back-stack entry
 * named after the first tab, so Back returns there. Each host keeps its own back stack.
 */
public final class NavItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    private final FragmentManager fragmentManager;
    private final SparseArray<String> graphIdToTagMap;
    private final Ref.ObjectRef<String> selectedItemTag;
    private final String firstFragmentTag;
    private final Ref.BooleanRef isOnFirstFragment;
    private final MutableLiveData<NavController> selectedNavController;

    public NavItemSelectedListener(FragmentManager fragmentManager, SparseArray<String> graphIdToTagMap,
                                   Ref.ObjectRef<String> selectedItemTag, String firstFragmentTag,
                                   Ref.BooleanRef isOnFirstFragment, MutableLiveData<NavController> selectedNavController) {
        this.fragmentManager = fragmentManager;
        this.graphIdToTagMap = graphIdToTagMap;
        this.selectedItemTag = selectedItemTag;
        this.firstFragmentTag = firstFragmentTag;
        this.isOnFirstFragment = isOnFirstFragment;
        this.selectedNavController = selectedNavController;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // After the state is saved a commit would throw, so the selection is refused and the
        // bottom bar keeps its old item.
        if (fragmentManager.isStateSaved()) {
            return false;
        }
        String newlySelectedItemTag = graphIdToTagMap.get(item.getItemId());
        // An unknown id or a reselection of the current tab returns false before any transaction
        // is built.
        if (newlySelectedItemTag == null || newlySelectedItemTag.equals(selectedItemTag.element)) {
            return false;
        }
        // Pops the single entry left by a previous switch, including that entry itself, so the
        // stack never holds more than one tab switch. For the first tab, this pop alone brings it
        // back.
        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The cast assumes every mapped tag names a NavHostFragment already added to this manager.
        NavHostFragment selectedFragment = (NavHostFragment) fragmentManager.findFragmentByTag(newlySelectedItemTag);
        // The first tab needs no transaction of its own, because undoing the popped entry
        // reattaches it.
        if (!newlySelectedItemTag.equals(firstFragmentTag)) {
            FragmentTransaction transaction = fragmentManager.beginTransaction()
                    .attach(selectedFragment)
                    .setPrimaryNavigationFragment(selectedFragment);
            for (int i = 0; i < graphIdToTagMap.size(); i++) {
                String tag = graphIdToTagMap.valueAt(i);
                if (!tag.equals(newlySelectedItemTag)) {
                    transaction.detach(fragmentManager.findFragmentByTag(tag));
                }
            }
            // Named after the first tab, not the new one, so the next switch or Back finds and
            // pops it. Example: going from the first tab to B and then to C leaves one entry,
            // because the switch to C first popped B's entry.
            transaction.addToBackStack(firstFragmentTag)
                    .setReorderingAllowed(true)
                    .commit();
        }
        // These fields change at once, while the committed transaction runs later on the main
        // thread.
        selectedItemTag.element = newlySelectedItemTag;
        isOnFirstFragment.element = newlySelectedItemTag.equals(firstFragmentTag);
        // selectedFragment can be the first tab's host. Its NavController goes out to observers
        // such as the back-stack listener.
        selectedNavController.setValue(selectedFragment.getNavController());
        return true;
    }
}
