/*
 * Reacts to fragment back-stack changes for a bottom-navigation setup whose tab state lives in
 * Kotlin Ref holders shared with the item-selected listener. The refs are read at call time, so
 * this listener sees whatever the other listener wrote last. The first check brings the selected
 * bottom item back in line after Back undoes a tab switch. The second sends a controller that has
 * no current destination to its graph's id.
 */
package bottomnavigation;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import kotlin.jvm.internal.Ref;

/**
 * When the entry that left the first tab is popped (Back on another tab), selects the first tab
 * again; and gives a tab whose controller lost its destination its graph's start.
 */
public final class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {
    private final Ref.BooleanRef isOnFirstFragment;
    private final FragmentManager fragmentManager;
    private final String firstFragmentTag;
    private final BottomNavigationView bottomNavigationView;
    private final Ref.IntRef firstFragmentGraphId;
    private final MutableLiveData<NavController> selectedNavController;

    public BackStackChangedListener(Ref.BooleanRef isOnFirstFragment, FragmentManager fragmentManager,
                                    String firstFragmentTag, BottomNavigationView bottomNavigationView,
                                    Ref.IntRef firstFragmentGraphId, MutableLiveData<NavController> selectedNavController) {
        this.isOnFirstFragment = isOnFirstFragment;
        this.fragmentManager = fragmentManager;
        this.firstFragmentTag = firstFragmentTag;
        this.bottomNavigationView = bottomNavigationView;
        this.firstFragmentGraphId = firstFragmentGraphId;
        this.selectedNavController = selectedNavController;
    }

    @Override
    public void onBackStackChanged() {
        // Fires only while a non-first tab shows and no entry named firstFragmentTag remains,
        // which means Back has just popped the tab switch. Selecting the first item runs the
        // selection listener, which updates isOnFirstFragment.
        if (!isOnFirstFragment.element && !isOnBackStack(firstFragmentTag)) {
            bottomNavigationView.setSelectedItemId(firstFragmentGraphId.element);
        }
        NavController controller = selectedNavController.getValue();
        if (controller != null && controller.getCurrentDestination() == null) {
            // Navigating to the graph's own id lands on its start destination.
            controller.navigate(controller.getGraph().getId());
        }
    }

    private boolean isOnBackStack(String tag) {
        // Scans every entry by name on each call, so the cost grows with the back-stack size.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if (tag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }
}
