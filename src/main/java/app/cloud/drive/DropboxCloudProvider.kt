package app.cloud.drive

import android.content.Context
import app.cloud.ui.CloudProviderFragment
import app.compat.PreferenceStore
import app.progress.DownloadProgressListener
import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.ListFolderResult
import com.dropbox.core.v2.files.Metadata
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class DropboxCloudProvider @Inject constructor(private val context: Context) : CloudProvider {
    @JvmField
    val appKey = "YOUR_DROPBOX_APP_KEY"
    /** The token of the last logout, so CloudFragment does not store that sign-in again. */
    var accessToken: String? = null
    /** Runs once after a new sign-in has stored its credential (CloudFragment.onResume). */
    @JvmField
    var authCallback: (() -> Unit)? = null
    companion object {
        @JvmStatic
        fun buildClient(provider: DropboxCloudProvider): DbxClientV2? {
            return if (provider.getCredential() != null) {
                DbxClientV2(provider.requestConfig(), provider.getCredential())
            } else {
                null
            }
        }
    }

    /** The client's configuration; the API hosts come from the settings (Dropbox's by default). */
    fun requestConfig(): DbxRequestConfig {
        val preferenceStore = PreferenceStore(context)
        return DbxRequestConfig.newBuilder("MyMedia")
            .withHttpRequestor(DropboxHostRequestor(preferenceStore.dropboxApiUrl, preferenceStore.dropboxContentUrl))
            .build()
    }

    override suspend fun fetchListOfFiles(folderId: String?, folderPath: String?): ListResult = withContext(Dispatchers.IO) {
        // The Dropbox root folder is addressed by an empty path
        val dropboxPath = when (folderId) {
            "/" -> ""
            else -> folderId ?: ""
        }
        val aggregatedEntries = mutableListOf<Metadata>()
        // Any failed page returns Failure at once, so entries gathered from earlier pages are
        // dropped rather than returned as a partial listing.
        val client = buildClient(this@DropboxCloudProvider) ?: return@withContext ListResult.Failure(null)
        try {
            val dropboxListResult: ListFolderResult = client.files().listFolder(dropboxPath)
            // Each response replaces both the cursor and the more-results flag, so the loop
            // always continues from the latest page.
            var cursor = dropboxListResult.cursor
            var hasMoreResults = dropboxListResult.hasMore
            val initialEntries = dropboxListResult.entries
            aggregatedEntries.addAll(initialEntries)
            // Keep requesting pages while the listing reports more entries
            while (hasMoreResults) {
                val continueResult: ListFolderResult = client.files().listFolderContinue(cursor)
                cursor = continueResult.cursor
                hasMoreResults = continueResult.hasMore
                val moreEntries = continueResult.entries
                aggregatedEntries.addAll(moreEntries)
            }
        } catch (e: DbxException) {
            return@withContext ListResult.Failure(e)
        }
        // Sized to the combined total of all pages, e.g. 2,000 first-page entries plus 500
        // more gives capacity 2,500.
        val converted = ArrayList<CloudFileItem>(aggregatedEntries.size)
        aggregatedEntries.forEach { entry ->
            val displayName = entry.name
            val filePath = entry.pathLower
            // The last argument is true only for folder entries.
            val fileItem = CloudFileItem(displayName, filePath, entry.pathDisplay, entry is FolderMetadata)
            converted.add(fileItem)
        }
        ListResult.Success(converted)
    }

    /**
     * A missing "credential" key yields null; stored text that fails to parse throws instead of
     * returning null.
     */
    fun getCredential(): DbxCredential? {
        val sharedPref = context.getSharedPreferences("dropbox-credential", Context.MODE_PRIVATE)
        return sharedPref.getString("credential", null)?.let { stored -> DbxCredential.Reader.readFully(stored) }
    }

    /** Stored as its string form under key "credential" in the private "dropbox-credential" preferences. */
    fun saveCredential(credential: DbxCredential) {
        context.getSharedPreferences("dropbox-credential", Context.MODE_PRIVATE)
            .edit()
            .putString("credential", credential.toString())
            .apply()
    }

    /**
     * Runs in a new scope not tied to the caller, so this returns immediately and results arrive
     * only through callback.
     */
    override fun download(remotePath: String, destPath: String, fileName: String, progress: DownloadProgressLambda, callback: CompletionLambda) {
        CoroutineScope(Dispatchers.IO).launch {
            // Without a client the download fails at once.
            val client = buildClient(this@DropboxCloudProvider) ?: run {
                withContext(Dispatchers.Main) { callback.invoke(DownloadResult.Failure(IllegalStateException("not signed in to Dropbox"))) }
                return@launch
            }
            var output: FileOutputStream? = null
            try {
                // The file is opened before the request, so a failed download leaves an empty or
                // partial file at destPath.
                output = FileOutputStream(destPath)
                val downloader = client.files().downloadBuilder(remotePath).start()
                val metaData: FileMetadata = downloader.result
                downloader.download(output, DownloadProgressListener(progress as Function2<Long, Long, Unit>, metaData.size))
                // Closed before the success result, so the file is fully written when callback
                // sees Success.
                output.close()
                withContext(Dispatchers.Main) { callback.invoke(DownloadResult.Success.INSTANCE) }
            } catch (exception: Exception) {
                output?.close()
                withContext(Dispatchers.Main) { callback.invoke(DownloadResult.Failure(exception)) }
            }
        }
    }

    /**
     * The token is read before the stored credential is removed, since getCredential returns null
     * afterwards.
     */
    override suspend fun logout(fragment: CloudProviderFragment?) {
        accessToken = getCredential()?.accessToken
        withContext(Dispatchers.IO) {
            try {
                buildClient(this@DropboxCloudProvider)?.auth()?.tokenRevoke()
            } catch (exception: DbxException) {
                exception.printStackTrace()
            }
        }
        context.getSharedPreferences("dropbox-credential", Context.MODE_PRIVATE).edit().remove("credential").apply()
    }
}
