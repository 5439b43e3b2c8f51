/*
 * Lists picker templates as carousel rows. New holders get the activity, their default open
 * source, the current widget-limit flag and fixed initial state flags; each bind refreshes the
 * limit flag, binds the item and reports it.
 */
package app.picker2

import app.countlimit.CountLimitStrategy
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.miui.ixnefen.block.core.MethodRecorder
import picker.viewholder.PickerCarouselViewHolder

class PickerTemplateAdapter(val activity: FragmentActivity) :
    ItemListAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(8447)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_picker_template_list, parent, false)
        val holder = PickerCarouselViewHolder(view)
        // The activity must really be a PickerActivity; otherwise this cast throws
        // ClassCastException when the first row is created.
        holder.pickerActivity = activity as PickerActivity<*>
        holder.defaultOpenSource = holder.openSource
        holder.widgetLimitReached = CountLimitStrategy.getInstance()!!.isLimited
        holder.onRecycled()
        holder.added = false
        holder.disabled = false
        holder.downloading = true
        holder.loading = false
        holder.locked = false
        MethodRecorder.o(8447)
        return holder
    }

    override fun getItemCount(): Int {
        MethodRecorder.i(8449)
        val l = items.size
        MethodRecorder.o(8449)
        return l
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PickerCarouselViewHolder
        MethodRecorder.i(8448)
        holder.position = position
        // The limit is read again on every bind, because it may have changed since the holder was
        // created; getInstance() must not return null.
        holder.widgetLimitReached = CountLimitStrategy.getInstance()!!.isLimited
        holder.bind(position, items[position])
        holder.reportCurrentItem()
        MethodRecorder.o(8448)
    }

}
