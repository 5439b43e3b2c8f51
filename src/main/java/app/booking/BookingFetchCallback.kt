/*
 * Handles the outcome of a booking fetch. When the result holds a hotel, it caches that hotel as
 * JSON under a per-region key and hands it to BookingManager. It then either broadcasts a
 * full-update intent to one widget or refreshes every 4x2 and 2x2 booking widget. Both x and w
 * clear BookingManager.isLoading, so a new load can start however the request ends.
 */
package app.booking

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.booking.BookingWidgetProvider2x2
import com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2
import com.mi.globalminusscreen.service.booking.data.BookingData
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.DeviceUtils2
import app.util4.Logger2

/**
 * 酒店卡片通用Callback
 */
class BookingFetchCallback(
    val appWidgetId: Int, val context: PAApplication, val providerClassName: String,
) : BaseRequestCallback() {
    override fun x(rawData: Any?) {
        val bookingData = rawData as BookingData?
        MethodRecorder.i(4813)
        // Cleared before any checks, so a null result or one without a hotel still ends the
        // loading state while caching nothing and refreshing no widget.
        BookingManager.isLoading = false
        if (bookingData != null) {
            val hotel = bookingData.hotel
            if (hotel != null) {
                // 更新抢订房卡片到preference
                MethodRecorder.i(4915)
                // Any failure while building or saving the JSON is swallowed, so storeItems and
                // the widget refresh still run even when the region cache was not written.
                try {
                    PrefHelpers.putString(
                        "booking_preload_data_" + DeviceUtils2.getRegion(),
                        GsonUtil.toJson(BookingData(hotel))
                    )
                } catch (e: Throwable) {
                }
                MethodRecorder.o(4915)
                BookingManager.storeItems(hotel)
                // A real widget id with a provider class targets one widget: id 7 with a 4x2
                // provider name sends the intent only to that component. The default -1 or an
                // empty name falls through to refreshing both sizes.
                if (appWidgetId != -1 && providerClassName.isNotEmpty()) {
                    val updateIntent = Intent("com.mi.globalminusscreen.BOOKING_WIDGET_FULLY_UPDATE")
                    updateIntent.component = ComponentName(context, providerClassName)
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    context.sendBroadcast(updateIntent)
                } else {
                    // 有数据时刷新所有酒店卡片
                    MethodRecorder.i(4910)
                    BookingManager.updateWidgets(BookingWidgetProvider4x2::class.java)
                    BookingManager.updateWidgets(BookingWidgetProvider2x2::class.java)
                    MethodRecorder.o(4910)
                }
            }
        }
        MethodRecorder.o(4813)
    }

    /**
     * Only resets the loading flag and logs, so cached data and widgets keep their previous
     * content.
     */
    override fun w(throwable: Throwable) {
        MethodRecorder.i(4814)
        BookingManager.isLoading = false
        if (Logger2.isEnabled()) Logger2.log("BookingManager", "onFailure....")
        MethodRecorder.o(4814)
    }
}
