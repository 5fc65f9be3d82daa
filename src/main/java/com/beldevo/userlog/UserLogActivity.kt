/*
 * Shows a list of past log uploads read from a local SQLite helper and lets the user upload one
 * log file from the app's logsys/logger directory. A throttled click on the send view calls
 * startUploadIfReady, which clears uploadEnabled and hands uploadLogFiles to TaskRunner;
 * uploadLogFiles configures the interfaceJNI client and sends a file, and onLoggingResult records
 * a success in the database, posts a message to the main-thread handler and sets the flag again.
 * handleUploadMessage then shows a toast and, on success, reloads the list. onCreate must run
 * initView before any click, since it creates the adapter and sqliteHelper and first sets
 * uploadEnabled to true.
 */
package com.beldevo.userlog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.feedback.interfaceJNI
import com.beldevo.view.CommonTitleBarView
import com.jakewharton.rxbinding2.view.RxView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import unnamed.AppInfo
import unnamed.AppLogger
import unnamed.BaseActivity
import unnamed.ListDivider
import unnamed.LogAdapter
import unnamed.LogItem
import unnamed.LogSqliteHelper
import unnamed.OnItemClickListener
import unnamed.RouterHelper
import unnamed.TaskRunner
import unnamed.TextUtil
import unnamed.ToastHelper

@Route(path = "/about/UserLogActivity")
class UserLogActivity : BaseActivity() {

    private val logTag = UserLogActivity::class.java.simpleName

    private val logTypeLocal = 1
    private val logTypeUpload = 2

    /**
     * Guards against overlapping uploads: false until initView runs, cleared when an upload
     * starts, and set back to true when the log directory has no files or when the server reports
     * a result.
     */
    private var uploadEnabled: Boolean = false

    private val msgUploadSuccess = 17
    private val msgUploadFail = 18
    /**
     * Bound to the main looper so the toast and the adapter update in handleUploadMessage run on
     * the UI thread, whichever thread posts the message.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback {
        handleUploadMessage(it)
    })

    private lateinit var context: Context
    private lateinit var adapter: LogAdapter
    private lateinit var sqliteHelper: LogSqliteHelper

    /**
     * finish
     */
    fun onBackClick(view: View) {
        finish()
    }

    fun onAnalysisClick(view: View) {
        RouterHelper.instance().build("/about/LogAnalysisActivity")
                .withBoolean("skipInterceptor", true)
                .navigation(this)
    }

    fun onSendLogClick(sender: Any?) {
        startUploadIfReady()
    }

    /**
     * Shows the upload result and refreshes the list after a successful upload.
     */
    private fun handleUploadMessage(message: Message): Boolean {
        if (message.what == msgUploadSuccess) {
            ToastHelper.show(R.string.Log_Crash_Upload_Success)
            reloadLogList()
        } else if (message.what == msgUploadFail) {
            ToastHelper.show(R.string.Log_Crash_Upload_Fail)
        }
        // Returning true marks every message as handled; any other what value is simply ignored.
        return true
    }

    private fun uploadLogFiles(dir: File, taskId: Int) {
        var sendFilePath = ""

        val listFiles = dir.listFiles()
        if (listFiles == null || listFiles.isEmpty()) {
            uploadEnabled = true
            return
        }

        // Prefer logs_0.csv, otherwise send the last file
        sendFilePath = listFiles[listFiles.size - 1].absolutePath
        for (f in listFiles) {
            if (f.absolutePath.contains("logs_0.csv")) {
                sendFilePath = f.absolutePath
            }
        }

        AppLogger.e("@@@@@@@@@@@@@@@ upload log path: $sendFilePath")
        if (!TextUtils.isEmpty(sendFilePath)) {
            val uuid = AppInfo.uuid(this)
            // A local helper instance is captured by the callback, so the insert in
            // onLoggingResult does not go through the sqliteHelper field.
            val sqliteHelper = LogSqliteHelper(this, "log", null, 1)
            val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val startTime = timeFormat.format(Date(AppInfo.startTime))
            val startTimeNormalized = TextUtil.normalize(startTime)


            // The client is configured step by step before sendLoggingToServer; the callback is
            // set and registered before the send so the result can reach onLoggingResult.
            val uploadClient = interfaceJNI.getInstance()
            uploadClient.initParameter()

            uploadClient.setAppVersion(AppInfo.appVersion)
            uploadClient.setAppID(AppInfo.appId(resources.getString(R.string.app_name), 0))
            uploadClient.setUUID(uuid)
            uploadClient.setPbVersion("1.0")
            uploadClient.setIsRegister(false)
            uploadClient.setHwModel(Build.MODEL)
            uploadClient.setMobileDevFwVersion(AppInfo.fwVersion)
            uploadClient.setMemoryNum(AppInfo.memoryNum())
            uploadClient.setCpuCoreNum(AppInfo.cpuCoreNum())
            uploadClient.setAppLoginTime(startTimeNormalized)
            uploadClient.setMobileDevMCC(AppInfo.mobileMcc)
            uploadClient.setMobileDevNetConnType(AppInfo.netConnType())
            uploadClient.startLoggingServer(AppInfo.serverUrl + "/log/addLog", "1.0")
            uploadClient.setLoggingCallback { message, loggingId ->
                onLoggingResult(uuid, uploadClient, sqliteHelper, message, loggingId)
            }
            uploadClient.registerCallBack()
            uploadClient.setDefaultLogFormat(true, "zip", false, "")
            uploadClient.sendLoggingToServer(sendFilePath, arrayOf(), "")
        }
    }

    /**
     * Handles the result reported by the logging server.
     */
    private fun onLoggingResult(uuid: String?, client: interfaceJNI, sqliteHelper: LogSqliteHelper, message: String?, loggingId: String?) {
        AppLogger.e(uuid + "@@@@@@@@@@@@@@@@message3 :" + message + ";loggingID:" + loggingId)
        // Only a message equal to LOGGING_MGS_SEND_OK counts as success; any other value, null
        // included, takes the failure path. A success stores loggingId with the current time and
        // logTypeUpload, so it appears once reloadLogList runs.
        if (message == client.LOGGING_MGS_SEND_OK) {
            sqliteHelper.insertLog(context, loggingId, System.currentTimeMillis(), logTypeUpload)
            handler.sendEmptyMessage(msgUploadSuccess)
        } else {
            handler.sendEmptyMessage(msgUploadFail)
        }

        // Re-enabled after either outcome so a later click can start another upload.
        uploadEnabled = true
    }

    private fun initRecyclerView() {
        adapter = LogAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.rv_log)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ListDivider(context, RecyclerView.VERTICAL))

        // This field is reused by reloadLogList, so initRecyclerView must run before any upload
        // result arrives.
        sqliteHelper = LogSqliteHelper(context, "log", null, 1)
        val logItems = sqliteHelper.queryLogs(context).toList()
        adapter.itemList = ArrayList(logItems)
        adapter.setOnClickItemListener(object : OnItemClickListener<LogItem> {
            override fun onClickItem(item: LogItem?, position: Int, view: View) {
                // Null items are ignored; otherwise the QR code screen opens with the item's guid
                // and upload time.
                item ?: return
                Log.i(logTag, "guid:" + item.guid + "  uploadtime:" + item.uploadTime)
                RouterHelper.instance()
                        .build("/about/LogQrcodeActivity")
                        .withBoolean("skipInterceptor", true)
                        .withString("LogQRCodeID", item.guid)
                        .withLong("LogQRCodeTime", item.uploadTime)
                        .navigation(this@UserLogActivity)
            }
        })
    }

    /**
     * reload
     */
    private fun reloadLogList() {
        val logItems = sqliteHelper.queryLogs(context).toList()
        adapter.itemList = ArrayList(logItems)
    }

    private fun startUploadIfReady() {
        // Returns without effect while an upload is running or when the log directory is missing;
        // in the latter case the flag stays true.
        if (!uploadEnabled) {
            return
        }
        val logDir = filesDir.absolutePath + "/logsys/logger/"
        val dir = File(logDir)
        if (!dir.exists()) {
            return
        }
        uploadEnabled = false
        TaskRunner.instance().run(0, 0L) { uploadLogFiles(dir, it) }
    }

    private fun initView() {
        initRecyclerView()
        val titleBar = findViewById<CommonTitleBarView>(R.id.title_bar_log)
        titleBar.setLeftClickListener { onBackClick(it) }
                .setRightClickListener { onAnalysisClick(it) }
        val tvLog = findViewById<TextView>(R.id.tv_send_log)
        // Enabled only here, after the list and title bar are set up.
        uploadEnabled = true

        // Only the first click in each 800 ms window reaches onSendLogClick, and uploadEnabled
        // additionally blocks clicks while an upload is still running.
        RxView.clicks(tvLog).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe {
            onSendLogClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_log)
        RouterHelper.instance().inject(this)
        // Assigned before initView because initRecyclerView uses context for the layout manager,
        // divider and database helper.
        context = this
        initView()
    }
}
