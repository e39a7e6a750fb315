/*
 * Handles a click on a settings entry by navigating the fragment's navigation graph to
 * destinationId. The fragment must sit inside a NavHostFragment, or findNavController throws.
 */
package preferences;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

/** Opens a settings sub-screen: navigates the fragment's NavController by the graph's action id. */
public final class PreferenceNavigationListener implements Preference.OnPreferenceClickListener {

    public final int destinationId;
    public final int kind;
    public final Fragment fragment;

    public PreferenceNavigationListener(int destinationId, int kind, Fragment fragment) {
        this.destinationId = destinationId;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        NavHostFragment.findNavController(fragment).navigate(destinationId);
        // Returning true tells the preference that the click was handled.
        return true;
    }
}
