/*
 * Resets a bottom-navigation tab when it is tapped again. Each tab has its own NavHostFragment,
 * found by tag through graphIdToTagMap. Reselecting a tab pops that host's back stack down to its
 * start screen.
 */
package listeners;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Tapping the selected tab again pops that tab back to its graph's start destination. */
public final class NavItemReselectedListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    /** The caller's kind number (6: bottom-tab reselection). */
    public final int kind;
    /**
     * Maps bottom menu item ids to the tags their NavHostFragments were added under.
     */
    private final SparseArray<String> graphIdToTagMap;
    private final FragmentManager fragmentManager;

    public NavItemReselectedListener(int kind, SparseArray<String> graphIdToTagMap, FragmentManager fragmentManager) {
        this.kind = kind;
        this.graphIdToTagMap = graphIdToTagMap;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onNavigationItemReselected(MenuItem item) {
        String tag = graphIdToTagMap.get(item.getItemId());
        NavHostFragment selectedFragment = (NavHostFragment) fragmentManager.findFragmentByTag(tag);
        // No fragment under that tag means there is nothing to reset.
        if (selectedFragment == null) {
            return;
        }
        NavController navController = selectedFragment.getNavController();
        // inclusive = false keeps the start destination itself. If the start destination is not on
        // the stack, popBackStack returns false and nothing changes.
        navController.popBackStack(navController.getGraph().getStartDestination(), false);
    }
}
