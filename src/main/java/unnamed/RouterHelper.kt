/*
 * Navigates by Intent action. build makes a Postcard whose action is the path, the with calls add
 * extras and return the Postcard, and navigation starts it, logging a missing target rather than
 * throwing. inject copies extras into fields with the same names.
 */
package unnamed

import android.app.Activity
import android.content.*
import android.util.Log

object RouterHelper {
    fun instance() = this

    fun build(path: String) = Postcard(path)

    /**
     * Only fields declared on the activity's own class are matched, not inherited ones. With no
     * extras, inject does nothing.
     */
    fun inject(target: Activity) = target.intent.extras?.let { extras ->
        for (field in target.javaClass.declaredFields.filter { extras.containsKey(it.name) }) {
            field.isAccessible = true
            field.set(target, extras.get(field.name))
        }
    }

    class Postcard(path: String) : Intent(path) {
        fun withBoolean(key: String, value: Boolean) = apply { putExtra(key, value) }
        fun withString(key: String, value: String?) = apply { putExtra(key, value) }
        fun withLong(key: String, value: Long) = apply { putExtra(key, value) }

        fun navigation(context: Context) = try {
            context.startActivity(this)
        } catch (e: ActivityNotFoundException) {
            Log.w("RouterHelper", e)
        }
    }
}
