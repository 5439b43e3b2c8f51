/*
 * Opens a detail screen when an app-list row is tapped and then reports the click. The type flag
 * set by AppListViewHolder chooses the screen. 0 opens the app detail screen from
 * pickerListAppData, and any other value opens the gadget detail screen from the template title,
 * type and first gadget item. The holder is used only for its context.
 */
package picker.viewholder

import android.view.View
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.detail.PickerGadgetDetailActivity
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.miui.ixnefen.block.core.MethodRecorder

class TemplateClickListener(
    val holder: AppListViewHolder, val template: PickerStreamTemplate, val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 0) {
            MethodRecorder.i(7966)
            PickerDetailActivity.startPickerDetailForApp(
                holder.itemView.context,
                PickerDetailActivity::class.java,
                template.pickerListAppData?.appPackage ?: "",
                template.pickerListAppData?.suitId,
                template.pickerListAppData?.appName ?: "",
                2,
                7,
                "desk_more_widgets"
            )
            AppListViewHolder.trackAppListClick(template)
            MethodRecorder.o(7966)
        } else {
            MethodRecorder.i(7965)
            PickerGadgetDetailActivity.startPickerDetailForGadget(
                holder.itemView.context,
                PickerGadgetDetailActivity::class.java,
                template.title ?: "",
                template.templateType,
                template.gadgetItems.getOrNull(0)?.categoryId ?: 0,
                2,
                true,
                7,
                "desk_more_widgets"
            )
            AppListViewHolder.trackAppListClick(template)
            MethodRecorder.o(7965)
        }
    }
}
