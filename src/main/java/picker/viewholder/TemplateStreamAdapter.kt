/*
 * Binds GeneralTemplateInfo items to TemplateItemViewHolder cards for a NestedListViewHolder,
 * reading shared state such as the widget limit and the disabled flag from that parent. Every
 * holder is created here with a fixed layout, which lets convert cast the BaseViewHolder it
 * receives. convert fills in the preview, name and description. It then picks the action button's
 * background and text from the template's type, its install status and the parent's state.
 */
package picker.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate

import app.picker4.PreviewUtils

/**
 * Adapter for the template cards shown by [NestedListViewHolder].
 *
 * Each item shows a template's preview, name, description and an
 * action button whose background and text follow the template's state.
 *
 * @param callback Parent holder that handles clicks and provides shared state.
 * @param layoutResId Layout resource passed to [BaseQuickAdapter].
 */
class TemplateStreamAdapter(val callback: NestedListViewHolder, layoutResId: Int) :
    BaseQuickAdapter<PickerStreamTemplate.GeneralTemplateInfo, BaseViewHolder>(layoutResId) {

    /**
     * The layout is fixed, so neither layoutResId nor viewType changes the inflated card.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context).inflate(R.layout.picker_bottom_card_without_add_button, parent, false)
        .let { TemplateItemViewHolder(callback, it) }

    override fun convert(holder: BaseViewHolder, item: PickerStreamTemplate.GeneralTemplateInfo) {
        val templateHolder = holder as TemplateItemViewHolder
        val info = item ?: return

        // Assigned first because the availability check below and the holder's click handlers read
        // it.
        templateHolder.templateInfo = info

        templateHolder.contentLayout.apply {
            visibility = View.VISIBLE

            val downloadButton = templateHolder.downloadButton
            val parentAdapter = templateHolder.parentAdapter
            val ctx = context

            if (downloadButton != null) {
                val isSmall = parentAdapter.isSmallScreen
                // reset is called before the preview is displayed, since a holder can be rebound
                // to another template.
                downloadButton.reset()
                PreviewUtils.displayPreviewImage(info, downloadButton)
            }

            val displayName = PreviewUtils.getTemplateDisplayName(ctx, info)
            templateHolder.titleText.text = displayName

            // implType 1 uses the app widget's description, passed through
            // resolveWidgetDescription with its provider name. Any other type uses the MAML widget
            // description.
            val widgetDesc = if (info.implType != 1) {
                info.maMlWidgetInfo.desc.trim()
            } else {
                PreviewUtils.resolveWidgetDescription(ctx, info.appWidgetInfo.desc.trim(), info.appWidgetInfo.widgetProviderName)
            }
            templateHolder.descText.text = widgetDesc

            parentAdapter.setAccessibilityLabel(templateHolder.extraView, displayName)

            // Follows the same rule as the carousel button: the enabled background appears only
            // below the widget limit and when checkAppWidgetAvailable is false for this template.
            val drawable = if (!parentAdapter.widgetLimitReached && !parentAdapter.checkAppWidgetAvailable(templateHolder.templateInfo!!)) {
                R.drawable.bg_picker_stream_card_add
            } else {
                R.drawable.bg_picker_stream_card_add_disabled
            }
            templateHolder.actionText.setBackgroundResource(drawable)

            val maMlWidgetInfo = info.maMlWidgetInfo
            if (info.implType == 2 && maMlWidgetInfo != null) {
                val installStatus = maMlWidgetInfo.installStatus
                // For implType 2 with MAML info, installStatus 1 or 3 shows the download text and
                // any other value shows the update text. For example, installStatus 2 gives the
                // update text.
                val btnText = if (installStatus != 1 && installStatus != 3) R.string.picker_item_preview_update else R.string.picker_item_preview_download
                templateHolder.actionText.setText(btnText)
            } else {
                templateHolder.actionText.setText(R.string.picker_item_preview_download)
            }

            // Checked last, so while the parent is disabled the failure text replaces whichever
            // text was chosen above.
            if (parentAdapter.disabled) {
                templateHolder.actionText.setText(R.string.template_set_faild)
            }
        }
    }
}
