/*
 * Shows one widget preview card inside the carousel and starts the add-widget flow when the card
 * is tapped. StreamAdapter calls bind with a template, or unbind when none exists at the position.
 * bind sizes the preview container for the template style, resets the PickerItemHolder and then
 * loads the preview through it. The host carousel holder supplies the background, the
 * accessibility label and the state collections passed on a tap. onEventImp lets download events
 * for this card's template update the holder's download status.
 */
package picker.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.picker4.PickerWidgetHelper
import app.picker4.PreviewUtils
import app.preview.PickerItemHolder
import app.wrapper.DownloadItem
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class GridItemViewHolder(
    @JvmField val host: PickerCarouselViewHolder,
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    val icon1 = itemView.findViewById<ImageView>(R.id.icon1)
    val icon2 = itemView.findViewById<ImageView>(R.id.icon2)
    val icon3 = itemView.findViewById<ImageView>(R.id.icon3)
    val icon4 = itemView.findViewById<ImageView>(R.id.icon4)
    val icon5 = itemView.findViewById<ImageView>(R.id.icon5)
    val icon6 = itemView.findViewById<ImageView>(R.id.icon6)

    val helper = PickerItemHolder(6)
    @JvmField val container = helper.n(R.id.preview_container, itemView)!!

    /**
     * Set by bind and cleared by unbind. A click or a download event reads it, so a tap after
     * unbind passes null to startAddWidget.
     */
    @JvmField var templateInfo: PickerStreamTemplate.GeneralTemplateInfo? = null
    init {
        container.setOnClickListener(this)
        PickerViewHolder.applyTouchStyle(container)
    }

    fun unbind() {
        MethodRecorder.i(7902)
        templateInfo = null
        MethodRecorder.o(7902)
    }

    fun bind(info: PickerStreamTemplate.GeneralTemplateInfo) {
        MethodRecorder.i(7901)
        templateInfo = info
        itemView.visibility = View.VISIBLE
        val background = host.cover
        // Without a cover the card keeps whatever background it already had.
        if (background != null) {
            itemView.background = background
        }
        updateContainerLayout(container, info)
        helper.reset()
        // Posting defers the image load to a later message on the UI thread, after the reset and
        // the layout change above.
        container?.post { PreviewUtils.displayPreviewImage(info, helper) }
        host.setAccessibilityLabel(container, PreviewUtils.getTemplateDisplayName(itemView.context, info))
        MethodRecorder.o(7901)
    }

    // Sizes the preview container and picks the visible icon slots for the template style.
    private fun updateContainerLayout(view: View?, info: PickerStreamTemplate.GeneralTemplateInfo) {
        MethodRecorder.i(7911)
        if (view == null) {
            MethodRecorder.o(7911)
            return
        }
        val params = ConstraintLayout.LayoutParams(view.layoutParams)
        val visibleViews: List<View>
        val hiddenViews: List<View>
        // Style 1 gives a wide card of normal height with icons 1, 2, 5 and 6. Style 6 gives a
        // wide, tall card with all six icons. Any other style gives a narrow card with no icons.
        // endToEnd -1 is ConstraintLayout's unset value and 0 is the parent id, so only the narrow
        // card stays constrained to the parent's end.
        when (info.style) {
            1 -> {
                params.width = itemView.resources.getDimensionPixelSize(R.dimen.preview_grid_item_width_wide)
                params.height = itemView.resources.getDimensionPixelSize(R.dimen.preview_grid_item_height)
                visibleViews = listOf(icon1, icon2, icon5, icon6)
                hiddenViews = listOf(icon3, icon4)
                params.endToEnd = -1
            }
            6 -> {
                params.width = itemView.resources.getDimensionPixelSize(R.dimen.preview_grid_item_width_wide)
                params.height = itemView.resources.getDimensionPixelSize(R.dimen.preview_grid_item_height_tall)
                visibleViews = listOf(icon1, icon2, icon3, icon4, icon5, icon6)
                hiddenViews = ArrayList()
                params.endToEnd = -1
            }
            else -> {
                params.width = itemView.resources.getDimensionPixelSize(R.dimen.preview_grid_item_width)
                params.height = itemView.resources.getDimensionPixelSize(R.dimen.preview_grid_item_height)
                visibleViews = ArrayList()
                hiddenViews = listOf(icon1, icon2, icon5, icon6, icon3, icon4)
                params.endToEnd = 0
            }
        }
        updateIconVisibility(visibleViews, hiddenViews)
        // The new params are assigned only when width or height changes, which skips a layout
        // request when the card keeps its size.
        if (params.width != view.layoutParams.width || params.height != view.layoutParams.height) {
            view.layoutParams = params
        }
        MethodRecorder.o(7911)
    }

    private fun updateIconVisibility(visibleViews: Iterable<View>, hiddenViews: Iterable<View>) {
        MethodRecorder.i(7912)
        for (view in visibleViews) {
            view.visibility = View.VISIBLE
        }
        for (view in hiddenViews) {
            // INVISIBLE rather than GONE keeps each hidden slot's space in the layout.
            view.visibility = View.INVISIBLE
        }
        MethodRecorder.o(7912)
    }

    override fun onClick(v: View) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(7903)
        PickerWidgetHelper.startAddWidget(
            itemView.context,
            host.openSource,
            templateInfo,
            host.added,
            host.downloading,
            host.caller,
            host.disabled,
            host.loading
        )
        // The pickerActivity!! calls throw if the host has no activity. The last argument reports
        // "turn" when host.stateFlag is set and "swipe" otherwise.
        TrackReporter.trackGeneralTemplateInfo(
            templateInfo,
            host.pickerActivity!!.mSessionFrom,
            host.pickerActivity!!.getPageType().value,
            "",
            if (host.stateFlag) "turn" else "swipe"
        )
        host.pickerActivity!!.trackPageClick()
        MethodRecorder.o(7903)
    }

    fun onEventImp(rxEvent: DownloadItem) {
        MethodRecorder.i(7907)
        val tag = rxEvent.tag
        val typeName = rxEvent.typeName
        // Only maml_download events whose tag text equals this card's implUniqueCode update the
        // status. The cast throws if the tag is not a CharSequence.
        if (TextUtils.equals("maml_download", typeName) &&
            tag != null &&
            TextUtils.equals(tag as CharSequence, templateInfo?.implUniqueCode)
        ) {
            helper.updateDownloadStatus(0)
        }
        MethodRecorder.o(7907)
    }

}
