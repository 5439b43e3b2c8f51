/*
 * Binds SmsEntity items into rows that show the address, a secondary line and a date. New lists
 * are swapped in through DiffUtil so that only changed rows are notified. convert reads the entity
 * straight from the adapter item and formats its timestamp with patterns from string resources,
 * chosen by whether the date falls in the current year.
 */
package app.search2

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.finder.sms.SmsEntity
import com.chad.library.adapter.base.MergedClickListener
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback
import java.util.Date
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2

class ContentItemProvider(context: Context, layoutResId: Int, private val showDate: Boolean) : BaseAdapter2<Any?, BaseViewHolder2>(layoutResId, context, null) {

    private val ctx: Context = context

    override fun convert(holder: BaseViewHolder2?, item: Any?) {
        val itemData = item as SmsEntity
        holder?.let {
            val tvContent = it.getView<TextView>(R.id.tv_content)
            tvContent?.let {
                it.text = itemData.address
            }
        }

        holder?.let {
            val tvPath = it.getView<TextView>(R.id.tv_path)
            tvPath?.let {
                it.text = itemData.displayName ?: itemData.body
                // Visibility follows body, not displayName, so a row with a displayName but an
                // empty body stays hidden.
                it.visibility = if (itemData.body.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }

        holder?.let {
            val tvDate = it.getView<TextView>(R.id.tv_date)
            tvDate?.let {
                val timestamp: Long = itemData.timestamp.toLong()
                // A timestamp of zero or less leaves the date text empty. Years are compared in
                // the default time zone, so a message from this year uses the format without the
                // year.
                val formattedDate: String = if (timestamp <= 0) {
                    ""
                } else {
                    val date = Date(timestamp)
                    val today = Date()
                    val dateFormat = java.text.SimpleDateFormat("yyyy")
                    val isYear = dateFormat.format(date) == dateFormat.format(today)
                    if (isYear) {
                        java.text.SimpleDateFormat(ctx.getString(R.string.long_date_format_without_year)).format(date)
                    } else {
                        java.text.SimpleDateFormat(ctx.getString(R.string.long_date_format)).format(date)
                    }
                }
                it.text = formattedDate
            }
        }

        holder?.itemView?.setOnClickListener(MergedClickListener(holder, 15, itemData, this))
    }

    override fun setNewData(data: List<*>?) {
        if (data == null) {
            super.setNewData(null)
            return
        }
        // The diff is computed before replaceData swaps the list and is dispatched after it, so
        // the notifications match the list the adapter now holds. detectMoves is false, so moved
        // rows are reported as removals and insertions.
        val cb = ListDiffCallback(this, data, 2)
        val result = DiffUtil.calculateDiff(cb, false)
        replaceData(data)
        result.dispatchUpdatesTo(this)
    }
}
