package app.cloud.drive

import android.content.Context
import app.cloud.ui.CloudProviderFragment
import com.dropbox.core.json.JsonReadException
import com.dropbox.core.json.JsonReader
import com.fasterxml.jackson.core.JsonParseException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import a5.e_2
import e5.b_2
import g5.c_2
import h5.a_2
import p5.m0_2
import p5.t_2

@Singleton
class DropboxCloudProvider @Inject constructor(private val context: Context) : CloudProvider {
    private val appKey = "YOUR_DROPBOX_APP_KEY"
    private var accessToken: String? = null
    var onLoggedOut: (() -> Unit)? = null
    companion object {
        fun buildClient(provider: DropboxCloudProvider): a_2? {
            return if (provider.loadCredential() != null) {
                a_2(e_2(), provider.loadCredential())
            } else {
                null
            }
        }
    }
    
    override suspend fun fetchListOfFiles(remoteRoot: String?, apiKey: String): ListResult = withContext(Dispatchers.IO) {
        // The Dropbox root folder is addressed by an empty path
        val remoteRootFixed = when (remoteRoot) {
            "/" -> ""
            else -> remoteRoot
        }
        val aggregatedEntries = mutableListOf<m0_2>()
        // Any failed page returns Failure at once, so entries gathered from earlier pages are
        // dropped rather than returned as a partial listing.
        val dropboxListResult: FolderListResult = withContext(Dispatchers.IO) { GetFilesForFolderCoroutine(this@DropboxCloudProvider, remoteRootFixed) }
        when (dropboxListResult) {
            is FolderListResult.Failure -> return@withContext ListResult.Failure(dropboxListResult.exception)
            is FolderListResult.Success -> {
                // Each response replaces both the cursor and the more-results flag, so the loop
                // always continues from the latest page.
                var pathFwdCursor = dropboxListResult.result.b
                var hasMoreResults = dropboxListResult.result.c
                val initialEntries = dropboxListResult.result.a
                aggregatedEntries.addAll(initialEntries)
                // Keep requesting pages while the listing reports more entries
                while (hasMoreResults) {
                    val continueResult: FolderListResult = withContext(Dispatchers.IO) { GetFilesForFolderContinueCoroutine(this@DropboxCloudProvider, pathFwdCursor) }
                    when (continueResult) {
                        is FolderListResult.Failure -> return@withContext ListResult.Failure(continueResult.exception)
                        is FolderListResult.Success -> {
                            pathFwdCursor = continueResult.result.b
                            hasMoreResults = continueResult.result.c
                            val moreEntries = continueResult.result.a
                            aggregatedEntries.addAll(moreEntries)
                        }
                    }
                }
                // Sized to the combined total of all pages, e.g. 2,000 first-page entries plus 500
                // more gives capacity 2,500.
                val converted: MutableList<CloudFileItem> = ArrayList<CloudFileItem>(aggregatedEntries.size)
                aggregatedEntries.forEach { entry ->
                    val displayName = entry.a()
                    val filePath = entry.c()
                    // The last argument is true only for entries of type t_2.
                    val fileItem = CloudFileItem(displayName, filePath, entry.b(), entry is t_2)
                    converted.add(fileItem)
                }
                ListResult.Success(converted)
            }
        }
    }
    private fun loadCredential(): b_2? {
        
        val sharedPref = context.getSharedPreferences("dropbox-credential", Context.MODE_PRIVATE)
        // A missing "credential" key yields null; stored text that fails to parse throws instead
        // of returning null.
        sharedPref.getString("credential", null)?.let { s ->
            val reader = b_2.f
            return try {
                val parser = JsonReader.d.createParser(s)
                // The parser is closed even when reading throws.
                try {
                    reader.f(parser)
                } finally {
                    parser.close()
                }
            } catch (e: JsonParseException) {
                throw JsonReadException.b(e)
            } catch (e: IOException) {
                throw c_2.a("IOException reading from String", e)
            }
        }
        return null
    }
    /**
     * Runs in a new scope not tied to the caller, so this returns immediately and results arrive
     * only through callback.
     */
    override fun download(remoteRoot: String, destPath: String, apiKey: String, progress: DownloadProgressLambda, callback: CompletionLambda) { CoroutineScope(Dispatchers.IO).launch { DropboxDownloadCoroutine(this@DropboxCloudProvider, destPath, remoteRoot, progress, callback) } }
    /**
     * The token is read before the stored credential is removed, since loadCredential returns null
     * afterwards.
     */
    override suspend fun signIn(activity: CloudProviderFragment) { accessToken = loadCredential()?.a; withContext(Dispatchers.IO) { RevokeAuthorizationCoroutine(this@DropboxCloudProvider) }; context.getSharedPreferences("dropbox-credential", Context.MODE_PRIVATE).edit().remove("credential").apply() }
}
