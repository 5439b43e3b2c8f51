/*
 * Shows one row of the picker stream for templates of type 51, 52 or 53. accepts decides whether a
 * data item belongs to this holder, and onBind routes type 51 to bindAppTemplate and types 52 and
 * 53 to bindGadgetTemplate. Both bind paths fill the title, count and icon views found once at
 * construction, and register the holder as an attach-state listener on itemView. They also install
 * a TemplateClickListener whose type flag (0 for app data, 1 for gadget data) selects which detail
 * screen a tap opens. trackAppListClick is shared by both click paths to report the tap.
 */
package picker.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.util.ImageUtil
import app.util4.Logger2
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder

class AppListViewHolder(layoutInflater: LayoutInflater, parentView: ViewGroup) :
    PickerViewHolder(layoutInflater, parentView, R.layout.item_picker_stream_list) {

    private val tag = "AppListItemViewHolder"

    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val titleView = itemView.findViewById<TextView>(R.id.title)
    private val countView = itemView.findViewById<TextView>(R.id.count)
    private val container = itemView.findViewById<View>(R.id.container)

    companion object {
        // Called from both branches of TemplateClickListener after the detail screen starts. The
        // app name is read through a safe call, so a template without pickerListAppData reports
        // null.
        fun trackAppListClick(template: PickerStreamTemplate) {
            MethodRecorder.i(7964)
            TrackReporter.trackPickerSearchDetail(
                template.pickerListAppData?.appName,
                "desk",
                "app_list"
            )
            TrackReporter.trackCustomEvent("all", "desk_more_widgets")
            MethodRecorder.o(7964)
        }
    }

    override fun accepts(data: Any?): Boolean {
        // The cast throws ClassCastException for a non-null item that is not a
        // PickerStreamTemplate; a null item returns false.
        val template = data as PickerStreamTemplate?
        MethodRecorder.i(7960)
        if (template != null) {
            if (template.templateType == 51) {
                MethodRecorder.o(7960)
                return true
            }
            if (template.templateType == 52) {
                MethodRecorder.o(7960)
                return true
            }
            if (template.templateType == 53) {
                MethodRecorder.o(7960)
                return true
            }
        }
        MethodRecorder.o(7960)
        return false
    }

    override fun onBind(position: Int, data: Any?) {
        val template = data as PickerStreamTemplate?
        MethodRecorder.i(7961)
        try {
            // The two checks cannot both match, so at most one bind path runs, and a null template
            // or any other type leaves the views as they were. Exceptions from either path are
            // logged rather than thrown, so one bad template does not break the list.
            if (template?.templateType == 51) {
                bindAppTemplate(template)
            }
            if (template?.templateType == 53
                || template?.templateType == 52) {
                bindGadgetTemplate(template)
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(tag, "onBindViewHolder", e)
        }
        MethodRecorder.o(7961)
    }

    private fun bindGadgetTemplate(template: PickerStreamTemplate) {
        MethodRecorder.i(7962)
        titleView.text = template.title ?: ""
        titleView.contentDescription = template.title ?: ""
        countView.text = template.gadgetItems?.size.toString()
        // Type 53 always shows the bundled favourite drawable. Type 52 uses the bitmap of its
        // first gadget item after loadInfo fills it, and leaves the icon untouched when the list
        // is empty.
        if (template.templateType == 53) {
            ImageUtil.loadWithRadius(
                R.drawable.picker_detail_favourite_white_icon,
                icon,
                icon.context.resources.getDimensionPixelSize(R.dimen.action_bar_elevation)
            )
        } else {
            template.gadgetItems.getOrNull(0)?.let {
                it.loadInfo()
                ImageUtil.loadWithRadius(
                    it.itemInfo.bitmap,
                    icon,
                    icon.context.resources.getDimensionPixelSize(R.dimen.action_bar_elevation)
                )
            }
        }
        // Removing before adding keeps exactly one registration when the same holder is bound
        // again, instead of stacking a copy per bind.
        itemView.removeOnAttachStateChangeListener(this)
        itemView.addOnAttachStateChangeListener(this)
        itemView.setOnClickListener(TemplateClickListener(this, template, 1))
        MethodRecorder.o(7962)
    }

    private fun bindAppTemplate(template: PickerStreamTemplate) {
        MethodRecorder.i(7963)
        titleView.text = template.pickerListAppData?.appName ?: ""
        titleView.contentDescription = template.pickerListAppData?.appName ?: ""
        countView.text = template.pickerListAppData?.appWidgetAmount.toString()
        ImageUtil.loadWithRadius(
            template.pickerListAppData?.localAppIcon,
            icon,
            icon.context.resources.getDimensionPixelSize(R.dimen.action_bar_elevation)
        )
        itemView.removeOnAttachStateChangeListener(this)
        itemView.addOnAttachStateChangeListener(this)
        // Type 0 makes a tap open the app detail screen.
        itemView.setOnClickListener(TemplateClickListener(this, template, 0))
        MethodRecorder.o(7963)
    }

}
