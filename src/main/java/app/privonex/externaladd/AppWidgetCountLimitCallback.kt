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
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.ArrayBlockingQueue
import kotlin.jvm.internal.Ref

class AppWidgetCountLimitCallback(
    val totalCount: Ref.IntRef,
    val limitCount: Ref.IntRef,
    val application: PAApplication,
    val itemInfo: AppWidgetItemInfo,
    val packageName: String,
    val resultQueue: Ref.ObjectRef<ArrayBlockingQueue<Boolean>>,
    val resultStatus: Ref.ObjectRef<String>
) : LimitCompleteListener {

    /**
     * Same flow as MamlCountLimitCallback, but for AppWidgetItemInfo. A null result reports both
     * counts as 0.
     */
    override fun onCountLimitComplete(limitResult: LimitResult?) {
        MethodRecorder.i(6224)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Maml:ExternalAdd", "onCountLimitComplete: result = $limitResult")
        }
        totalCount.element = limitResult?.totalCount ?: 0
        limitCount.element = limitResult?.limitCount ?: 0

        // The home screen lock flag is read under its lock object
        val screenCellsLocked = synchronized(SystemSettingsManager.screenCellsLock) { SystemSettingsManager.screenCellsLocked }
        // Status "1": the home screen is locked, so the add is refused and false is queued before
        // BaseRequestCallback.d is reached.
        if (screenCellsLocked) {
            app.utils.CommonUtils.showToast(application, R.string.add_widget_tip_5)
            TrackReporter.trackItemAsync(2, itemInfo, "homeScreenLock", PickerStatHelper.getPackageSource(packageName))
            resultQueue.element.offer(false)
            resultStatus.element = "1"
            MethodRecorder.o(6224)
            return
        }

        val addSource = PickerStatHelper.getPackageSource(packageName)
        // Only a false return from BaseRequestCallback.d sets status "2" and queues false here; on true, the
        // result is left to the AppWidgetAddSizeCallback.
        if (!BaseRequestCallback.d(application, 2, addSource, itemInfo, AppWidgetAddSizeCallback(resultQueue,
                    application, itemInfo, packageName, resultStatus))) {
            resultStatus.element = "2"
            resultQueue.element.offer(false)
        }
        MethodRecorder.o(6224)
    }

}
