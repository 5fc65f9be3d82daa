/*
 * Title bar that shows back, app name and analysis texts as three equal-width columns, in that
 * order. The setters attach click handlers to the first and third texts, and each returns the view
 * so calls can be chained.
 */
package com.beldevo.view

import android.content.Context
import android.util.AttributeSet
import android.widget.*
import com.beldevo.userlog.R

class CommonTitleBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * A width of 0 with weight 1 splits the row into equal thirds; the list index matches the
     * column.
     */
    private val controls = listOf(R.string.back, R.string.app_name, R.string.analysis).map {
        TextView(context).apply {
            setText(it)
            addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setLeftClickListener(listener: OnClickListener) = apply { controls[0].setOnClickListener(listener) }

    fun setRightClickListener(listener: OnClickListener) = apply { controls[2].setOnClickListener(listener) }
}
