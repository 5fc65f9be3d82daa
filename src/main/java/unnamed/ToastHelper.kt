/*
 * Shows a short toast of a string resource through AppInfo.context, which must already be set.
 */
package unnamed

import android.widget.Toast

object ToastHelper {
    fun show(resId: Int) = Toast.makeText(AppInfo.context, resId, Toast.LENGTH_SHORT).show()
}
