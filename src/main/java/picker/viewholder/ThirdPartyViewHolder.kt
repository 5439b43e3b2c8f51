/*
 * Binds the third-party entry card in the picker list to a PickerStreamTemplate of type 25 and
 * handles taps on its two entries. onBind hides the card unless the template carries valid
 * third-party items and a non-empty show list, mixed content is supported, and the package is not
 * installed-but-disabled. When those hold, it loads the icon and title and keeps the item in
 * thirdPartyInfo. onClick reads that stored info: the first entry opens the Android widget app
 * list and reports a channel click, and the second starts PickerHomeThirdPartyActivity with the
 * item's details and tracks the tap.
 */
package picker.viewholder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.ImageUtil
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeThirdPartyActivity
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.util3.AppUtils
import logging.Logger
import app.util4.TaskExecutor
import app.picker4.AndroidWidgetsDataManager
import app.picker4.PickerNavigator
import com.mi.globalminusscreen.R

class ThirdPartyViewHolder : PickerViewHolder, View.OnClickListener {
    var contentLayout: RelativeLayout? = null
    var footerLayout: RelativeLayout? = null
    var iconView: ImageView? = null
    var titleView: TextView? = null
    /**
     * Set only by a successful bind. If it is still null, the second entry sends an empty title
     * and null for the other string extras.
     */
    var thirdPartyInfo: PickerStreamTemplate.ThirdPartyTemplateInfo? = null

    constructor(inflater: LayoutInflater, parent: ViewGroup?, resId: Int) : super(
        inflater,
        parent,
        resId
    )

    /**
     * A null value gives false. A non-null value that is not a PickerStreamTemplate makes the cast
     * throw instead of returning false.
     */
    override fun accepts(anyData: Any?): Boolean {
        val template = anyData as PickerStreamTemplate?
        MethodRecorder.i(7956)
        val result = template != null && template.templateType == 25
        MethodRecorder.o(7956)
        return result
    }

    override fun onBind(position: Int, anyData: Any?) {
        val thirdPartyTemplate = anyData as PickerStreamTemplate?
        MethodRecorder.i(7957)
        // Any missing or invalid piece hides the whole cell through applyVisibility and skips all
        // the binding below.
        if (null == thirdPartyTemplate || null == thirdPartyTemplate.thirdPartyItems || null == thirdPartyTemplate.thirdPartyDetailUnDownloadShowItems || !thirdPartyTemplate.thirdPartyItems!!
                .isValid() || thirdPartyTemplate.thirdPartyDetailUnDownloadShowItems!!.isEmpty()
        ) {
            applyVisibility(View.GONE)
            MethodRecorder.o(7957)
            return
        }
        val thirdPartyData = thirdPartyTemplate.thirdPartyItems!!
        val thirdPartyShowItemData = thirdPartyTemplate.thirdPartyDetailUnDownloadShowItems!!
        val packageName = thirdPartyData.packageName
        val application = PAApplication.instance
        MethodRecorder.i(371)
        // True only when the package is installed yet disabled; a package that is not installed
        // gives false here.
        val isAppInstallButNotEnable: Boolean =
            com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(
                application,
                packageName
            ) && !com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageEnabled(
                application,
                packageName
            )
        MethodRecorder.o(371)
        if (Logger.isDebugEnabled()) {
            AppUtils.logBoolean("onBindViewHolder: isAppInstallButNotEnable = ", "Picker-ViewHolder", isAppInstallButNotEnable)
        }
        val application2 = PAApplication.instance
        val enable: Boolean = AndroidWidgetsDataManager.isMixedContentSupported(application2, false)
        val footer: RelativeLayout? = footerLayout
        val content: RelativeLayout? = contentLayout
        // Both conditions must hold for the content and footer to show; otherwise they are hidden
        // and the bind stops before the icon and title are loaded.
        if (enable && !isAppInstallButNotEnable) {
            content?.visibility = View.VISIBLE
            footer?.visibility = View.VISIBLE
        } else {
            content?.visibility = View.GONE
            footer?.visibility = View.GONE
            MethodRecorder.o(7957)
            return
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug("Picker-ViewHolder", "onBindViewHolder: thirdPartyData = $thirdPartyData, thirdPartyDetailUnDownloadShowItems = $thirdPartyShowItemData")
        }
        // Removing the listener before adding it keeps this holder registered only once on the
        // item view, however many times the cell is rebound.
        itemView.removeOnAttachStateChangeListener(this)
        itemView.addOnAttachStateChangeListener(this)
        applyVisibility(View.VISIBLE)
        thirdPartyInfo = thirdPartyData
        MethodRecorder.i(7958)
        if (iconView != null) {
            // The same placeholder drawable serves as both the loading image and the error image,
            // with a corner radius of 0.
            ImageUtil.loadWithRadius(
                thirdPartyData.icon,
                iconView!!,
                0,
                R.drawable.picker_third_party_icon_placeholder,
                R.drawable.picker_third_party_icon_placeholder
            )
        }
        if (titleView != null) {
            titleView!!.text = thirdPartyData.title
        }
        MethodRecorder.o(7958)
        content?.accessibilityDelegate = androidx.appcompat.widget.MultiAccessibilityDelegate(16)
        footer?.accessibilityDelegate = androidx.appcompat.widget.MultiAccessibilityDelegate(17)
        MethodRecorder.o(7957)
    }

    override fun onRecycled() {
        MethodRecorder.i(7955)
        MethodRecorder.o(7955)
    }

    override fun onClick(v: View?) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(7959)
        if (null == v) {
            MethodRecorder.o(7959)
            return
        }
        when (v.id) {
            R.id.picker_third_party_entry_1 -> {
                // layoutPosition is 0-based, so the debug log adds one; position 0 is logged as 1.
                val position: Int = layoutPosition
                if (Logger.isDebugEnabled()) {
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(position + 1, "android entry position is : ", "Picker-ViewHolder")
                }
                PickerNavigator.startAppList(
                    context,
                    context.getString(R.string.picker_android_widgets),
                    openSource,
                    downloading
                )
                reportChannelClick()
            }
            R.id.picker_third_party_entry_2 -> {
                // All extras come from the item stored by the last successful bind, plus this
                // holder's caller and openSource.
                val intent: Intent = Intent(
                    v.context,
                    PickerHomeThirdPartyActivity::class.java
                )
                intent.putExtra("titleName", thirdPartyInfo?.appName ?: "")
                intent.putExtra("package_name", thirdPartyInfo?.packageName)
                intent.putExtra("banner_title", thirdPartyInfo?.detailBannerIconTitle)
                intent.putExtra("banner_icon_url", thirdPartyInfo?.detailBannerIconUrl)
                intent.putExtra("banner_deeplink", thirdPartyInfo?.detailBannerDeepLink)
                intent.putExtra("caller", caller)
                intent.putExtra("openSource", openSource)
                // FLAG_ACTIVITY_NEW_TASK allows the launch from a view's context that may not be
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                v.context.startActivity(intent)
                // Converts bindPosition to a 1-based string for tracking, so a cell bound at
                // position 2 reports "3".
                val positionText: String = (bindPosition + 1).toString()
                val packageName: String = thirdPartyInfo?.packageName ?: ""
                TaskExecutor.execute(TrackReportTask(positionText, packageName, 9))
            }
        }
        MethodRecorder.o(7959)
    }
}
