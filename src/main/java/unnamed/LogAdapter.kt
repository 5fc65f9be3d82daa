/*
 * Shows each LogItem as a plain TextView, with the guid and upload time on two lines. Assigning
 * itemList redraws the whole list. Clicks pass the item, its position and the view to the one
 * registered listener.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Date

class LogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnItemClickListener<LogItem>? = null
    var itemList: List<LogItem> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setOnClickItemListener(listener: OnItemClickListener<LogItem>) {
        this.listener = listener
    }

    override fun getItemCount() = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemList[position]
        (holder.itemView as TextView).text = "${item.guid}\n${Date(item.uploadTime)}"
        // The listener is read at click time, so one set after binding still gets clicks; with no
        // listener set, clicks do nothing.
        holder.itemView.setOnClickListener { listener?.onClickItem(item, position, it) }
    }
}
