/*
 * Plain Activity subclass that adds no behaviour and is open for extension.
 */
package unnamed

import android.app.Activity

open class BaseActivity : Activity()
