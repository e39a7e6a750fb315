/*
 * Process entry point whose onCreate prepares shared state; getWorkManagerConfiguration supplies
 * WorkManager's default settings when it initialises on demand.
 */
package com.brinevo.android.mymedia.app

import android.app.Application
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brinevo.android.foundation.config.updater.UpdateRemoteConfigWorker
import di.AppComponent
import di.AppComponentImpl

/**
 * The application: keeps the one instance, builds the DI component by hand, and asks once for the
 * remote config update (WorkManager starts on demand from the configuration below); a work still
 * waiting from an earlier start is replaced.
 */
class MyMediaApplication : Application(), Configuration.Provider {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        // Set before the component is built, so any code that reads instance during that build
        // finds it set.
        instance = this
        appComponent = AppComponentImpl(this)
        // With REPLACE, a queued or running work of the same name is cancelled and this request
        // takes its place.
        WorkManager.getInstance(this).enqueueUniqueWork(
            UpdateRemoteConfigWorker.WORK_NAME,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.from(UpdateRemoteConfigWorker::class.java)
        )
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        // Reading it before onCreate has run throws UninitializedPropertyAccessException.
        lateinit var instance: MyMediaApplication
    }
}
