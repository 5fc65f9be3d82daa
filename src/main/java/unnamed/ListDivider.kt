/*
 * RecyclerView divider that only passes its context and orientation to DividerItemDecoration.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

class ListDivider(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)
