/*
 * Stores the Application as AppInfo.context when the process starts, so AppInfo's context-based
 * members can be read.
 */
package com.beldevo.userlog

import android.app.Application
import unnamed.AppInfo

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppInfo.context = this
    }
}
