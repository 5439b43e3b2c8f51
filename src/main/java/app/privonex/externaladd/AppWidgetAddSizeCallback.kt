package app.privonex.externaladd

import android.graphics.Rect
import app.picker4.IxbeNoItem
import app.stat.PickerStatHelper
import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.base.PickerRectCallback
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import java.util.concurrent.ArrayBlockingQueue
import kotlin.jvm.internal.Ref

/**
 * The app-widget twin of ExternalAddSizeCallback: writes the outcome of the bounds check into the
 * caller's one-slot result queue and shared status holder.
 */
class AppWidgetAddSizeCallback(
    val resultQueue: Ref.ObjectRef<ArrayBlockingQueue<Boolean>>,
    val application: PAApplication,
    val itemInfo: AppWidgetItemInfo,
    val packageName: String,
    val resultStatus: Ref.ObjectRef<String>
) : PickerRectCallback {
    override fun applyBounds(rect: Rect?) {
        // A null or zero-area rect fails the add with status "3".
        if (rect == null || rect.height() <= 0 || rect.width() <= 0) {
            TrackReporter.trackItemAsync(2, itemInfo, "others", PickerStatHelper.getPackageSource(packageName))
            resultStatus.element = "3"
            resultQueue.element.offer(false)
        } else {
            resultQueue.element.offer(true)
            BaseRequestCallback.f(application, 2, IxbeNoItem(itemInfo), itemInfo.showAddSuccessToast)
        }
    }
}
