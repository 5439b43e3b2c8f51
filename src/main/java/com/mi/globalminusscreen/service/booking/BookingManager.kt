/*
 * Keeps booking items in memory and splits them into recommended items, which widgets page
 * through, and other items sorted by end time. On first access the singleton restores a
 * region-keyed JSON cache from preferences. A fetch through requestData passes privacy, network,
 * throttle and loading checks before it runs on a background executor. A successful response is
 * cached, replaces all lists and paging state through setBookingData, and then triggers a
 * full-update broadcast. That broadcast goes either to the one widget that asked or to every
 * instance of the two providers.
 */
package com.mi.globalminusscreen.service.booking

import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.bumptech.glide.PrefHelpers
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.booking.data.BookingData
import com.mi.globalminusscreen.service.booking.data.BookingItem
import com.mi.globalminusscreen.utils.IdentifierCache
import com.mi.globalminusscreen.utils.LogUtils
import app.dispatch.RegionUtils
import app.util4.TaskExecutor
import com.mi.globalminusscreen.utiltools.util.CommonUtils
import com.mi.globalminusscreen.utiltools.util.DeviceIdManager
import com.mi.globalminusscreen.utiltools.util.DeviceIdUtils
import network.BookingRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

object BookingManager {
    val request: Lazy<BookingRequest> = lazy { BookingRequest() }

    /**
     * Set before a fetch is dispatched and cleared in both callbacks, so only one fetch runs at a
     * time.
     */
    @Volatile
    var loading = false

    /**
     * Copy-on-write lists let widget threads iterate while a network callback rewrites them.
     */
    val recommendedItems: MutableList<BookingItem> = CopyOnWriteArrayList()
    val otherItems: MutableList<BookingItem> = CopyOnWriteArrayList()
    
    // 用于管理每个 Widget 的分页状态
    val pageIndexes = ConcurrentHashMap<Int, Int>()
    /**
     * Maps each widget id to its own copy of the current page slice.
     */
    val pagedItems = ConcurrentHashMap<Int, MutableList<BookingItem>>()

    init {
        // A missing cache, bad JSON or a null hotel list all fall back to an empty list.
        val preload = runCatching {
            val regionCode = RegionUtils.getRegion()
            val json = PrefHelpers.getString("booking_preload_data_$regionCode")
            (GsonUtil.jsonToBean(BookingData::class.java, json) as BookingData?)?.hotel
        }.getOrElse { emptyList() }
        setBookingData(preload ?: emptyList())
    }

    /**
     * Clearing the paging maps makes every widget start again from page 0 on its next getBookings
     * call.
     */
    fun setBookingData(list: List<BookingItem>) {
        recommendedItems.clear()
        otherItems.clear()
        pageIndexes.clear()
        pagedItems.clear()
        for (item in list) {
            if (item.isRecommended) {
                recommendedItems.add(item)
            } else {
                otherItems.add(item)
            }
        }
        // Ascending end time lets findUpcomingBooking return the earliest qualifying booking.
        if (otherItems.size > 1) {
            otherItems.sortWith(Comparator { o1, o2 ->
                compareValues(o1.endTimeInMillis, o2.endTimeInMillis)
            })
        }
    }

    fun loadAsync(context: Context) {
        // Only warms the cached auth label and does not fetch booking data.
        if (PrivacyConsent.needsPrivacyFlow()) return
        TaskExecutor.execute { getAuthLabel(context) }
    }

    /**
     * 加载指定页数的数据到 pagedItems 中
     */
    fun loadPage(widgetType: String, appWidgetId: Int, pageSize: Int, isInitial: Boolean, forceUpdate: Boolean) {
        // With nothing to page, a fetch with id -1 is requested so that success notifies all
        // widgets, and the paging state is left as it is.
        if (recommendedItems.isEmpty()) {
            requestData(-1, "", forceUpdate)
            return
        }

        // isInitial restarts at page 0. Otherwise the page after the stored one is used, or page 0
        // if this widget has none stored.
        val currentPage = if (isInitial) 0 else pageIndexes[appWidgetId]?.let { it + 1 } ?: 0
        pageIndexes[appWidgetId] = currentPage
        
        val startIndex = currentPage * pageSize
        val totalCount = recommendedItems.size

        // Example with 5 items and pageSize 2: page 2 holds index 4 only, and page 3 starts at 6,
        // which is at least 5. Past the end, paging wraps back to page 0 while a refresh is
        // requested.
        if (startIndex >= totalCount) {
            // 当前页超出数据范围，触发远程更新
            requestData(appWidgetId, widgetType, forceUpdate)
            pageIndexes[appWidgetId] = 0
            // minOf keeps the slice inside the list when it holds fewer items than one page.
            pagedItems[appWidgetId] = CopyOnWriteArrayList(recommendedItems.subList(0, minOf(pageSize, totalCount)))
            return
        }

        // Example with 5 items and pageSize 2: page 2 starts at 4, and its end of 6 is clamped to
        // 5.
        val endIndex = (startIndex + pageSize).let { if (it > totalCount) totalCount else it }
        // subList is only a view, so the slice is copied into its own list.
        pagedItems[appWidgetId] = CopyOnWriteArrayList(recommendedItems.subList(startIndex, endIndex))
    }

    /**
     * 外部接口：获取 Booking 列表，进行分页
     */
    fun getBookings(appWidgetId: Int, pageSize: Int, widgetType: String): List<BookingItem> {
        // This throttled refresh does not depend on the widget, and the id -1 makes success notify
        // every widget.
        if (shouldRequest()) {
            requestData(-1, "", false)
        }
        
        var list: List<BookingItem>? = pagedItems[appWidgetId]
        
        // A stored page is returned without advancing. If no recommended items exist, loadPage
        // returns early and the result is empty.
        if (list.isNullOrEmpty()) {
            loadPage(widgetType, appWidgetId, pageSize, isInitial = true, forceUpdate = false)
            list = getItemsForWidget(appWidgetId)
        } 
        
        return list ?: emptyList()
    }

    /**
     * 获取当前已填充的所有 Item 数据
     */
    fun getItemsForWidget(appWidgetId: Int): List<BookingItem> {
        return pagedItems[appWidgetId] ?: emptyList()
    }

    @WorkerThread
    fun getAuthLabel(context: Context): String {
        if (PrivacyConsent.needsPrivacyFlow()) return ""
        // Once a label is stored, it is returned without reading device ids again.
        val cached = PrefHelpers.getString("booking_auth_label", "")
        if (cached.isNotEmpty()) return cached
        var auth = DeviceIdUtils.getDeviceId(context)
        if (auth.isNullOrEmpty()) {
            DeviceIdManager.getInstance(context)
            // The manager instance is obtained before the cached raw id is read.
            auth = IdentifierCache.sInstance.rawId
        }
        PrefHelpers.putString("booking_auth_label", auth)
        return auth
    }

    fun findUpcomingBooking(): BookingItem? {
        val today = CommonUtils.getTodayEpochDay()
        return otherItems.firstOrNull {
            // Adding the raw zone offset turns UTC millis into a local epoch day. Example: at
            // UTC+8 the offset is 28,800,000, so 9×86,400,000+72,000,000 becomes
            // 10×86,400,000+14,400,000, which is day 10. The booking qualifies when it is 0 to 30
            // days ahead.
            val end = (it.endTimeInMillis + TimeZone.getDefault().rawOffset) / 86400000L
            end >= today && (end - today) <= 30
        }
    }

    fun shouldRequest(): Boolean {
        val lastRequest = PrefHelpers.getLong("booking_request_time_${RegionUtils.getRegion()}", 0L)
        // A stored value of 0 means no request has been made, so one always goes out. Otherwise
        // the gap must reach 5 minutes in debug builds or 60 minutes in other builds.
        return lastRequest == 0L || System.currentTimeMillis() - lastRequest >= TimeUnit.MINUTES.toMillis(if (LogUtils.isDebug()) 5L else 60L)
    }

    fun requestData(widgetId: Int, widgetName: String, unRequest2AfterSuccess: Boolean) {
        if (PrivacyConsent.needsPrivacyFlow()) {
            LogUtils.debug("HTTP", "not agree the privacy, won't fetch Booking data!")
            return
        }
        val context = PAApplication.instance
        if (!app.utils.CommonUtils.isNetworkConnected(context)) {
            LogUtils.debug("HTTP", "no network, won't fetch Booking data!")
            return
        }
        // Passing true skips the throttle, and this is how loadPage forces a refresh.
        if (!unRequest2AfterSuccess && !shouldRequest()) return
        if (loading) {
            LogUtils.debug("BookingManager", "is loading Booking data now...")
            return
        }
        loading = true
        // The timestamp is written before the fetch, so after a failure the next request still
        // waits a full interval.
        PrefHelpers.putLong("booking_request_time_${RegionUtils.getRegion()}", System.currentTimeMillis())
        LogUtils.debug("BookingManager", "request Booking data...")
        TaskExecutor.execute { fetchRemoteData(widgetId, context, widgetName) }
    }

    fun fetchRemoteData(appWidgetId: Int, context: Context, widgetClassName: String) {
        request.value.requestBookingData(object : Callback<BookingData> {
            override fun onResponse(call: Call<BookingData>, response: Response<BookingData>) {
                loading = false
                // If the body or hotel list is null, only the loading flag changes.
                response.body()?.hotel?.let { hotel ->
                    runCatching {
                        PrefHelpers.putString("booking_preload_data_${RegionUtils.getRegion()}", GsonUtil.toJson(BookingData(hotel)))
                    }
                    setBookingData(hotel)
                    // The broadcast targets one widget only when both the id and the class name
                    // are given.
                    if (appWidgetId != -1 && widgetClassName.isNotEmpty()) {
                        val intent = Intent("com.mi.globalminusscreen.BOOKING_WIDGET_FULLY_UPDATE").apply {
                            component = ComponentName(context, widgetClassName)
                            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        }
                        context.sendBroadcast(intent)
                    } else {
                        notifyWidgets(BookingWidgetProvider4x2::class.java)
                        notifyWidgets(BookingWidgetProvider2x2::class.java)
                    }
                }
            }

            override fun onFailure(call: Call<BookingData>, t: Throwable) {
                loading = false
                if (com.mi.globalminusscreen.utils.LogUtils.isDebug()) {
                    com.mi.globalminusscreen.utils.LogUtils.debug("BookingManager", "onFailure....")
                }
            }
        })
    }

    fun notifyWidgets(provider: Class<*>) {
        val context = PAApplication.instance
        val myWidget = ComponentName(context, provider)
        val widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(myWidget)
        // Each widget id gets its own broadcast, addressed explicitly to the provider component.
        if (widgetIds != null && widgetIds.isNotEmpty()) {
            for (id in widgetIds) {
                val updateIntent = Intent("com.mi.globalminusscreen.BOOKING_WIDGET_FULLY_UPDATE")
                updateIntent.component = myWidget
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                context.sendBroadcast(updateIntent)
            }
        }
    }
}
