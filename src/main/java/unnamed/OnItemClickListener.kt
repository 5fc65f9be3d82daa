/*
 * Callback for a tapped list item, given the item, its position and its view.
 */
package unnamed

import android.view.View

interface OnItemClickListener<T> {
    fun onClickItem(item: T?, position: Int, view: View)
}
