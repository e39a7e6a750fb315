package com.brinevo.android.foundation.config.updater

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.compat.PreferenceStore
import com.brinevo.android.mymedia.app.MyMediaApplication
import com.brinevo.android.foundation.config.data.FoundationConfigJsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Background worker that updates the foundation's remote configuration.
 */
class UpdateRemoteConfigWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Runs the remote config update inside a new coroutine scope.
     *
     * @return the [Result] reported to the work manager
     */
    override suspend fun doWork(): Result = coroutineScope { updateRemoteConfig() }

    /**
     * Fetches the config JSON from the remote-config URL setting, checks it with
     * FoundationConfigJsonAdapter and keeps it in the preferences under [CONFIG_KEY]. A network
     * failure or server error is retried later; a malformed config fails the work. The settings are
     * those of the running application.
     */
    private suspend fun updateRemoteConfig(): Result = withContext(Dispatchers.IO) {
        val context: Context = MyMediaApplication.instance
        val url = PreferenceStore(context).getRemoteConfigUrl()
        try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return@withContext Result.retry()
                val adapter = FoundationConfigJsonAdapter(Moshi.Builder().build())
                val config = adapter.fromJson(response.body!!.string())!!
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(CONFIG_KEY, adapter.toJson(config)).apply()
                Result.success()
            }
        } catch (e: IOException) {
            if (e is JsonEncodingException) Result.failure() else Result.retry()
        } catch (e: JsonDataException) {
            Result.failure()
        }
    }

    companion object {
        /** The unique name the application enqueues this work under. */
        const val WORK_NAME = "UpdateRemoteConfigWorker"
        /** The preference that keeps the last fetched config, as JSON. */
        const val CONFIG_KEY = "foundation_config"
    }
}
