/*
 * Logs the fragment out of its cloud provider, then closes the host activity.
 */
package app.cloud.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CloudProviderFragment.logoutFromCloudProvider() {
    cloudProvider.logout(this)
    // finish is an Activity call, so it runs on the main thread.
    withContext(Dispatchers.Main) {
        activity?.finish()
    }
}
