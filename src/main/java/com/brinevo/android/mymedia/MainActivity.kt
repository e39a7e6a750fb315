/*
 * Hosts the app's bottom-navigation tabs and forwards activity events to the current fragment.
 * onCreate fills its injected fields from the application's component before super.onCreate,
 * starts the ad SDKs, updates run-count and storage-path preferences, and refetches suggestions
 * when the cache is empty or stale. setUpBottomNavigation gives each tab its own nav host
 * fragment, keeps only the selected one attached, and wires listeners that share mutable Ref
 * holders. It runs once per creation: from onCreate on a fresh start, or from
 * onRestoreInstanceState after recreation. Back, key, focus, new-intent and state-restore events
 * go first to the current fragment when it implements BrowserCallbacks.
 */
package com.brinevo.android.mymedia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController

import bottomnavigation.BackStackChangedListener
import bottomnavigation.NavItemSelectedListener

import app.browser2.BrowserCallbacks
import app.filemanager.actions.AdInitListener
import app.filemanager.actions.RateAppCallback

import com.applovin.sdk.AppLovinSdk
import com.axmobileapps.boltbrowser.R
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.brinevo.android.mymedia.app.MyMediaApplication
import com.brinevo.android.mymedia.browser.suggestions.models.FetchSuggestionsParams

import di.AppComponentImpl

import extensions.ActivityBackgroundTask
import extensions.ActivityUtils
import extensions.getCurrentFragment
import extensions.getInternalStoragePath
import extensions.handleAppProtection

import helpers.runOnBackgroundThread

import io.branch.referral.Branch

import java.util.Date

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import listeners.NavItemReselectedListener

import permissions.PermissionManager

import rating.RatingPrompter

import referral.ReferralCallback

import sdkinit.SdkInitListener

import suggestions.SaveSuggestionsAction
import suggestions.SuggestionsCallback
import suggestions.SuggestionsRepository

import ui.tabs.TabDestination

import utils.obtainNavHostFragment

class MainActivity : AppCompatActivity() {

    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var rateService: RatingPrompter

    @Inject
    lateinit var fetchSuggestionsRepository: SuggestionsRepository

    private lateinit var bottomNavigationView: BottomNavigationView

    @JvmField
    var wasProtectionHandled = false

    /**
     * One callback instance, shared by the Branch session init in onStart and the reInit in
     * onNewIntent.
     */
    private val referralCallback: ReferralCallback = ReferralCallback(this, 19)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The @Inject fields are filled here by hand from the component's providers, before
        // super.onCreate, which may restore fragments that use them. The cast throws
        // ClassCastException if the component is any other implementation.
        val appComponent = (application as MyMediaApplication).appComponent
        appComponent as AppComponentImpl
        appContext = appComponent.contextProvider.get()
        rateService = appComponent.rateService()

        fetchSuggestionsRepository =
            appComponent.fetchSuggestionsRepositoryProvider.get()

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        // After recreation the bar has not restored its selected item yet; onRestoreInstanceState
        // sets the tabs up then.
        if (savedInstanceState == null) {
            setUpBottomNavigation()
        }

        if (savedInstanceState == null) {
            // After recreation, onRestoreInstanceState runs this check instead, and skips it when
            // the saved flag says it already passed.
            handleAppProtection(RateAppCallback(this))
        }

        // These SDK starts run on every onCreate, recreations included.
        MobileAds.initialize(this, AdInitListener())
        AppLovinSdk.getInstance(this).setMediationProvider("max")
        AppLovinSdk.getInstance(this).initializeSdk(SdkInitListener(16))

        val baseConfig = ActivityUtils.getPreferenceStore(this)
        val internalStoragePath = getInternalStoragePath()
        baseConfig.prefs.edit().putString("internal_storage_path", internalStoragePath).apply()
        runOnBackgroundThread(ActivityBackgroundTask(this))
        ActivityUtils.getPreferenceStore(this).prefs.edit().putString("app_id", "io.branch.referral").apply()
        val runCountConfig = ActivityUtils.getPreferenceStore(this)
        // A missing key reads as 0, so the first launch stores 1. The count rises on every
        // onCreate, including recreations after a configuration change.
        val appRunCount = runCountConfig.prefs.getInt("app_run_count", 0) + 1
        runCountConfig.prefs.edit().putInt("app_run_count", appRunCount).apply()
        // The rating prompt counts its days from the first launch.
        if (appRunCount == 1) {
            runCountConfig.prefs.edit().putLong(runCountConfig.firstLaunchKey, System.currentTimeMillis()).apply()
        }

        val repository = fetchSuggestionsRepository
        var lastFetchDate: Date? = null
        // The contains check keeps lastFetchDate null when nothing was ever fetched, rather than
        // the 1970 epoch that the 0L default would give.
        if (repository.prefs.contains("LAST_FETCH_DATE")) {
            lastFetchDate = Date(repository.prefs.getLong("LAST_FETCH_DATE", 0L))
        }
        val storedSuggestions = repository.getCachedSuggestions()
        // Fetch again when nothing is stored or the last fetch is older than three days
        if (storedSuggestions.isNullOrEmpty() || lastFetchDate == null ||
            Date().time - lastFetchDate.time > 259200000L
        ) {
            // Worked example: a last fetch four days ago gives 345,600,000 ms, more than
            // 259,200,000 (3 × 86,400,000), so a request goes out. enqueue runs it asynchronously,
            // and the response goes to a SuggestionsCallback built around a SaveSuggestionsAction
            // for this repository.
            repository.service.api
                .fetchSuggestions(FetchSuggestionsParams(BuildConfig.VERSION_CODE, BuildConfig.APPLICATION_ID))
                .enqueue(SuggestionsCallback(SaveSuggestionsAction(repository)))
        }
    }

    /**
     * Runs from onCreate on a fresh launch, or from onRestoreInstanceState after recreation. Each
     * tab gets a nav host fragment tagged "bottomNavigation#<index>", and only the selected tab's
     * host stays attached.
     */
    private fun setUpBottomNavigation() {
        bottomNavigationView = findViewById(R.id.bottom_navigation_view)

        val navItems = listOf(
            TabDestination.BrowserTab(),
            TabDestination.OtherTab(),
            TabDestination.CloudTab(),
            TabDestination.SettingsTab()
        )

        // findItem returns null for an id the menu lacks, so that item is simply not touched.
        navItems.forEach { navItem ->
            bottomNavigationView.menu.findItem(navItem.menuId)?.isVisible = true
        }

        val navGraphIds = navItems.map { it.navGraphRes }
        val fragmentManager = supportFragmentManager
        val launchIntent = intent
        // Maps each graph id to its host fragment's tag. Selection is matched by comparing menu
        // item ids with graph ids, so each tab's menu item id must equal its graph's id.
        val graphIdToTagMap = SparseArray<String>()
        val selectedNavController = MutableLiveData<NavController>()
        // Holders shared with the navigation listeners below
        val firstFragmentGraphId = Ref.IntRef()

        navGraphIds.forEachIndexed { index, navGraphId ->
            val fragmentTag = "bottomNavigation#$index"
            val navHostFragment = obtainNavHostFragment(fragmentManager, fragmentTag, navGraphId)
            val graphId = navHostFragment.navController.graph.id
            if (index == 0) {
                firstFragmentGraphId.element = graphId
            }
            graphIdToTagMap.put(graphId, fragmentTag)
            if (bottomNavigationView.selectedItemId == graphId) {
                selectedNavController.value = navHostFragment.navController
                val isPrimaryNavFragment = index == 0
                val transaction = fragmentManager.beginTransaction()
                transaction.attach(navHostFragment)
                // Only the first tab becomes the primary navigation fragment, and only when it is
                // the selected one; another selected tab is attached without that role.
                if (isPrimaryNavFragment) {
                    transaction.setPrimaryNavigationFragment(navHostFragment)
                }
                // commitNow applies each transaction at once, so every host is attached or
                // detached before the listeners below are wired and the deep-link pass runs.
                transaction.commitNow()
            } else {
                val transaction = fragmentManager.beginTransaction()
                transaction.detach(navHostFragment)
                transaction.commitNow()
            }
        }

        val selectedItemTag = Ref.ObjectRef<String>()
        // SparseArray returns null for a missing key, so the tag is null if the selected item
        // matches no graph.
        selectedItemTag.element = graphIdToTagMap[bottomNavigationView.selectedItemId]
        val firstFragmentTag = graphIdToTagMap[firstFragmentGraphId.element]
        val isOnFirstFragment = Ref.BooleanRef()
        // Example: with the browser tab (index 0) selected, both tags are "bottomNavigation#0", so
        // this starts true.
        isOnFirstFragment.element = selectedItemTag.element == firstFragmentTag

        bottomNavigationView.setOnNavigationItemSelectedListener(
            NavItemSelectedListener(
                fragmentManager,
                graphIdToTagMap,
                selectedItemTag,
                firstFragmentTag,
                isOnFirstFragment,
                selectedNavController
            )
        )
        bottomNavigationView.setOnNavigationItemReselectedListener(
            NavItemReselectedListener(6, graphIdToTagMap, fragmentManager)
        )

        // Switch to the tab whose graph handles the launch intent's deep link
        navGraphIds.forEachIndexed { index, navGraphId ->
            val navHostFragment =
                obtainNavHostFragment(fragmentManager, "bottomNavigation#" + index, navGraphId)
            // The listeners are set before this loop because assigning selectedItemId goes through
            // the item-selected listener, as a tap does. Every tab's controller is offered the
            // intent in order, so if several graphs handle the link, the last one's tab ends up
            // selected.
            if (navHostFragment.navController.handleDeepLink(launchIntent) &&
                bottomNavigationView.selectedItemId != navHostFragment.navController.graph.id
            ) {
                bottomNavigationView.selectedItemId = navHostFragment.navController.graph.id
            }
        }

        // Shares isOnFirstFragment, firstFragmentGraphId and selectedNavController with the
        // item-selected listener and this method.
        fragmentManager.addOnBackStackChangedListener(
            BackStackChangedListener(
                isOnFirstFragment,
                fragmentManager,
                firstFragmentTag,
                bottomNavigationView,
                firstFragmentGraphId,
                selectedNavController
            )
        )

        selectedNavController.observe(this) { navController ->
            navController?.graph
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing key reads as false, so the check runs again.
        wasProtectionHandled = savedInstanceState.getBoolean("was_protection_handled", false)
        // The tab hosts are set up here, with the bar's restored selection, before any fragment state
        // is restored.
        setUpBottomNavigation()
        if (!wasProtectionHandled) {
            // Fragment state is restored only after the check passes; a failed check finishes the
            // activity without restoring it.
            handleAppProtection { auth ->
                wasProtectionHandled = auth
                if (auth) restoreFragmentState(savedInstanceState)
                else finish()
            }
        } else {
            this.restoreFragmentState(savedInstanceState)
        }
    }

    private fun restoreFragmentState(savedInstanceState: Bundle) {
        (getCurrentFragment() as? BrowserCallbacks)?.restoreState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("was_protection_handled", wasProtectionHandled)
    }

    override fun onNewIntent(intent: Intent) {
        (getCurrentFragment() as? BrowserCallbacks)?.handleIntent(intent)
        super.onNewIntent(intent)
        Branch.sessionBuilder(this).withCallback(referralCallback).reInit()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, using the data URI of the activity's current intent, which may be
        // null.
        Branch.sessionBuilder(this)
            .withCallback(referralCallback)
            .withData(intent?.data)
            .init()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val fragment = getCurrentFragment()
        (fragment as? BrowserCallbacks)?.onWindowFocusChanged(hasFocus)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Default dispatch runs unless the current fragment consumed the key.
        return (getCurrentFragment() as? BrowserCallbacks)?.dispatchKeyEvent(event) == true ||
            super.dispatchKeyEvent(event)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = getCurrentFragment()
        // No current fragment, or one that is not BrowserCallbacks, counts as not handled, so the
        // default back action runs.
        val handled = (fragment as? BrowserCallbacks)?.isBackHandled() ?: false
        if (!handled) super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        (getCurrentFragment() as? BrowserCallbacks)?.onKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val consumed = (getCurrentFragment() as? BrowserCallbacks)?.onKeyUp(keyCode, event)
        // Same rule as dispatchKeyEvent: super runs unless the fragment consumed the key.
        return consumed == true || super.onKeyUp(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // PermissionManager gets the permissions and results before super, without the request
        // code.
        PermissionManager.getInstance().onResult(permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
