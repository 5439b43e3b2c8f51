/*
 * Keeps a process-wide cache of booking items, split into recommended and normal lists, and serves
 * fixed-size pages of the recommended list to each app widget by id. Data enters through
 * storeItems, which the init block first feeds from a region-keyed JSON preference. New data is
 * requested by fetchBookingData, which requires privacy consent and a network and is rate-limited
 * per region by shouldRequest. Widgets read through getWidgetItems, which may start a fetch and
 * falls back to loadPage for a first page. loadPage advances a per-widget page counter in
 * requestCounts and stores the slice in itemsByWidget.
 */
package app.booking

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.activity.MultiDeferredRunnable
import androidx.appcompat.app.MultiContextTask
import app.dependency.DependencyFactory
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.booking.data.BookingData
import com.mi.globalminusscreen.service.booking.data.BookingItem
import com.mi.globalminusscreen.service.track.ActionTask
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.utiltools.util.CommonUtils as AdIdUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.utils.CommonUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

object BookingManager {
    val lazyHolder: Lazy<Any?> = lazy(DependencyFactory(27))
    
    /**
     * Filled only by storeItems; widget pages are cut from recommendedItems, while normalItems is
     * searched by findEndingItem.
     */
    val recommendedItems = CopyOnWriteArrayList<BookingItem>()
    val normalItems = CopyOnWriteArrayList<BookingItem>()
    /**
     * Per widget id, the zero-based page index last served by loadPage.
     */
    val requestCounts = ConcurrentHashMap<Int, Int>()
    /**
     * Per widget id, a copy of the page currently shown; loadPage replaces it whole and
     * getCachedItems reads it.
     */
    val itemsByWidget = ConcurrentHashMap<Int, MutableList<BookingItem>>()

    fun storeItems(items: List<BookingItem>) {
        MethodRecorder.i(4907)
        // Clearing the counters and pages too means every widget starts again at its first page of
        // the new data on its next read.
        recommendedItems.clear()
        normalItems.clear()
        requestCounts.clear()
        itemsByWidget.clear()

        for (item in items) {
            if (item.isRecommended) {
                recommendedItems.add(item)
            } else {
                normalItems.add(item)
            }
        }
        // After this, normalItems is in ascending endTimeInMillis order, so findEndingItem returns
        // the earliest-ending match.
        if (normalItems.size > 1) {
            normalItems.sortWith(ItemComparator(0))
        }
        MethodRecorder.o(4907)
    }

    /**
     * Set just before the fetch task is queued; while it is true, fetchBookingData returns without
     * requesting. Volatile so a value written on one thread is seen on others.
     */
    @Volatile
    var isLoading = false

    init {
        MethodRecorder.i(4906)
        MethodRecorder.i(4914)
        // Reads the cached JSON for the current region; any exception from lookup or parsing
        // yields null, so the manager starts with empty lists instead of failing.
        val preloadData = runCatching {
            val key = "booking_preload_data_${DeviceUtils2.getCachedRegion()}"
            (GsonUtil.jsonToBean(BookingData::class.java, PrefHelpers.getString(key)) as BookingData?)?.hotel
        }.getOrNull()
        MethodRecorder.o(4914)
        storeItems(preloadData ?: emptyList())
        MethodRecorder.o(4906)
    }

    // ---- 请求控制 ----

    fun shouldRequest(): Boolean {
        MethodRecorder.i(4924)
        MethodRecorder.i(4912)
        // The timestamp is kept per region; a region with no stored time reads 0 and allows a
        // request at once.
        val key = "booking_request_time_${DeviceUtils2.getCachedRegion()}"
        val lastTime = PrefHelpers.getLong(key, 0L)
        MethodRecorder.o(4912)
        val intervalMin = if (Logger2.isDebugEnabled()) 5L else 60L
        // Example: with debug off and the last request 59 minutes ago, 59 is under 60 so no
        // request is made; at 60 minutes it is allowed.
        val result = lastTime == 0L || System.currentTimeMillis() - lastTime >= TimeUnit.MINUTES.toMillis(intervalMin)
        MethodRecorder.o(4924)
        return result
    }

    // ---- 请求与行为 ----

    fun fetchBookingData(widgetId: Int, widgetType: String, isForceRequest: Boolean) {
        MethodRecorder.i(4909)
        // Guards run in this order: consent, network, interval (skipped when forced), then the
        // in-flight flag; each exits before any state changes.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug("HTTP", "not agree the privacy, won't fetch Booking data!")
            MethodRecorder.o(4909)
            return
        }
        val app = PAApplication.instance
        if (!CommonUtils.isNetworkConnected(app)) {
            Logger2.debug("HTTP", "no network, won't fetch Booking data!")
            MethodRecorder.o(4909)
            return
        }
        if (!isForceRequest && !shouldRequest()) {
            MethodRecorder.o(4909)
            return
        }
        if (isLoading) {
            Logger2.debug("BookingManager", "is loading Booking data now...")
            MethodRecorder.o(4909)
            return
        }
        isLoading = true
        MethodRecorder.i(4913)
        // The time is stored before the task runs, so the interval counts from the attempt, not
        // from a successful response.
        PrefHelpers.putLong("booking_request_time_${DeviceUtils2.getCachedRegion()}", System.currentTimeMillis())
        MethodRecorder.o(4913)
        Logger2.debug("BookingManager", "request Booking data...")
        TaskExecutor.execute(MultiDeferredRunnable(app, widgetId, widgetType, 22))
        MethodRecorder.o(4909)
    }

    fun loadPage(widgetId: Int, pageSize: Int, widgetType: String, isFirstPage: Boolean, isForceRequest: Boolean) {
        MethodRecorder.i(4918)
        // With no recommended items there is nothing to page; a fetch is started with widget id -1
        // and no page is stored, so the caller then reads an empty list.
        if (recommendedItems.isEmpty()) {
            MethodRecorder.i(4908)
            fetchBookingData(-1, "", isForceRequest)
            MethodRecorder.o(4908)
            MethodRecorder.o(4918)
            return
        }
        // Pages through the recommended items; past the end a new request is made and paging
        // starts over at the first page.
        val requestCount = if (isFirstPage) 0 else requestCounts[widgetId]?.plus(1) ?: 0
        requestCounts[widgetId] = requestCount
        val items = recommendedItems
        val start = pageSize * requestCount
        if (start < items.size) {
            val end = minOf(pageSize + start, items.size)
            // A new list is stored, so the page does not depend on a sublist view of
            // recommendedItems.
            itemsByWidget[widgetId] = CopyOnWriteArrayList(items.subList(start, end))
        } else {
            requestCounts[widgetId] = 0
            itemsByWidget[widgetId] = CopyOnWriteArrayList(items.subList(0, minOf(pageSize, items.size)))
            fetchBookingData(widgetId, widgetType, isForceRequest)
        }
        MethodRecorder.o(4918)
    }

    fun updateWidgets(widgetClass: Class<*>) {
        MethodRecorder.i(4911)
        val app = PAApplication.instance
        val provider = ComponentName(app, widgetClass)
        val mgr = AppWidgetManager.getInstance(app)
        // Only widgets of the given provider class are updated; if none are placed, nothing is
        // sent.
        val ids = mgr.getAppWidgetIds(provider)
        if (ids == null || ids.isEmpty()) {
            MethodRecorder.o(4911)
            return
        }
        for (id in ids) {
            // The intent names the provider component, so each broadcast goes to that provider and
            // carries one widget id in the appWidgetId extra.
            val intent = Intent("com.mi.globalminusscreen.BOOKING_WIDGET_FULLY_UPDATE")
            intent.setComponent(provider)
            intent.putExtra("appWidgetId", id)
            app.sendBroadcast(intent)
        }
        MethodRecorder.o(4911)
    }

    @JvmStatic
    fun findEndingItem(): BookingItem? {
        MethodRecorder.i(4919)
        val now = AppUtils.getCurrentTimeMillis()
        // Scans in list order and returns the first item whose normalized end time is not before
        // now and at most 30 after it, or null when none matches.
        for (item in normalItems) {
            val endTime = AppUtils.normalizeTimeMillis(item.endTimeInMillis)
            if (endTime >= now && endTime - now <= 30L) {
                MethodRecorder.o(4919)
                return item
            }
        }
        MethodRecorder.o(4919)
        return null
    }

    @JvmStatic
    fun openDeepLink(context: Context, deepLink: String) {
        MethodRecorder.i(4921)
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(4921)
            return
        }
        TaskExecutor.execute(ActionTask(context, deepLink, 5))
        MethodRecorder.o(4921)
    }

    @JvmStatic
    fun launchDefault(context: Context) {
        MethodRecorder.i(4920)
        // The same consent gate as openDeepLink; nothing is launched while needsPrivacyFlow
        // returns true.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(4920)
            return
        }
        TaskExecutor.execute(MultiContextTask(context, 7))
        MethodRecorder.o(4920)
    }

    fun getAuthLabel(context: Context): String {
        MethodRecorder.i(4922)
        // Returns an empty label while consent is pending, without reading or writing the cache.
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(4922)
            return ""
        }
        val cached = PrefHelpers.getString("booking_auth_label", "")!!
        if (cached.isNotEmpty()) {
            MethodRecorder.o(4922)
            return cached
        }
        // On first use the advertising id is taken, or a UUID from EncryptUtils when that id is
        // null or empty. It is then stored so later calls return the same label.
        var label: String? = AdIdUtils.getAdvertisingId(context)
        if (label.isNullOrEmpty()) {
            label = EncryptUtils.getUuid()
        }
        PrefHelpers.putString("booking_auth_label", label)
        MethodRecorder.o(4922)
        return label!!
    }

    fun getWidgetItems(widgetId: Int, pageSize: Int, widgetType: String): List<BookingItem>? {
        MethodRecorder.i(4916)
        // A due fetch is started first, but the items returned come from whatever is cached now.
        if (shouldRequest()) {
            MethodRecorder.i(4908)
            fetchBookingData(-1, "", false)
            MethodRecorder.o(4908)
        }
        var items: List<BookingItem>? = itemsByWidget[widgetId]
        // A widget with no stored page gets its first page built here; if loadPage stored nothing,
        // getCachedItems gives an empty list.
        if (items.isNullOrEmpty()) {
            loadPage(widgetId, pageSize, widgetType, isFirstPage = true, isForceRequest = false)
            items = getCachedItems(widgetId)
        }
        MethodRecorder.o(4916)
        return items
    }

    fun getCachedItems(widgetId: Int): List<BookingItem> {
        MethodRecorder.i(4917)
        // A widget id with no stored page yields an empty list rather than null.
        val result = itemsByWidget[widgetId] ?: emptyList()
        MethodRecorder.o(4917)
        return result
    }
}
