// Stand-ins for the maker's native log client (interfaceJNI) and its log server (LogServer).
package com.beldevo.feedback

import com.sun.net.httpserver.HttpServer
import java.io.*
import java.net.*
import java.util.UUID
import java.util.zip.*

object interfaceJNI {
    val LOGGING_MGS_SEND_OK = "SEND_OK"
    private val facts = HashMap<String, Any>()
    private var url = ""
    private var callback: ((String, String?) -> Unit)? = null
    private var registered = false

    fun getInstance() = this

    fun initParameter() {
        facts.clear()
        registered = false
    }

    fun setAppVersion(v: String) { facts["AppVersion"] = v }
    fun setAppID(v: String) { facts["AppID"] = v }
    fun setUUID(v: String) { facts["UUID"] = v }
    fun setPbVersion(v: String) { facts["PbVersion"] = v }
    fun setIsRegister(v: Boolean) { facts["IsRegister"] = v }
    fun setHwModel(v: String) { facts["HwModel"] = v }
    fun setMobileDevFwVersion(v: String) { facts["FwVersion"] = v }
    fun setMemoryNum(v: Long) { facts["MemoryNum"] = v }
    fun setCpuCoreNum(v: Int) { facts["CpuCoreNum"] = v }
    fun setAppLoginTime(v: String) { facts["AppLoginTime"] = v }
    fun setMobileDevMCC(v: Int) { facts["MCC"] = v }
    fun setMobileDevNetConnType(v: String) { facts["NetConnType"] = v }
    fun setDefaultLogFormat(compress: Boolean, format: String, encrypt: Boolean, key: String) { facts["Format"] = format }
    fun setLoggingCallback(callback: (String, String?) -> Unit) { this.callback = callback }
    fun registerCallBack() { registered = true }

    fun startLoggingServer(url: String, version: String) {
        this.url = url
        facts["Version"] = version
    }

    fun sendLoggingToServer(path: String, extraPaths: Array<String>, description: String) {
        val (message, id) = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.doOutput = true
            facts.forEach { (name, value) -> connection.setRequestProperty(name, "$value") }
            ZipOutputStream(connection.outputStream).use { zip ->
                for (file in extraPaths.map(::File) + File(path)) {
                    zip.putNextEntry(ZipEntry(file.name))
                    zip.write(file.readBytes())
                }
            }
            LOGGING_MGS_SEND_OK to connection.inputStream.reader().readText()
        } catch (e: IOException) {
            e.toString() to null
        }
        if (registered) callback?.invoke(message, id)
    }
}

object LogServer {
    fun start(port: Int, dir: File) = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        createContext("/log/addLog") {
            val body = it.requestBody.readBytes()
            val id = UUID.randomUUID().toString()
            val zip = String(body).startsWith("PK")
            if (zip) File(dir, "$id.zip").writeBytes(body)
            it.sendResponseHeaders(if (zip) 200 else 400, 0)
            it.responseBody.write((if (zip) id else "not a zip").toByteArray())
            it.close()
        }
        start()
    }

    @JvmStatic
    fun main(args: Array<String>) = println(start(args.getOrElse(0) { "8080" }.toInt(), File("target").apply { mkdirs() }).address)
}
