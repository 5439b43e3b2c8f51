/*
 * Holds one template card in the nested list and turns its clicks into actions on the parent
 * NestedListViewHolder. TemplateStreamAdapter sets templateInfo on each bind. Clicks on the
 * preview, title and description start the add-widget flow, and the action text goes to the
 * parent's add-button handler. A long click on the preview sets a download listener from the
 * parent on the holder and calls PickerWidgetHelper.handleLongClick. Download events for the bound
 * template reset the action text.
 */
package picker.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.feature.anim.views.AnimatedLinearLayout
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.record.EventRecorder

import app.preview.PickerItemHolder

import app.wrapper.DownloadItem

import app.picker4.PickerWidgetHelper

/**
 * BaseViewHolder for each template card in [TemplateStreamAdapter].
 *
 * Handles:
 * - Download completion events for the bound template
 * - Click events: add button, preview, title and description
 * - Long click on the preview
 *
 * @param parentAdapter Parent holder that provides shared state and handles clicks.
 * @param itemView Root view of the template card.
 */
class TemplateItemViewHolder(
    val parentAdapter: NestedListViewHolder,
    itemView: View
) : BaseViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
    /**
     * Set by TemplateStreamAdapter.convert. The click handlers dereference it with !!, so they
     * need a bound holder.
     */
    var templateInfo: PickerStreamTemplate.GeneralTemplateInfo? = null

    val contentLayout: AnimatedLinearLayout = itemView.findViewById(R.id.linear_item)
    val titleText: TextView = itemView.findViewById(R.id.mini_title)
    val descText: TextView = itemView.findViewById(R.id.mini_desc)
    val actionText: TextView = itemView.findViewById(R.id.mini_add_btn)
    val downloadButton: PickerItemHolder? = PickerItemHolder(6)
    val extraView: View? = downloadButton?.n(R.id.item_prewiew_layout, itemView)

    /**
     * All four views share this holder as their click listener, and only extraView also takes long
     * clicks.
     */
    init {
        titleText.setOnClickListener(this)
        descText.setOnClickListener(this)
        actionText.setOnClickListener(this)
        extraView?.setOnClickListener(this)
        extraView?.setOnLongClickListener(this)

        PickerViewHolder.applyTouchStyle(extraView)
    }

    override fun onClick(v: View) {
        EventRecorder.recordViewClick(v, "onClick")
        // Preview, title and description clicks go to the same handler. Any other id is ignored
        // after the click is recorded.
        when (v.id) {
            R.id.item_prewiew_layout -> handleViewClick()
            R.id.mini_title, R.id.mini_desc -> handleViewClick()
            R.id.mini_add_btn -> handleAddClick()
        }
    }

    override fun onLongClick(v: View): Boolean {
        EventRecorder.recordViewClick(v, "onLongClick")
        // For any other view the method still returns true, which consumes the long click.
        if (v.id == R.id.item_prewiew_layout) {
            TrackReporter.trackPickerSearchOpen()
            val context = PAApplication.instance
            val info = templateInfo
            val parent = parentAdapter
            val source = parent.sessionTarget
            // When no item info can be built, the failure is tracked as "others" and false is
            // returned, so the long click is not consumed.
            val wrapper = PickerWidgetHelper.createItemInfo(context, info) ?: run {
                TrackReporter.trackItemClickById("others")
                return@onLongClick false
            }
            val dlHolder = downloadButton!!

            dlHolder.setItemData(parent.createDownloadListener(wrapper))
            PickerWidgetHelper.handleLongClick(parent.pickerActivity, dlHolder, info, source, parent.windowFlags)
        }
        return true
    }

    fun onEventImp(event: DownloadItem) {
        val itemCode = event.tag
        event.typeName
        // Only "maml_download" events whose tag equals this card's implUniqueCode apply.
        if (TextUtils.equals(event.typeName, "maml_download") && itemCode != null && TextUtils.equals(itemCode as CharSequence, templateInfo?.implUniqueCode)) {
            downloadButton?.updateDownloadStatus(0)
            actionText.setText(R.string.picker_item_preview_download)
            // The disabled text is set after the download text, so it wins whenever the parent is
            // disabled.
            if (parentAdapter.disabled) {
                actionText.setText(R.string.template_set_faild)
            }
        }
    }

    private fun handleViewClick() {
        // Passes the parent's source, caller and state flags with the bound template, then tracks
        // the click for that template.
        PickerWidgetHelper.startAddWidget(contentLayout.context, parentAdapter.openSource, templateInfo, parentAdapter.added, parentAdapter.downloading, parentAdapter.caller, parentAdapter.disabled, parentAdapter.loading)
        parentAdapter.trackAddClick(templateInfo!!)
    }

    private fun handleAddClick() {
        parentAdapter.clickAddButton(extraView!!, templateInfo!!, null)
    }
}
