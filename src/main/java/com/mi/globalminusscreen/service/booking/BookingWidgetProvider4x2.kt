/*
 * Draws the 4x2 booking widget as a grid of hotel items. It supplies the layout, size, refresh
 * icon and names the base provider asks for, and leaves most display hooks empty. bindItemViews
 * points the grid at BookingRemoteViewsService, and bindClickListeners gives the grid one
 * pending-intent template that carries the recommend-item-click action. When widget ids are
 * updated, the grid's data is marked changed so the service reloads it. Each method wraps its body
 * in a MethodRecorder.i/o pair with a matching number.
 */
package com.mi.globalminusscreen.service.booking

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.booking.data.BookingItem
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2

/**
 * 4X2小尺寸
 */
class BookingWidgetProvider4x2 : BaseBookingWidgetProvider() {

    override fun bindClickListeners(views: RemoteViews, context: Context, appWidgetId: Int,
        bookingItem: BookingItem?) {
        MethodRecorder.i(4891)
        // Runs the base bindings first, then adds a template for the grid, since items in a
        // collection view are clicked through the view's template rather than their own pending
        // intents.
        super.bindClickListeners(views, context, appWidgetId, bookingItem)
        val intent = AppUtils.buildWidgetActionIntent(context, BookingWidgetProvider4x2::class.java, appWidgetId,
            "com.mi.globalminusscreen.BOOKING_WIDGET_RECOMMEND_ITEM_CLICK")
        try {
            // requestCode is pre-incremented, so this call passes a value different from the one
            // the previous call used. A failure here is swallowed and the rest of the widget still
            // binds.
            views.setPendingIntentTemplate(R.id.item_grid_view, AppUtils.createPendingIntent(context,
                intent, ++requestCode))
        } catch (e: Throwable) {
            // ignored
        }
        MethodRecorder.o(4891)
    }

    /**
     * This hook and the other empty overrides below do nothing in this layout beyond the recorder
     * calls.
     */
    override fun updateRoomCount() {
        MethodRecorder.i(4871)
        MethodRecorder.o(4871)
    }

    override fun showLoadingState() {
        MethodRecorder.i(4869)
        MethodRecorder.o(4869)
    }

    override fun resetViews() {
        MethodRecorder.i(4881)
        MethodRecorder.o(4881)
    }

    override fun showContent() {
        MethodRecorder.i(4868)
        MethodRecorder.o(4868)
    }

    override fun showBookedLayout() {
        MethodRecorder.i(4876)
        MethodRecorder.o(4876)
    }

    override fun updateNights() {
        MethodRecorder.i(4878)
        MethodRecorder.o(4878)
    }

    override fun showSearch() {
        MethodRecorder.i(4872)
        MethodRecorder.o(4872)
    }

    override fun updateEndMonth() {
        MethodRecorder.i(4875)
        MethodRecorder.o(4875)
    }

    override fun showEmptyState() {
        MethodRecorder.i(4886)
        MethodRecorder.o(4886)
    }

    override fun updateEndDay() {
        MethodRecorder.i(4877)
        MethodRecorder.o(4877)
    }

    override fun onWidgetIdsUpdated(context: Context, widgetIds: IntArray) {
        MethodRecorder.i(4888)
        MethodRecorder.i(9977)
        Logger2.debug("WidgetUpdateUtil", " updateWidgetsData ")
        // Marks the grid's data stale for every id in widgetIds, which makes the remote views
        // factory reload its items. It uses the application instance rather than a passed-in
        // context.
        AppWidgetManager.getInstance(PAApplication.instance)
            .notifyAppWidgetViewDataChanged(widgetIds, R.id.item_grid_view)
        MethodRecorder.o(9977)
        MethodRecorder.o(4888)
    }

    override fun updateStartMonth() {
        MethodRecorder.i(4879)
        MethodRecorder.o(4879)
    }

    override fun getMaxItemCount(): Int {
        MethodRecorder.i(4884)
        MethodRecorder.o(4884)
        // This size reports a limit of 2 items to the base class.
        return 2
    }

    override fun updateStartDay() {
        MethodRecorder.i(4873)
        MethodRecorder.o(4873)
    }

    override fun getWidgetWidth(context: Context): Int {
        MethodRecorder.i(4883)
        val dimensionPixelSize = context.resources.getDimensionPixelSize(R.dimen.widget_size_width2)
        MethodRecorder.o(4883)
        return dimensionPixelSize
    }

    override fun getWidgetHeight(context: Context): Int {
        MethodRecorder.i(4882)
        val dimensionPixelSize = context.resources.getDimensionPixelSize(R.dimen.widget_size_4x2_height)
        MethodRecorder.o(4882)
        return dimensionPixelSize
    }

    override fun getProviderName(): String {
        MethodRecorder.i(4885)
        MethodRecorder.o(4885)
        return "com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2"
    }

    override fun showHeader() {
        MethodRecorder.i(4887)
        MethodRecorder.o(4887)
    }

    override fun getLogTag(): String {
        MethodRecorder.i(4890)
        MethodRecorder.o(4890)
        return "BookingWidgetProvider4x2"
    }

    override fun showAddressLabel() {
        MethodRecorder.i(4874)
        MethodRecorder.o(4874)
    }

    override fun trackRefresh(widgetId: String) {
        MethodRecorder.i(4889)
        // Reports a refresh click with this widget's name and the size tag "4_2".
        TrackReporter.trackWidgetClickSimple("BookingWidgetProvider4x2", widgetId, "4_2",
            "", "app_vault", "refresh",
            "native")
        MethodRecorder.o(4889)
    }

    override fun bindItemViews(appWidgetId: Int, appWidgetManager: AppWidgetManager,
        context: Context, views: RemoteViews) {
        // Connects the grid to BookingRemoteViewsService for one widget id, then marks the grid
        // data changed so items load right away.
        MethodRecorder.i(4866)
        val intent = Intent(context, BookingRemoteViewsService::class.java)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Intent equality ignores extras, so the intent's own URI form, which includes the widget
        // id extra, is set as its data. Without it, every widget's intent would compare equal and
        // they would share one adapter binding.
        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
        views.setRemoteAdapter(R.id.item_grid_view, intent)
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.item_grid_view)
        MethodRecorder.o(4866)
    }

    override fun getRefreshIcon(): Int {
        MethodRecorder.i(4870)
        MethodRecorder.o(4870)
        return R.drawable.ic_refresh_4x2
    }

    override fun getLayoutId(): Int {
        MethodRecorder.i(4867)
        MethodRecorder.o(4867)
        return R.layout.booking_widget4x2
    }

    override fun showRefreshButton() {
        MethodRecorder.i(4880)
        MethodRecorder.o(4880)
    }
}
