/*
 * Holds app and device facts for the whole process. App.onCreate sets the lateinit context, and
 * reading appVersion, mobileMcc, memoryNum or netConnType before that throws
 * UninitializedPropertyAccessException. startTime and fwVersion are fixed on first use, while the
 * getters are re-read each time.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import java.util.UUID

object AppInfo {
    var serverUrl = "http://localhost:8080"
    val startTime = System.currentTimeMillis()
    lateinit var context: Context
    val appVersion get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    val fwVersion = Build.VERSION.RELEASE
    val mobileMcc get() = context.resources.configuration.mcc

    /**
     * For example, appId("log", 3) gives "log3".
     */
    fun appId(appName: String, n: Int) = appName + n

    /**
     * Returns the id saved under "uuid", or creates a random one and saves it, so later calls
     * return the same id.
     */
    fun uuid(context: Context): String = context.getSharedPreferences("app", 0).run {
        getString("uuid", null) ?: UUID.randomUUID().toString().also { edit().putString("uuid", it).apply() }
    }

    fun memoryNum() = ActivityManager.MemoryInfo().apply { context.getSystemService(ActivityManager::class.java).getMemoryInfo(this) }.totalMem
    fun cpuCoreNum() = Runtime.getRuntime().availableProcessors()
    fun netConnType() = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.typeName ?: "none"
}
