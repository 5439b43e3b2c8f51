/*
 * Third-party variant of the picker home page, shown for one package named by the launching
 * intent's package_name extra. resolveIntent records whether that package is both installed and
 * enabled. onStart reports the package and that flag through a TrackReportTask run on TaskExecutor
 * with code 8. Each reported widget add checks installation again and reports with code 0. A
 * matching messenger flag closes the page without animation, and the content is a
 * PickerThirdPartyFragment.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.content.Intent

import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.base.PickerPageType
import com.mi.globalminusscreen.service.track.TrackReportTask
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import messenger.MessengerMessage
import app.picker2.PickerActionListener
import app.util4.TaskExecutor

class PickerHomeThirdPartyActivity : PickerHomeActivity() {
    private var packageName: String? = null
    /**
     * Reported as "1" or "0". resolveIntent sets it from installed and enabled together, while
     * trackPageClick overwrites it from the installed check alone.
     */
    private var isAdded = false

    override fun handleMessage(message: MessengerMessage): Boolean {
        MethodRecorder.i(7875)
        // Only the bits under the mask are compared, so other bits in the flag do not affect the
        // match; false is returned whether or not the page finishes.
        if ((message.messengerFlag and 0x11100000) == 286261248) {
            finishWithoutAnimation()
        }
        MethodRecorder.o(7875)
        return false
    }

    override fun createContentFragment(): PickerActionListener {
        MethodRecorder.i(7874)
        // A new fragment instance is returned on every call.
        val fragment = PickerThirdPartyFragment()
        MethodRecorder.o(7874)
        return fragment
    }
    override fun resolveIntent(intent: Intent) {
        MethodRecorder.i(7873)
        super.resolveIntent(intent)
        intent?.getIntExtra("position", -1)
        // A missing extra or a null intent leaves an empty string, so the field is never null
        // after this method.
        packageName = intent?.getStringExtra("package_name") ?: ""
        val application = PAApplication.instance
        val pkg = packageName
        MethodRecorder.i(370)
        // Both checks must pass: a package that is installed but disabled gives false, so onStart
        // reports "0".
        val installed = com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(application, pkg) && com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageEnabled(application, pkg)
        MethodRecorder.o(370)
        isAdded = installed
        MethodRecorder.o(7873)
    }

    override fun trackPageClick() {
        MethodRecorder.i(7878)
        // Installation is checked again at report time, so a package installed since the page
        // opened reports "1".
        isAdded = com.mi.globalminusscreen.utiltools.util.AppUtils.isPackageInstalled(PAApplication.instance, packageName)
        val added = if (isAdded) "1" else "0"
        MethodRecorder.i(14113)
        TaskExecutor.execute(TrackReportTask(packageName, added, 0))
        MethodRecorder.o(14113)
        MethodRecorder.o(7878)
    }

    override fun reportAddWidget(info: ItemInfo) {
        MethodRecorder.i(7879)
        super.reportAddWidget(info)
        trackPageClick()
        MethodRecorder.o(7879)
    }

    override fun isFullscreen(): Boolean {
        MethodRecorder.i(7877)
        MethodRecorder.o(7877)
        return false
    }

    override fun getPageType(): PickerPageType {
        MethodRecorder.i(7876)
        MethodRecorder.o(7876)
        return PickerPageType.HOME_THIRD_PARTY_DETAIL
    }

    override fun onStart() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeThirdPartyActivity",
            "onStart")
        MethodRecorder.i(7872)
        LifeCycleRecorder.onTraceBegin(2,
            "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeThirdPartyActivity", "onStart")
        super.onStart()
        // onStart runs on every start, so each return to this page sends another report with the
        // current flag.
        val added = if (isAdded) "1" else "0"
        MethodRecorder.i(14112)
        TaskExecutor.execute(TrackReportTask(packageName, added, 8))
        MethodRecorder.o(14112)
        LifeCycleRecorder.onTraceEnd(2,
            "com/mi/globalminusscreen/picker/business/home/pages/PickerHomeThirdPartyActivity", "onStart")
        MethodRecorder.o(7872)
    }
}
