package com.brinevo.android.foundation.config.updater

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.coroutineScope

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

    companion object {
    }
}
