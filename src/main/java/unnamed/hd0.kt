package unnamed

import android.os.SystemClock
import android.view.View
import java.util.concurrent.TimeUnit

object hd0 {
    fun a(view: View) = Clicks(view)

    class Clicks(private val view: View) {
        private var windowMillis = 0L
        private var next = 0L

        fun c0(window: Long, unit: TimeUnit) = apply { windowMillis = unit.toMillis(window) }

        fun V(listener: (View) -> Unit) = view.setOnClickListener {
            if (SystemClock.uptimeMillis() >= next) {
                next = SystemClock.uptimeMillis() + windowMillis
                listener(it)
            }
        }
    }
}
