/*
 * Finds a tab's NavHostFragment by tag, or creates one and adds it, so a second call with the same
 * tag returns the same instance.
 */
package utils

import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.axmobileapps.boltbrowser.R

/** The tab's nav host under [fragmentTag], created over [navGraphId] in the tab container if absent. */
fun obtainNavHostFragment(fragmentManager: FragmentManager, fragmentTag: String, navGraphId: Int): NavHostFragment {
    val existing = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
    if (existing != null) return existing
    val navHostFragment = NavHostFragment.create(navGraphId)
    // commitNow makes the fragment findable by its tag before the call returns, so an immediate
    // second call does not add a duplicate.
    fragmentManager.beginTransaction()
        .add(R.id.nav_host_container, navHostFragment, fragmentTag)
        .commitNow()
    return navHostFragment
}
