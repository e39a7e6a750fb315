package adblock

import hosts.HostsDataSource
import kotlinx.coroutines.runBlocking
import okhttp3.CacheControl
import okhttp3.Request
import prefs.SettingsModel
import java.io.File

/**
 * Fetches filter lists from their URLs into [listDir] (one file per list id). Lists are fetched
 * when the age rule of updateAllCoroutine says so; the HTTP cache turns a fetch into a conditional
 * request, so an unchanged list costs a 304 and is not rewritten.
 */
class AbpListUpdater(
    @JvmField val entities: AdBlockDao,
    @JvmField val userPreferences: SettingsModel,
    private val hostsDataSource: HostsDataSource,
    private val listDir: File
) {

    /** Updates every list that is due (every list when [forceAll]); true if any list changed. */
    fun updateAll(forceAll: Boolean): Boolean {
        val hasUpdated = kotlin.jvm.internal.Ref.BooleanRef()
        runBlocking { updateAllCoroutine(this@AbpListUpdater, forceAll, hasUpdated) }
        return hasUpdated.element
    }

    /** Updates one list; true if its saved copy changed. */
    fun updateEntity(entity: AdBlockEntity, forceUpdate: Boolean): Boolean =
        runBlocking { updateEntityCoroutine(this@AbpListUpdater, entity, forceUpdate) }

    fun listFile(entity: AdBlockEntity): File = File(listDir, "${entity.id}.txt")

    /**
     * Fetches one enabled http(s) list and saves it if it changed or has no saved copy. Returns
     * true when the saved copy was written. A failed fetch leaves everything as it was.
     */
    fun updateAbpEntity(entity: AdBlockEntity, forceUpdate: Boolean): Boolean {
        val url = entity.url ?: return false
        if (!entity.enabled || !url.startsWith("http")) return false
        val request = try {
            Request.Builder().url(url).cacheControl(CacheControl.FORCE_NETWORK).build()
        } catch (e: IllegalArgumentException) {
            return false
        }
        val file = listFile(entity)
        try {
            hostsDataSource.client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return false
                val unchanged = response.networkResponse?.code == 304
                var written = false
                if (!unchanged || forceUpdate || !file.exists()) {
                    listDir.mkdirs()
                    val temp = File(listDir, "${entity.id}.tmp")
                    temp.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                    written = temp.renameTo(file)
                }
                entity.lastUpdated = System.currentTimeMillis()
                entities.upsert(entity)
                return written
            }
        } catch (e: java.io.IOException) {
            return false
        }
    }
}
