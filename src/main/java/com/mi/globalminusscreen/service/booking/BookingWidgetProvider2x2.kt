/*
 * 2x2 booking widget that shows a single recommended hotel card with name, price, city and image,
 * at a fixed 160dp size. Most base-class hooks contain only MethodRecorder enter and exit calls,
 * so the base class's panel and visibility logic alone decides what is shown. bindItemViews reads
 * the first cached item and pushes its own update. bindClickListeners adds a recommended-item
 * click target on top of the base intents.
 */
package com.mi.globalminusscreen.service.booking

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.booking.BookingManager
import com.mibefen.sdk.R
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.booking.data.BookingItem
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.ixnefen.block.core.MethodRecorder
import app.util.ImageUtil

class BookingWidgetProvider2x2 : BaseBookingWidgetProvider() {
    override fun getMaxItemCount(): Int {
        MethodRecorder.i(4947)
        MethodRecorder.o(4947)
        // With one item, loadPage and getWidgetItems request a single entry, and bindItemViews
        // reads only index 0.
        return 1
    }

    override fun showHeader() {
        MethodRecorder.i(4936)
        MethodRecorder.o(4936)

    }

    override fun showContent() {
        MethodRecorder.i(4934)
        MethodRecorder.o(4934)

    }

    override fun showLoadingState() {
        MethodRecorder.i(4950)
        MethodRecorder.o(4950)

    }

    override fun showEmptyState() {
        MethodRecorder.i(4949)
        MethodRecorder.o(4949)

    }

    override fun showBookedLayout() {
        MethodRecorder.i(4935)
        MethodRecorder.o(4935)

    }

    override fun resetViews() {
        MethodRecorder.i(4938)
        MethodRecorder.o(4938)

    }

    override fun showRefreshButton() {
        MethodRecorder.i(4932)
        MethodRecorder.o(4932)
    }

    override fun getRefreshIcon(): Int {
        MethodRecorder.i(4933)
        MethodRecorder.o(4933)
        return R.drawable.ic_booking_widget_refresh
    }

    override fun showSearch() {
        MethodRecorder.i(4931)
        MethodRecorder.o(4931)

    }

    override fun showAddressLabel() {
        MethodRecorder.i(4937)
        MethodRecorder.o(4937)

    }

    override fun updateStartDay() {
        MethodRecorder.i(4939)
        MethodRecorder.o(4939)

    }

    override fun updateStartMonth() {
        MethodRecorder.i(4941)
        MethodRecorder.o(4941)

    }

    override fun updateEndDay() {
        MethodRecorder.i(4940)
        MethodRecorder.o(4940)

    }

    override fun updateEndMonth() {
        MethodRecorder.i(4942)
        MethodRecorder.o(4942)

    }

    override fun updateNights() {
        MethodRecorder.i(4943)
        MethodRecorder.o(4943)

    }

    override fun updateRoomCount() {
        MethodRecorder.i(4944)
        MethodRecorder.o(4944)

    }

    override fun bindItemViews(
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
        context: Context, views: RemoteViews
    ) {
        MethodRecorder.i(4929)
        // Reads the same cache that refreshWidget and updateWidget checked; if it is empty,
        // nothing is bound and no update is pushed.
        val items = BookingManager.getCachedItems(widgetId)
        if (items.isEmpty()) {
            MethodRecorder.o(4929)
            return
        }
        val item = items[0]
        views.setTextViewText(R.id.star_booking_name_single_days_free_days, item.name)

        //手动拼接 price格式
        val hotelAppCurrency = item.currency
        // A null price becomes an empty string, so the price line then shows only the currency and
        // a space.
        val price: String = if (item.price != null) item.price!! else ""
        var displayPrice = price
        MethodRecorder.i(4817)
        val priceValue = price.toFloatOrNull()
        // Drops a zero fraction: "120.0" parses to 120.0f and shows as "120", while "99.5" stays
        // "99.5". Text that does not parse, such as "" or "abc", is shown as given.
        if (priceValue != null && priceValue % 1 == 0.0f) {
            displayPrice = priceValue.toInt().toString()
        }
        MethodRecorder.o(4817)
        views.setTextViewText(R.id.star_booking_single_days_free_days, "$hotelAppCurrency $displayPrice")
        views.setTextViewText(R.id.star_booking_single_days_free_location, item.city)

        // 图片设置
        // The placeholder drawable goes in first; the head image replaces it once loaded.
        val imageSize = context.resources.getDimensionPixelOffset(R.dimen.dp_160)
        // The placeholder and the head image target the same container with the same square dp_160
        // size and medium radius.
        val imageRadius = context.resources.getDimensionPixelOffset(R.dimen.booking_widget_medium_radius)
        ImageUtil.displayWidgetIdImage(
            R.drawable.booking_single_days_free_image, PAApplication.instance, R.id.star_booking_single_days_free_container, views,
            imageSize, imageSize, imageRadius
        )
        ImageUtil.displayWidgetUrlImage(
            item.headImage, PAApplication.instance, R.id.star_booking_single_days_free_container, views,
            imageSize, imageSize, imageRadius
        )

        // Pushes the views now, so the caller's later updateAppWidget sends the same widget again.
        appWidgetManager.updateAppWidget(widgetId, views)
        MethodRecorder.o(4929)
    }

    override fun bindClickListeners(
        views: RemoteViews,
        context: Context,
        appWidgetId: Int, currentItem: BookingItem?
    ) {
        MethodRecorder.i(4953)
        // The super call resets requestCode and leaves it at 6, so the item intent below gets code
        // 7; calling super afterwards would reset the counter after this intent was set.
        super.bindClickListeners(views, context, appWidgetId, currentItem)
        val ItemClickIntent = createIntent(
            context,
            BookingWidgetProvider2x2::class.java,
            appWidgetId,
            "com.mi.globalminusscreen.BOOKING_WIDGET_RECOMMEND_ITEM_CLICK"
        )
        // Carries the same hotel id, name and deep link extras as the base booked-card intent.
        if (currentItem != null) {
            ItemClickIntent.putExtra(
                "booking_hotel_id", currentItem.hotelId
            )
            ItemClickIntent.putExtra(
                "booking_hotel_name", currentItem.name
            )
            ItemClickIntent.putExtra(
                "booking_deeplink", currentItem.deepLinkUrl
            )
        }
        BaseAppWidgetProvider.setClickPendingIntent(
            context,
            views,
            R.id.star_booking_single_days_free_container,
            ItemClickIntent,
            ++requestCode
        )

        MethodRecorder.o(4953)
    }

    override fun getLogTag(): String {
        MethodRecorder.i(4952)
        MethodRecorder.o(4952)
        return "BookingWidgetProvider2x2"

    }

    /**
     * Reports a refresh with fixed values: this provider's short name, the widget id string, size
     * "2_2", an empty field, and the "app_vault", "refresh" and "native" labels.
     */
    override fun trackRefresh(widgetId: String) {
        MethodRecorder.i(4951)
        TrackReporter.trackWidgetClickSimple(
            "BookingWidgetProvider2x2",
            widgetId,
            "2_2",
            "",
            "app_vault",
            "refresh",
            "native"
        )
        MethodRecorder.o(4951)

    }

    /**
     * Width and height both use dp_160, matching the square image size in bindItemViews.
     */
    override fun getWidgetWidth(context: Context): Int {
        MethodRecorder.i(4946)
        val widgetWidth =
            context.resources.getDimensionPixelSize(R.dimen.dp_160)
        MethodRecorder.o(4946)
        return widgetWidth
    }

    override fun getWidgetHeight(context: Context): Int {
        MethodRecorder.i(4945)
        val widgetHeight =
            context.resources.getDimensionPixelSize(R.dimen.dp_160)
        MethodRecorder.o(4945)
        return widgetHeight
    }

    /**
     * This full class name is passed to BookingManager and stored as the booking_type extra on
     * every click intent.
     */
    override fun getProviderName(): String {
        MethodRecorder.i(4948)
        MethodRecorder.o(4948)
        return "com.mi.globalminusscreen.service.booking.BookingWidgetProvider2x2"

    }

    /**
     * Layout that must contain the four panel ids and the other view ids that the base class sets.
     */
    override fun getLayoutId(): Int {
        MethodRecorder.i(4930)
        MethodRecorder.o(4930)
        return R.layout.booking_widget_2x2
    }
}
