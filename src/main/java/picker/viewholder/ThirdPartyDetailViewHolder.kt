/*
 * Shows one third-party widget entry for stream templates whose templateType is 26, choosing
 * between two modes from the template's generalItems. When that list has entries, the app counts
 * as installed: the row previews the first widget, a click adds it and a long click drags it. When
 * the list is empty, the row shows a preview image from the first show item, and a tap only shows
 * a toast and reports a link click. onBind fills the per-item fields that onClick, onLongClick and
 * reportLinkClick later read, so those handlers act on the most recent bind. An item with no show
 * items hides the row and clears those fields.
 */
package picker.viewholder

import app.util.ImageUtil
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.MultiAccessibilityDelegate
import app.picker4.PickerWidgetHelper
import app.picker4.PreviewUtils
import app.preview.PickerItemHolder
import logging.LogHelper
import app.util4.Logger2
import app.util4.TaskExecutor
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.feature.anim.views.AnimatedLinearLayout
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.TrackEventRunnable
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class ThirdPartyDetailViewHolder(
    layoutInflater: LayoutInflater, parent: ViewGroup
) : PickerViewHolder(
    layoutInflater, parent, R.layout.picker_third_party_item_layout
), View.OnClickListener, View.OnLongClickListener {
    private val TAG = "PickerThirdPartyDetailViewHolder"
    private val titleView: TextView? = itemView.findViewById(R.id.item_title)
    private val placeholderView: View? = itemView.findViewById(com.mibefen.sdk.R.id.placeholder)
    private val actionButton: TextView? = itemView.findViewById(R.id.action_text)
    /**
     * Wraps the preview container; actionView below comes from it, and it is both the preview
     * target in onBind and the drag source in onLongClick.
     */
    private var shadowLayout: PickerItemHolder? = PickerItemHolder(6)
    private var actionView: View? = shadowLayout?.n(R.id.preview_container, itemView)
    private var itemTitle: String? = null
    /**
     * True when the bound template has generalItems; selects the add flow over the
     * toast-and-report flow in both click handlers.
     */
    private var isInstalled = false//是否是安装应用
    /**
     * First entry of generalItems, set only on an installed bind and read only when isInstalled is
     * true.
     */
    private var leftItemInfo: PickerStreamTemplate.GeneralTemplateInfo? = null
    private var toastString: String? = null
    private var packageName: String? = null

    init {
        val animatedLinearLayout =
            itemView.findViewById<AnimatedLinearLayout>(R.id.anim_linearlayout)
        titleView?.setOnClickListener(this)
        actionButton?.setOnClickListener(this)
        actionView?.setOnClickListener(this)
        actionView?.setOnLongClickListener(this)
        applyTouchStyle(actionView)
    }

    override fun accepts(item: Any?): Boolean {
        MethodRecorder.i(7971)
        val templateItem = item as PickerStreamTemplate?
        val result =
            templateItem != null && templateItem.templateType == 26
        MethodRecorder.o(7971)
        return result
    }

    override fun onBind(position: Int, item: Any?) {
        MethodRecorder.i(7972)
        val streamTemplate = item as PickerStreamTemplate?
        val thirdPartyDetailUnDownloadShowItems =
            streamTemplate?.thirdPartyDetailUnDownloadShowItems
        // Clears the fields and views left by the previous bind and hides the row before returning.
        if (streamTemplate == null || thirdPartyDetailUnDownloadShowItems.isNullOrEmpty()) {
            toastString = null
            packageName = null
            itemTitle = null
            isInstalled = false
            leftItemInfo = null
            titleView?.text = null
            shadowLayout?.reset()
            applyVisibility(View.GONE)
            MethodRecorder.o(7972)
            return
        }
        Logger2.debug(TAG, "onBindViewHolder: data = $streamTemplate")
        // Only the first show item is used; its toast, package and title feed the not-installed
        // click path and reportLinkClick.
        toastString = thirdPartyDetailUnDownloadShowItems[0].downloadDescToast
        packageName = thirdPartyDetailUnDownloadShowItems[0].packageName
        itemTitle = thirdPartyDetailUnDownloadShowItems[0].title
        if (Logger2.isDebugEnabled()) {
            LogHelper.logConcat("mToastString = ", toastString, TAG)
        }
        //是否安装
        isInstalled = !streamTemplate.generalItems.isNullOrEmpty()
        // Both flags come from the same emptiness check, so an empty generalItems gives
        // isInstalled false and widgetLimitReached true.
        widgetLimitReached = streamTemplate.generalItems.isNullOrEmpty()
        if (Logger2.isDebugEnabled()) {
            LogHelper.logFlag("isInstalledApp = ", TAG, isInstalled)
        }
        MethodRecorder.i(7973)
        val title: TextView? = titleView
        val actionView: View? = actionView
        val shadowLayout: PickerItemHolder? = shadowLayout
        val generalTemplateInfos = streamTemplate.generalItems
        //获取已安装的应用信息（并更新item）
        if (!generalTemplateInfos.isNullOrEmpty()) {
            leftItemInfo = generalTemplateInfos[0]
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "mLeftItemInfo = $leftItemInfo")
            }
            // With a null shadowLayout, the installed branch sets neither the preview nor the
            // title.
            if (shadowLayout != null) {
                shadowLayout.reset()
                PreviewUtils.displayPreviewImage(generalTemplateInfos[0], shadowLayout)
                val pluginTemplateName =
                    PreviewUtils.getTemplateDisplayName(context, generalTemplateInfos[0])
                val titleStr =
                    if (thirdPartyDetailUnDownloadShowItems.isNotEmpty()) {
                        thirdPartyDetailUnDownloadShowItems[0].title
                    } else {
                        ""
                    }
                // The show item's title wins when non-empty; otherwise the display name from
                // PreviewUtils is used, so an empty title shows that name. The display name labels
                // actionView for accessibility either way.
                if (!TextUtils.isEmpty(titleStr)) {
                    title?.text = titleStr
                } else {
                    title?.text = pluginTemplateName
                }
                setAccessibilityLabel(
                    actionView,
                    pluginTemplateName
                )
            }

        } else {
            if (Logger2.isDebugEnabled()) {
                LogAndPrefShortcuts.u(
                    "setPreview light = ",
                    thirdPartyDetailUnDownloadShowItems[0].lightPreviewUrl,
                    " dark = ",
                    thirdPartyDetailUnDownloadShowItems[0].darkPreviewUrl,
                    TAG
                )
            }

            // PickerDetailUtil picks the preview URL from the light and dark URLs of the first
            // show item.
            shadowLayout?.bindImage(
                com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil.getPreviewUrl(
                    thirdPartyDetailUnDownloadShowItems[0].lightPreviewUrl,
                    thirdPartyDetailUnDownloadShowItems[0].darkPreviewUrl,
                )
            )
            val elementTitle = thirdPartyDetailUnDownloadShowItems[0].title
            title?.text = elementTitle
            setAccessibilityLabel(
                actionView,
                elementTitle
            )
        }
        // The installed color and background apply only when isInstalled is true and
        // widgetLimitReached is false; any other pair gets the not-installed style.
        val buttonBgColor =
            if (isInstalled && !widgetLimitReached) R.color.button_text_color_with_install else R.color.button_text_color_without_install
        val buttonBgResource =
            if (isInstalled && !widgetLimitReached) R.drawable.button_background_with_install else R.drawable.button_background_without_install
        actionButton?.apply {
            this@ThirdPartyDetailViewHolder.context?.resources?.let {
                setTextColor(it.getColor(buttonBgColor))
            }
            setBackgroundResource(buttonBgResource)
        }
        MethodRecorder.o(7973)

        // Removing before adding keeps a rebound holder registered only once as an attach
        // listener.
        itemView.removeOnAttachStateChangeListener(this)
        itemView.addOnAttachStateChangeListener(this)
        applyVisibility(View.VISIBLE)

        title?.accessibilityDelegate = MultiAccessibilityDelegate(14)
        actionButton?.accessibilityDelegate = MultiAccessibilityDelegate(15)
        MethodRecorder.o(7972)
    }

    override fun collectShadowLayouts(): MutableList<com.mi.globalminusscreen.views.ShadowLayout> {
        MethodRecorder.i(7970)
        // Clears the inherited shadowLayouts list and refills it with this holder's single layout,
        // so the result holds at most one entry.
        shadowLayouts.clear()
        shadowLayout?.let {
            shadowLayouts.add(it.shadowLayout)
        }
        MethodRecorder.o(7970)
        return shadowLayouts
    }

    override fun onClick(view: View?) {
        EventRecorder.recordViewClick(view, "onClick")
        MethodRecorder.i(7974)
        // A null view is ignored; this return still closes the recorder pair opened above.
        if (view == null) {
            MethodRecorder.o(7974)
            return
        }
        when (view.id) {
            R.id.preview_container, R.id.item_title -> {
                // The installed path starts the add-widget flow with the holder's state flags and
                // reports the click; pickerActivity must be non-null or the !! throws. Otherwise
                // the tap only shows the stored toast and reports a link click.
                if (isInstalled) {
                    PickerWidgetHelper.startAddWidget(
                        context,
                        openSource,
                        leftItemInfo,
                        added,
                        downloading,
                        caller,
                        disabled,
                        loading
                    )
                    TrackReporter.trackGeneralTemplateInfo(
                        leftItemInfo,
                        pickerActivity!!.mSessionFrom,
                        pickerActivity!!.getPageType().value,
                        packageName,
                        "default"
                    )
                    pickerActivity!!.trackPageClick()
                } else {
                    ImageUtil.showToast(context, toastString)
                    reportLinkClick(itemTitle, packageName)
                }

            }

            R.id.action_text -> {
                if (isInstalled) {
                    // actionView and leftItemInfo are both asserted non-null, so a null value in
                    // either throws here.
                    clickAddButton(actionView!!, leftItemInfo!!, null)
                } else {
                    ImageUtil.showToast(context, toastString)
                    reportLinkClick(itemTitle, packageName)
                }
            }
        }
        MethodRecorder.o(7974)
    }

    override fun onLongClick(view: View): Boolean {
        EventRecorder.recordViewClick(view, "onLongClick")
        MethodRecorder.i(7975)
        if (view.id == R.id.preview_container) {
            // Only an installed item on the preview container starts a drag; the method returns
            // true in every other case, including taps on other views and not-installed items.
            if (isInstalled) {
                TrackReporter.trackPickerSearchOpen()
                val application = PAApplication.instance
                // evaluated before the item info is created
                sessionTarget
                val pickerItemInfo =
                    PickerWidgetHelper.createItemInfo(
                        application,
                        leftItemInfo,
                    )
                // When no item info can be built, the click is tracked as others and false is
                // returned, so the long click is not consumed.
                if (pickerItemInfo == null) {
                    TrackReporter.trackItemClickById("others")
                    MethodRecorder.o(7975)
                    return false
                }
                // The download listener is attached to the holder before handleLongClick receives
                // it.
                shadowLayout?.setItemData(
                    createDownloadListener(pickerItemInfo)
                )
                PickerWidgetHelper.handleLongClick(
                    pickerActivity,
                    shadowLayout,
                    leftItemInfo,
                    sessionTarget,
                    windowFlags
                )
            }
        }
        MethodRecorder.o(7975)
        return true
    }

    override fun onRecycled() {
        MethodRecorder.i(7968)
        MethodRecorder.o(7968)
    }

    private fun reportLinkClick(title: String?, packageName: String?) {
        MethodRecorder.i(7976)
        // Nothing is reported unless both the title and the package name are non-empty; for
        // example, a null package name skips tracking.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(packageName)) {
            // The installed check reads the packageName field rather than the parameter; the
            // callers in onClick pass that same field.
            val isInstall =
                if (com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(
                        PAApplication.instance,
                        this.packageName
                    )
                ) "1" else "0"
            MethodRecorder.i(14116)
            // The track event runs on TaskExecutor with the install flag as 1 or 0.
            TaskExecutor.execute(
                TrackEventRunnable(
                    title,
                    packageName,
                    isInstall,
                    0
                )
            )
            MethodRecorder.o(14116)
        }
        MethodRecorder.o(7976)
    }
}
