package com.brinevo.android.mymedia.app

import android.app.Application
import di.AppComponent
import di.AppComponentImpl

/** The application: keeps the one instance and builds the DI component by hand. */
class MyMediaApplication : Application() {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        instance = this
        appComponent = AppComponentImpl(this)
    }

    companion object {
        lateinit var instance: MyMediaApplication
    }
}
