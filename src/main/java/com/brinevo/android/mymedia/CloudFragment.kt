/*
 * Shows the cloud import screen: a toolbar, cards for Dropbox, Google Drive, device storage and a
 * download link, and a banner ad, with card clicks routed through listener objects that call back
 * into this fragment. onCreate pulls the providers, analytics, rating prompter and settings from
 * the activity component before super.onCreate, so later callbacks find them set. Google sign-in
 * comes back through onActivityResult with request code 1003. Dropbox sign-in is picked up in
 * onResume by comparing the last auth result with the provider's token, and both paths run and
 * clear the provider's pending authCallback once. Provider and import screens are started with
 * request code 2000, whose return triggers the rating prompt, and onResume also recolors the
 * action bar, task description and navigation bar from the user's theme settings.
 */
package com.brinevo.android.mymedia

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.axmobileapps.boltbrowser.R
import com.dropbox.core.android.AuthActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.snackbar.Snackbar
import com.brinevo.android.mymedia.cloud.ui.CloudProviderActivity
import com.brinevo.android.mymedia.filemanager.activities.ExternalImportActivity
import app.analytics.AnalyticsLogger
import app.analytics.AnalyticsTracker
import app.browser.util.ForwardingCallback
import androidx.core.app.ActivityCompat
import app.cloud.drive.CloudProviderType
import app.cloud.drive.DropboxCloudProvider
import app.cloud.drive.GoogleCloudProvider
import app.compat.StoragePermissionChecker
import app.filemanager.actions.AdLoadListener
import app.filemanager.actions.CallbackAdapter
import app.filemanager.actions.CloudClickListener
import app.filemanager.actions.CloudOptionClickListener
import app.filemanager.actions.MediaPermissionRequester
import theme.ThemeColors
import rating.RatingPrompter
import prefs.SettingsModel
import com.dropbox.core.android.Auth
import com.dropbox.core.oauth.DbxCredential
import extensions.SettingsValues
import com.brinevo.android.mymedia.browser.utils.AppSharer
import extensions.ActivityUtils
import rd.DownloadHandler
import permissions.PermissionManager
import javax.inject.Inject

/**
 * Uses the cloud_fragment layout passed to the Fragment constructor, which super.onCreateView
 * inflates in onCreateView below.
 */
class CloudFragment : Fragment(R.layout.cloud_fragment) {
    companion object {
        /**
         * Tag built from the class's simple name and exposed to Java callers as a static field
         * through JvmField.
         */
        @JvmField
        val TAG: String? = CloudFragment::class.simpleName
    }

    /**
     * Each of the six injected fields below is assigned in onCreate from
     * ActivityUtils.getComponent, so as lateinit fields they must not be read before onCreate has
     * run.
     */
    @Inject
    lateinit var dropboxCloudProvider: DropboxCloudProvider

    @Inject
    lateinit var googleCloudProvider: GoogleCloudProvider

    @Inject
    lateinit var analyticsService: AnalyticsTracker

    @Inject
    lateinit var rateService: RatingPrompter

    @Inject
    lateinit var userPreferences: SettingsModel

    @Inject
    lateinit var downloadHandler: DownloadHandler

    /**
     * Read from the SHOULD_SHOW_BACK_BUTTON argument in onCreate, and false when there are no
     * arguments; onViewCreated removes the toolbar's navigation icon when it is false.
     */
    var shouldShowBackButton = false

    /**
     * The cast throws when the fragment is detached, because activity is then null, or when the
     * host is not an AppCompatActivity.
     */
    fun getAppCompatActivity(): AppCompatActivity {
        return activity as AppCompatActivity
    }

    /**
     * Returns the injected tracker; the share menu action and both permission callbacks below log
     * through it.
     */
    fun requireAnalyticsService(): AnalyticsTracker {
        return analyticsService
    }

    /**
     * Passes the provider's value in the CloudProviderType extra; request code 2000 routes the
     * return to the rating branch of onActivityResult.
     */
    fun openCloudProvider(cloudProviderType: CloudProviderType) {
        val intent = Intent(requireContext(), CloudProviderActivity::class.java).apply {
            putExtra("CloudProviderType", cloudProviderType.value)
        }
        startActivityForResult(intent, 2000)
    }

    /**
     * Handles two cases: 1003 only with RESULT_OK, for Google sign-in, and 2000 with any result
     * code, which the provider screen and the external import screen share.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            /**
             * Google services result
             */
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // The account argument itself is not read: the provider is told sign-in succeeded,
            // then any pending authCallback runs once and is cleared so a later sign-in does not
            // repeat it; failures go to ForwardingCallback with code 13.
            task.addOnSuccessListener(CallbackAdapter { signedInAccount: GoogleSignInAccount? ->
                googleCloudProvider.apply {
                    onSignInSuccess()
                    authCallback?.let {
                        it()
                        authCallback = null
                    }
                }
                Toast.makeText(requireContext(), getString(R.string.sign_in_success), Toast.LENGTH_LONG).show()
            }).addOnFailureListener(ForwardingCallback(this, 13))
        } else if (requestCode == 2000) {
            // Calls showWithOverride with true and the IMPORT_EXTERNAL source, whatever result the
            // launched screen returned.
            rateService.showWithOverride(
                this@CloudFragment.getAppCompatActivity(),
                true, AnalyticsLogger.RateSource.IMPORT_EXTERNAL
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Assigned before super.onCreate, so any code reached while the fragment is restored
        // already finds the lateinit fields set.
        ActivityUtils.getComponent(this).also {
            dropboxCloudProvider = it.dropboxCloudProvider.get()
            googleCloudProvider = it.googleCloudProvider.get()
            downloadHandler = it.downloadHandlerProvider.get()
            userPreferences = it.settingsModelProvider.get()
            analyticsService = it.analyticsService()
            rateService = it.rateService()
        }
        super.onCreate(savedInstanceState)
        // Without this call the fragment receives neither onCreateOptionsMenu nor
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        shouldShowBackButton = arguments?.getBoolean("SHOULD_SHOW_BACK_BUTTON") ?: false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.import_tab_menu, menu)
        val preferenceStore = ActivityUtils.getPreferenceStore(getAppCompatActivity())
        // Icons are tinted with the contrast color of the theme's primary color, so they stay
        // visible on the toolbar that onResume paints in that primary color.
        val iconColor: Int = SettingsValues.getContrastColor(preferenceStore.primaryColor)
        // The range 0..size-1 is empty for a menu with no items; an exception on one item is
        // ignored and the loop goes on to the next.
        for (index in 0..menu.size().minus(1)) {
            try {
                menu.getItem(index)?.also {
                    it.icon?.setTint(iconColor)
                }
            } catch (
                e: Exception
            ) {

            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Items not matched here fall through to the superclass, which returns false for items it
        // does not handle.
        when (item.itemId) {
            // The back arrow (shown when hosted on its own, as in CloudImportActivity) leaves.
            android.R.id.home -> {
                requireActivity().onBackPressed()
                return true
            }
            R.id.import_tab_rate_app -> {
                rateService.showIfEligible(
                    getAppCompatActivity(), AnalyticsLogger.RateSource.IMPORT_TAB
                )
                return true
            }
            R.id.import_tab_share -> {
                AppSharer(requireActivity()).share()
                requireAnalyticsService().logShare(AnalyticsLogger.ShareSource.IMPORT_TAB_SHARE)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Dropbox is checked only while no credential is stored. A new credential is saved only
        // when its access token differs from the provider's accessToken, so resuming again with
        // the same auth result neither saves it twice nor reruns authCallback, which is cleared
        // after its single run.
        dropboxCloudProvider.apply {
            if (getCredential() == null) {
                // The result of the last Dropbox sign-in (AuthActivity.result): token, uid and
                // secret must all be present and non-empty; otherwise no credential is built.
                val credential: DbxCredential? = Auth.getDbxCredential()
                if (credential?.accessToken != accessToken) {
                    credential?.let { saved ->
                        saveCredential(saved)
                        authCallback?.let {
                            it()
                            authCallback = null
                        }
                    }
                }
            }
        }

        val themeColor = ActivityUtils.getPreferenceStore(requireActivity()).primaryColor
        val themeActionBar = getAppCompatActivity().supportActionBar
        themeActionBar?.setBackgroundDrawable(ColorDrawable(themeColor))
        ActivityUtils.updateActionBarTitle(
            getAppCompatActivity(),
            themeActionBar?.title.toString(),
            themeColor
        )
        // The task description sets no label or icon, only the color used for the app's entry in
        // the recents screen.
        getAppCompatActivity().setTaskDescription(
            ActivityManager.TaskDescription(
                null,
                null,
                themeColor
            )
        )

        // A stored navigation bar color of -1 skips all navigation bar styling, and -2 is applied
        // to the window as -1; any exception thrown while styling the window is ignored.
        val navBarColor = ActivityUtils.getPreferenceStore(getAppCompatActivity()).navigationBarColor
        if (navBarColor != -1) {
            try {
                getAppCompatActivity().window.let {
                    it.setNavigationBarColor(
                        if (navBarColor != -2) navBarColor else -1
                    )
                }
                // The light navigation bar flag is set or cleared only when
                // StoragePermissionChecker.isOreoPlus is true.
                if (StoragePermissionChecker.isOreoPlus()) {
                    // A dark contrast color means a light bar, so its icons are drawn dark
                    if (SettingsValues.getContrastColor(navBarColor) == -13421773) {
                        getAppCompatActivity().window.decorView.apply {
                            systemUiVisibility = getAppCompatActivity().window.decorView.systemUiVisibility.or(
                                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                            )
                        }
                    } else {
                        // Setting the flag with or and then subtracting it clears exactly that bit
                        // and keeps the others, e.g. flags 0x12 stay 0x12 after or with 0x10 and
                        // become 0x02 after minus.
                        getAppCompatActivity().window.decorView.apply {
                            systemUiVisibility = getAppCompatActivity().window.decorView.systemUiVisibility.or(
                                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                            ).minus(
                                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                            )
                        }
                    }
                }
            } catch (
                e: Exception
            ) {
            }
        }

        // Resumes the banner after the superclass resume, the counterpart of the pause that
        // onPause issues before its superclass call.
        view?.findViewById<AdView>(R.id.import_tab_ad_view)?.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the toolbar's back arrow unless the fragment arguments asked for it.
        if (shouldShowBackButton.not()) {
            getView()?.findViewById<Toolbar>(R.id.cloud_toolbar)!!.apply {
                navigationIcon = null
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // If inflation yields null or the layout lacks cloud_toolbar, the method returns early and
        // none of the cards or the ad are set up.
        val rootView = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        val cloudToolbar =
            (rootView.findViewById<View>(R.id.cloud_toolbar) as Toolbar?) ?: return rootView
        cloudToolbar.title = resources.getString(R.string.cloud_bottom_navigation_item_title)
        // Makes the toolbar the activity's support action bar, which the options menu, the home
        // item and onResume's recoloring all act on.
        getAppCompatActivity().setSupportActionBar(cloudToolbar)
        // CloudClickListener and CloudOptionClickListener each take this fragment and an integer
        // code; in this file each class is given codes 0, 1 and 2 on different cards and snackbar
        // actions.
        rootView.findViewById<CardView>(R.id.download_link)?.apply {
            setOnClickListener(
                CloudClickListener(
                    this@CloudFragment,
                    0
                )
            )
        }!!.visibility = View.GONE
        rootView.findViewById<CardView>(R.id.cloud_import_from_dropbox_btn)?.apply {
            setOnClickListener(
                CloudOptionClickListener(
                    this@CloudFragment,
                    0
                )
            )
        }
        // The Google card is looked up without a safe call, so the layout must contain it; it is
        // made visible before its listener is set.
        rootView.findViewById<CardView>(R.id.cloud_import_from_google_btn)
            .apply {
                visibility = View.VISIBLE
            }.run {
                setOnClickListener(
                    CloudClickListener(
                        this@CloudFragment,
                        1
                    )
                )
            }
        rootView.findViewById<CardView>(R.id.import_from_device_btn)
            ?.setOnClickListener(
                CloudOptionClickListener(
                    this@CloudFragment,
                    1
                )
            )
        // Loads a banner with a default request; the cast requires import_tab_ad_view to exist and
        // to be an AdView.
        val adRequest = AdRequest.Builder().build()
        (rootView.findViewById<View>(R.id.import_tab_ad_view) as AdView).run {
            visibility = View.VISIBLE
            adListener = AdLoadListener()
            loadAd(adRequest)
        }

        return rootView

    }

    override fun onDestroyView() {

        // The ad view is paused and resumed with the fragment and destroyed with its view.
        view?.findViewById<AdView>(R.id.import_tab_ad_view)?.destroy()
        super.onDestroyView()


    }

    override fun onPause() {

        // Pauses the ad before the superclass pause, while onResume resumes it after the
        // superclass call.
        view?.findViewById<AdView>(R.id.import_tab_ad_view)?.pause()

        super.onPause()
    }

    /**
     * On Tiramisu and newer both permission ids 20 and 19 must be held, otherwise id 2 is enough.
     * When they are held the import starts at once; otherwise PermissionManager makes a runtime
     * request and MediaPermissionRequester calls onGranted or onDenied.
     */
    fun checkStoragePermissionAndImport() {
        val hasStoragePermission =
            if (StoragePermissionChecker.isTiramisuPlus())
                ActivityUtils.hasPermission(requireActivity(), 20) &&
                    ActivityUtils.hasPermission(requireActivity(), 19)
            else ActivityUtils.hasPermission(requireActivity(), 2)
        if (hasStoragePermission) {
            startActivityForResult(
                Intent(
                    requireContext(),
                    ExternalImportActivity::class.java
                ), 2000
            )
            return
        }
        // Logs the grant and starts the same import as the direct path, so its return also reaches
        // the 2000 branch of onActivityResult.
        val onGranted: () -> Unit = {
            requireAnalyticsService().logStoragePermission(true)
            startActivityForResult(
                Intent(
                    requireContext(),
                    ExternalImportActivity::class.java
                ), 2000
            )
        }
        // Logs the denial, then shows the same explanation text with one of two snackbar actions
        // in the theme's accent color.
        val onDenied: () -> Unit = {
            requireAnalyticsService().logStoragePermission(false)
            val contentView = getAppCompatActivity().findViewById<View>(android.R.id.content)

            val snackbar = when {
                // When the system says a rationale should be shown, the action is the grant
                // button; otherwise, which includes the case where further prompts were blocked,
                // it is the settings button. The check uses READ_MEDIA_AUDIO on Tiramisu and newer
                // and WRITE_EXTERNAL_STORAGE before.
                ActivityCompat.shouldShowRequestPermissionRationale(
                    getAppCompatActivity(),
                    if (StoragePermissionChecker.isTiramisuPlus()) Manifest.permission.READ_MEDIA_AUDIO
                    else Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) -> {
                    Snackbar.make(
                        contentView,
                        getString(R.string.read_external_storage_permission_explaination),
                        Snackbar.LENGTH_LONG
                    ).setAction(
                        R.string.action_grant,
                        CloudClickListener(
                            this@CloudFragment,
                            2
                        )
                    )
                }
                else -> {
                    Snackbar.make(
                        contentView,
                        getString(R.string.read_external_storage_permission_explaination),
                        Snackbar.LENGTH_LONG
                    ).setAction(
                        R.string.action_settings,
                        CloudOptionClickListener(
                            this@CloudFragment,
                            2
                        )
                    )
                }
            }
            snackbar.setActionTextColor(ThemeColors.getAccentColor(requireContext())).show()
        }

        // Requests audio and video media permissions on Tiramisu and newer, and read and write
        // external storage before that; activity is passed as is and is null once the fragment is
        // detached.
        PermissionManager.getInstance()
            .requestPermissions(
                activity,
                if (StoragePermissionChecker.isTiramisuPlus()) arrayOf(
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
                else arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                MediaPermissionRequester(onGranted, this, onDenied)
            )
    }
}
