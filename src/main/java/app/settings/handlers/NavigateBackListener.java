/*
 * Click listener that forwards a toolbar tap to the hosting activity's onBackPressed.
 */
package app.settings.handlers;

import android.view.View;

import androidx.fragment.app.Fragment;

/** The settings toolbar's navigation icon: goes back as the back key does. */
public final class NavigateBackListener implements View.OnClickListener {

    public final Fragment fragment;

    public NavigateBackListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // the click arrives.
        fragment.requireActivity().onBackPressed();
    }
}
