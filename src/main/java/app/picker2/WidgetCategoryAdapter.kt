/*
 * Shows one category row's general widgets as a horizontal list, each entry being a one-item
 * template. The view type comes from the style of a template's first general item. Binding sets
 * the holder position and limit flag, then binds the template. When the owning category holder's
 * activity has visible content, binding also reports the item for tracking. The attach and detach
 * callbacks only log the holder position.
 */
package app.picker2

import app.countlimit.CountLimitStrategy
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util4.Logger2
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.base.PickerPageType
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import picker.viewholder.PickerGeneralHolder
import picker.viewholder.PickerViewHolder

/**
 * holder and templates are nullable, but item counting, view typing and binding all dereference
 * them with !!, so both must be set before the list is laid out.
 */
class WidgetCategoryAdapter(
    val holder: WidgetCategoryViewHolder?,
    val templates: ArrayList<PickerStreamTemplate?>?,
    requireActivity: PickerActivity<*>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val pickerActivity: PickerActivity<*> = requireActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(8341)

        // Style 1 selects the 3x3 card, and any other style, such as 0 or 2, falls back to 2x2.
        val layoutId = if (viewType == 1) {
            R.layout.item_picker_carousel_general_3x3
        } else {
            R.layout.item_picker_carousel_general_2x2
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val holder = PickerGeneralHolder(view).apply {
            pickerActivity = this@WidgetCategoryAdapter.pickerActivity
            defaultOpenSource = openSource
            widgetLimitReached = CountLimitStrategy.getInstance()!!.isLimited
            onRecycled()
            added = false
            disabled = false
            downloading = true
            loading = false
            locked = false
        }
        MethodRecorder.o(8341)
        return holder
    }

    override fun getItemCount(): Int {
        MethodRecorder.i(8343)
        val l = templates!!.size
        MethodRecorder.o(8343)
        return l
    }

    override fun getItemViewType(position: Int): Int {
        MethodRecorder.i(8344)
        // This throws if a template is null or has no general items. The templates built in
        // WidgetCategoryViewHolder.onBind each carry exactly one item.
        val style = templates!![position]!!.generalItems[0].style
        MethodRecorder.o(8344)
        return style
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as PickerViewHolder
        MethodRecorder.i(8342)
        holder.position = position
        // Tracking is gated by the category holder's activity, not by this adapter's own
        // pickerActivity.
        val categoryHolder = this.holder!!
        holder.widgetLimitReached = CountLimitStrategy.getInstance()!!.isLimited
        holder.bind(position, templates!![position])
        // These null-tolerant lookups only decide whether to track; bind has already received the
        // template.
        val template = templates.getOrNull(position)
        val item = template?.generalItems?.getOrNull(0)
        if (template != null && item != null) {
            val autoDownload = template.autoDownload
            MethodRecorder.i(8347)
            // Only tracked while the owning picker page content is visible
            val activity = categoryHolder.pickerActivity
            if (activity != null && activity.isContentVisible) {
                // A missing session source is reported as "unknown", and a missing page type as
                // OTHER.
                TrackReporter.trackTemplateInfoAsync(
                    autoDownload,
                    item,
                    activity.mSessionFrom ?: "unknown",
                    "default",
                    categoryHolder.pickerActivity?.getPageType()?.value ?: PickerPageType.OTHER.value,
                    ""
                )
            }
            MethodRecorder.o(8347)
        }
        MethodRecorder.o(8342)
    }

    override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as PickerViewHolder
        MethodRecorder.i(8345)
        super.onViewAttachedToWindow(holder)
        MethodRecorder.i(2)
        // Logging happens only when Logger2 allows it, and any exception raised while logging is
        // printed rather than propagated.
        if (Logger2.isLoggable()) {
            try {
                Logger2.debug("WidgetCategoryViewHolder", "onViewAttachedToWindow ${holder.position}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        MethodRecorder.o(8345)
    }

    override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as PickerViewHolder
        MethodRecorder.i(8346)
        super.onViewDetachedFromWindow(holder)
        MethodRecorder.i(2)
        if (Logger2.isLoggable()) {
            try {
                Logger2.debug("WidgetCategoryViewHolder", "onViewDetachedFromWindow  ${holder.position}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        MethodRecorder.o(8346)
    }
}
