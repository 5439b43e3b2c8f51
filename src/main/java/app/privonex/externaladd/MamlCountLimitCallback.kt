/*
 * Handles the count-limit result for an external MaMl widget add. It stores the total and limit
 * counts into the Ref holders shared with ExternalAddHelper.addExternalItem. It then either
 * refuses the add when the home screen is locked, or passes the item to BaseRequestCallback.d with
 * an ExternalAddSizeCallback that reports bounds later. Each path that ends in this class offers
 * false and sets a status code; this class never offers true.
 */
package app.privonex.externaladd

import app.countlimit.LimitCompleteListener
import app.countlimit.LimitResult
import app.settings.SystemSettingsManager
import app.stat.PickerStatHelper
import app.util4.Logger2
import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.ArrayBlockingQueue
import kotlin.jvm.internal.Ref

class MamlCountLimitCallback(
    val totalCount: Ref.IntRef,
    val limitCount: Ref.IntRef,
    val application: PAApplication,
    val itemInfo: MaMlItemInfo,
    val packageName: String?,
    val resultQueue: Ref.ObjectRef<ArrayBlockingQueue<Boolean>>,
    val resultStatus: Ref.ObjectRef<String>,
    val buttonType: String?,
    val category: String?
) : LimitCompleteListener {

    override fun onCountLimitComplete(limitResult: LimitResult?) {
        MethodRecorder.i(6226)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Maml:ExternalAdd", "onCountLimitComplete: result = $limitResult")
        }
        // A null result leaves both counts at 0, so the reported total becomes 0, or 1 after a
        // success.
        totalCount.element = limitResult?.totalCount ?: 0
        limitCount.element = limitResult?.limitCount ?: 0

        // The home screen lock flag is read under its lock object
        val screenCellsLocked = synchronized(SystemSettingsManager.screenCellsLock) { SystemSettingsManager.screenCellsLocked }
        // A locked home screen shows a toast and tracks homeScreenLock with the package source. It
        // returns before any add request, with status 1.
        if (screenCellsLocked) {
            app.utils.CommonUtils.showToast(application, R.string.add_widget_tip_5)
            TrackReporter.trackItemAsync(2, itemInfo, "homeScreenLock", PickerStatHelper.getPackageSource(packageName))
            resultStatus.element = "1"
            resultQueue.element.offer(false)
            MethodRecorder.o(6226)
            return
        }

        val addSource = PickerStatHelper.getPackageSource(packageName)
        // Status "2" and false are set only when BaseRequestCallback.d returns false. When it returns true,
        // nothing is queued here; the passed ExternalAddSizeCallback queues the result.
        if (!BaseRequestCallback.d(application, 2, addSource, itemInfo,
                ExternalAddSizeCallback(resultQueue, application, itemInfo, buttonType, category, packageName, resultStatus))) {
            resultStatus.element = "2"
            resultQueue.element.offer(false)
        }
        MethodRecorder.o(6226)
    }
}
