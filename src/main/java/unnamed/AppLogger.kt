/*
 * Writes error messages to the Android log under the tag AppLogger.
 */
package unnamed

import android.util.Log

object AppLogger {
    fun e(message: String) = Log.e("AppLogger", message)
}
