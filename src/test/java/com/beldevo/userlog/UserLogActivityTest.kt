/*
 * Robolectric tests for UserLogActivity. They cover listing a stored upload, title bar taps that
 * finish or route, a row tap that routes with the row's data, and toasts for sending logs. Rx
 * timers run on a virtual clock.
 */
package com.beldevo.userlog

import android.view.ViewGroup
import android.widget.TextView
import com.beldevo.feedback.LogServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.zip.ZipFile
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppInfo
import unnamed.LogSqliteHelper

@RunWith(RobolectricTestRunner::class)
class UserLogActivityTest {
    /**
     * This runs when the test instance is built, so the computation scheduler is replaced before
     * the lazy activity exists. Rx delays then pass only when clock advances.
     */
    private val clock = TestScheduler().also { RxJavaPlugins.setComputationSchedulerHandler { _ -> it } }

    /**
     * The row is written before the activity is created, so its first load lists guid-1 at time
     * 1000.
     */
    private val activity by lazy {
        LogSqliteHelper(getApplication(), "log", null, 1).insertLog(getApplication(), "guid-1", 1000L, 2)
        buildActivity(UserLogActivity::class.java).setup().get()
    }

    private fun child(id: Int, index: Int) = activity.findViewById<ViewGroup>(id).getChildAt(index) as TextView

    /**
     * Clicks the child, then returns the Intent the activity started next, or null if there is
     * none.
     */
    private fun tap(id: Int, index: Int) = child(id, index).performClick().let { shadowOf(activity).nextStartedActivity }

    /**
     * Advancing the clock lets Rx delays up to waitMillis pass. The sleep covers real threads, and
     * idling runs posted callbacks. A null toast means none may appear, and reset keeps each
     * call's toasts separate.
     */
    private fun sendLog(toast: Int?, waitMillis: Long = 800) {
        clock.advanceTimeBy(waitMillis, MILLISECONDS)
        activity.findViewById<TextView>(R.id.tv_send_log).performClick()
        Thread.sleep(1000)
        shadowOf(activity.mainLooper).idle()
        assertEquals(toast?.let(activity::getString), ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
    }

    @Test
    fun showsStoredUploads() = assertTrue(child(R.id.rv_log, 0).text.startsWith("guid-1"))

    @Test
    fun backFinishes() {
        child(R.id.title_bar_log, 0).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun analysisRoutes() = tap(R.id.title_bar_log, 2).run {
        assertEquals("/about/LogAnalysisActivity", action)
        assertTrue(getBooleanExtra("skipInterceptor", false))
    }

    @Test
    fun tappedUploadRoutesToItsQrCode() = tap(R.id.rv_log, 0).run {
        assertEquals("/about/LogQrcodeActivity", action)
        assertEquals("guid-1", getStringExtra("LogQRCodeID"))
        assertEquals(1000L, getLongExtra("LogQRCodeTime", 0))
    }

    @Test
    fun sendLogUploadsLogs0AndRetries() {
        val uploads = activity.getDir("uploads", 0)
        val server = LogServer.start(0, uploads)
        // Nothing is expected to listen on port 1, so an upload with files present fails.
        AppInfo.serverUrl = "http://localhost:1"
        val log = activity.filesDir.resolve("logsys/logger/logs_0.csv").apply { parentFile!!.mkdirs() }
        // No log files exist yet, so this send must show no toast.
        sendLog(null)
        log.writeText("a,b")
        log.resolveSibling("logs_1.csv").writeText("c,d")
        sendLog(R.string.Log_Crash_Upload_Fail)
        AppInfo.serverUrl = "http://localhost:" + server.address.port
        sendLog(R.string.Log_Crash_Upload_Success)
        // Sending again without advancing the clock must show no toast and add no upload.
        sendLog(null, 0)
        server.stop(0)
        val upload = uploads.listFiles()!!.single()
        ZipFile(upload).use { assertEquals("a,b", it.getInputStream(it.getEntry("logs_0.csv")).reader().readText()) }
        // LogServer names each file after the id it returns, so the second row's guid matches this
        // upload.
        assertTrue(child(R.id.rv_log, 1).text.startsWith(upload.nameWithoutExtension))
    }
}
