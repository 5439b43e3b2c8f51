/*
 * Receives the bounds for a MaMl widget add and reports the outcome to the queue that
 * ExternalAddHelper.addExternalItem waits on, setting the shared status on failure.
 */
package app.privonex.externaladd

import android.graphics.Rect
import app.picker4.IxbeNoItem
import app.stat.PickerStatHelper
import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.base.PickerRectCallback
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.ArrayBlockingQueue
import kotlin.jvm.internal.Ref

class ExternalAddSizeCallback(
    val resultQueue: Ref.ObjectRef<ArrayBlockingQueue<Boolean>>,
    val application: PAApplication,
    val itemInfo: MaMlItemInfo,
    val buttonType: String?,
    val category: String?,
    val packageName: String?,
    val resultStatus: Ref.ObjectRef<String>
) : PickerRectCallback {
    override fun applyBounds(rect: Rect?) {
        MethodRecorder.i(6227)
        val mResultQueue = resultQueue
        val mItemInfo = itemInfo
        // A null rect fails, as does one with zero or negative width or height; for example,
        // Rect(0, 0, 0, 120) has width 0. The tracked reason is unzipFail when resPath is null and
        // others otherwise, and the status becomes 3.
        if (rect == null || rect.height() <= 0 || rect.width() <= 0) {
            var str = "others"
            if (mItemInfo.resPath == null) {
                str = "unzipFail"
            }
            TrackReporter.trackItemAsync(2, mItemInfo, str, PickerStatHelper.getPackageSource(packageName))
            resultStatus.element = "3"
            mResultQueue.element.offer(false)
        } else {
            // True is queued before BaseRequestCallback.f runs, so the waiting caller may resume before the add
            // call returns.
            resultQueue.element.offer(true)
            // On success, the item is wrapped with the button type and category and passed to
            // BaseRequestCallback.f along with its showAddSuccessToast flag.
            val addedApp = IxbeNoItem(mItemInfo, buttonType, category)
            BaseRequestCallback.f(application, 2, addedApp, mItemInfo.showAddSuccessToast)
        }
        MethodRecorder.o(6227)
    }
}
