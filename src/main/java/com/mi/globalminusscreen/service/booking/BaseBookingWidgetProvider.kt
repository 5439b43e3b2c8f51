/*
 * Shared logic for booking widgets: it handles widget broadcasts, picks which of four panels
 * (booked, content, loading, empty) to show, and wires the click intents. Broadcasts go through
 * onReceive either to refreshWidget, which asks BookingManager to load a page and paints the
 * cached items at once, or to the base class's onUpdate. updateWidget renders the current booking,
 * the recommended list, a loading or empty panel, or a no-network layout. Subclasses supply the
 * layout, item count, provider name and log tag, plus show/update hooks that are called before
 * each region is touched. A booking returned by BookingManager.findEndingItem takes precedence
 * over the recommended list in both refreshWidget and updateWidget.
 */
package com.mi.globalminusscreen.service.booking

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import app.booking.BookingManager
import com.mibefen.sdk.R
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.repository.cache.PickerTask
import com.mi.globalminusscreen.service.booking.data.BookingItem
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.ixnefen.block.core.MethodRecorder
import app.utils.CommonUtils
import app.util6.FloatingWindowUtils
import app.service.ItemClickHandler
import app.util3.AppUtils
import app.util4.Logger2
import app.util4.TaskExecutor

abstract class BaseBookingWidgetProvider : BaseAppWidgetProvider() {
    /**
     * Reset to 0 at the start of each bindClickListeners call and pre-incremented for each pending
     * intent, so the base intents get codes 1 to 6 and a subclass intent added afterwards
     * continues from 7.
     */
    var requestCode = 0

    companion object {
        /**
         * Fallback widget id used whenever an intent carries no EXTRA_APPWIDGET_ID.
         */
        const val DEFAULT_INDEX = 0
    }

    final override fun onReceive(context: Context, intent: Intent) {
        // The superclass handles the broadcast first; a null action is then logged and otherwise
        // ignored.
        super.onReceive(context, intent)
        val action = intent.action
        Logger2.logConcat(" onReceive : action = ", action, getLogTag())
        if (action != null) {
            when (action) {
                "com.mi.globalminusscreen.BOOKING_WIDGET_FULLY_UPDATE" -> {
                    // Full update: isFullUpdate is true and isRefresh is false, so the
                    // refresh-button rebuild and refresh tracking in refreshWidget are skipped.
                    refreshWidget(
                        context,
                        intent,
                        true,
                        isRefresh = false,
                        isEmptyAction = false
                    )
                }
                "com.mi.globalminusscreen.WIDGET_BTN_REFRESH" -> {
                    // In this branch the action is the refresh action, so isEmptyAction is false:
                    // the refresh icon is rebuilt and trackRefresh runs.
                    refreshWidget(
                        context,
                        intent,
                        false,
                        isRefresh = true,
                        isEmptyAction = action == "com.mi.globalminusscreen.BOOKING_WIDGET_EMPTY"
                    )
                }
                "com.mi.globalminusscreen.BOOKING_WIDGET_EMPTY" -> {
                    // Here isEmptyAction is true, so refreshWidget reloads but skips the
                    // refresh-button rebuild and does not track a refresh.
                    refreshWidget(
                        context,
                        intent,
                        false,
                        isRefresh = true,
                        isEmptyAction = action == "com.mi.globalminusscreen.BOOKING_WIDGET_EMPTY"
                    )
                }
                "android.appwidget.action.APPWIDGET_UPDATE_OPTIONS" -> {
                    // Only the one widget named in the extra is updated; if the extra is missing
                    // this becomes widget id 0.
                    val widgetIds = intArrayOf(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, DEFAULT_INDEX))
                    onUpdate(context, AppWidgetManager.getInstance(context), widgetIds)
                }
                "com.mi.globalminusscreen.BOOKING_WIDGET_BOOKED_LOCATION_CLICK",
                "com.mi.globalminusscreen.BOOKING_WIDGET_BG",
                "com.mi.globalminusscreen.BOOKING_WIDGET_BOOKED_CLICK",
                "com.mi.globalminusscreen.BOOKING_WIDGET_RECOMMEND_ITEM_CLICK",
                "com.mi.globalminusscreen.BOOKING_WIDGET_SEARCH" -> {
                    // Click actions are forwarded unchanged to ItemClickHandler, except when
                    // isDoubleClick returns true, in which case the tap is dropped.
                    if (!FloatingWindowUtils.isDoubleClick()) {
                        AppUtils.startIntent(
                            intent,
                            context,
                            ItemClickHandler::class.java,
                            intent
                        )
                    }
                }
                "miui.appwidget.action.APPWIDGET_UPDATE" -> {
                    // The MIUI update broadcast is handled only when MIUI widgets are enabled; a
                    // missing id array ends onReceive without updating anything.
                    if (com.mi.globalminusscreen.utiltools.util.AppUtils.isMiuiWidgetEnabled()) {
                        val widgetIds =
                            intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                                ?: return
                        onUpdate(context, AppWidgetManager.getInstance(context), widgetIds)
                    }
                }
            }
        }
    }

    abstract fun getProviderName(): String

    /**
     * Reloads data for one widget and repaints it from the cache straight away. isFullUpdate and
     * isRefresh are passed through to BookingManager.loadPage. isRefresh together with a false
     * isEmptyAction controls whether the refresh button is rebuilt and the refresh is tracked.
     */
    fun refreshWidget(
        context: Context,
        intent: Intent,
        isFullUpdate: Boolean,
        isRefresh: Boolean,
        isEmptyAction: Boolean
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, javaClass)
        val widgetIds = appWidgetManager.getAppWidgetIds(componentName)
        if (widgetIds == null) {
            Logger2.error(getLogTag(), " onUpdate   appWidgetIds : null")
            return
        }

        // 已有预订时直接整体更新 widget
        val findEndingItem = BookingManager.findEndingItem()
        // When a booking exists, every widget of this provider goes through onUpdate and no page
        // is loaded.
        if (findEndingItem != null) {
            onUpdate(context, AppWidgetManager.getInstance(context), widgetIds)
            return
        }

        // 获取 widget ID
        val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, DEFAULT_INDEX)
        // widgetId falls back to 0 when the intent has no id; loadPage, the cache lookup and the
        // final updateAppWidget then all use id 0.
        val providerName = getProviderName()
        val size = getMaxItemCount()
        // 调用 BookingManager 执行刷新
        BookingManager.loadPage(widgetId, size, providerName, isFullUpdate, isRefresh)

        // 立即更新 UI
        val cachedItems = BookingManager.getCachedItems(widgetId)
        val views = RemoteViews(context.packageName, getLayoutId())

        // The cache is read right after loadPage. With items, the content panel is shown. Without
        // items, BookingManager.isLoading decides between the loading and the empty panel.
        if (cachedItems.isNotEmpty()) {
            showContent()
            showOnlyView(views, R.id.booking_widget_content)
            bindItemViews(widgetId, appWidgetManager, context, views)
        } else {
            if (BookingManager.isLoading) {
                showLoadingState()
                showOnlyView(views, R.id.booking_widget_loading)
            } else {
                showEmptyState()
                showOnlyView(views, R.id.booking_widget_empty)
            }
        }

        // 显示刷新按钮和刷新图标
        if (isRefresh && !isEmptyAction) {
            // Clears the button container and adds a fresh widget_button_frame with the subclass's
            // refresh icon, so repeated refreshes do not stack frames.
            showRefreshButton()
            views.removeAllViews(R.id.widget_buttons)
            val buttonFrameView = RemoteViews(context.packageName, R.layout.widget_button_frame)
            buttonFrameView.setImageViewResource(R.id.widget_buttons_icon, getRefreshIcon())
            showRefreshButton()
            views.addView(R.id.widget_buttons, buttonFrameView)
            trackRefresh(widgetId.toString())
        }

        // The button container is made visible in every case, whether or not it was rebuilt above.
        showRefreshButton()
        views.setViewVisibility(R.id.widget_buttons, View.VISIBLE)
        // 设置点击监听器
        val firstItem = if (cachedItems.isEmpty()) null else cachedItems[0]
        // With an empty cache the item is null, so the location and booked click intents carry no
        // hotel extras.
        bindClickListeners(views, context, widgetId, firstItem)
        // Only the widget named in the intent is repainted, not every id in widgetIds.
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    abstract fun getMaxItemCount(): Int

    abstract fun getLogTag(): String

    abstract fun getLayoutId(): Int

    /**
     * Chooses one of five renderings. The no-data layout is used only when the device is offline,
     * there are no items and there is no booking. Otherwise the booking panel has priority, then
     * the item list, then loading, then empty. Every path ends with updateAppWidget for this
     * widgetId.
     */
    final override fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int
    ) {
        LogAndPrefShortcuts.p(widgetId, "onUpdate : appWidgetId = ", getLogTag())
        val service = BookingManager.lazyHolder
        val providerName = getProviderName()
        // A null item list from BookingManager is treated as empty.
        val items = BookingManager.getWidgetItems(widgetId, getMaxItemCount(), providerName).orEmpty()
        var views: RemoteViews
        val item = BookingManager.findEndingItem()

        // Being offline alone is not enough: offline with a booking or cached items still takes
        // the normal layout below.
        if (!CommonUtils.isNetworkConnected(context) && items.isEmpty() && item == null) {
            Logger2.debug(getLogTag(), "onUpdate : !NO DATA ")
            views = RemoteViews(context.packageName, R.layout.booking_widget_provider_no_data)
            views.setTextViewText(R.id.name, context.getString(R.string.no_network_text))
            views.setImageViewResource(
                R.id.app_icon,
                R.drawable.card_unified_widget_refresh_network_error
            )
        } else {
            views = RemoteViews(context.packageName, getLayoutId())
            Logger2.debug(getLogTag(), "onUpdate : NetworkConnect ")
            if (item != null) {
                showBookedLayout()
                showOnlyView(views, R.id.booking_widget_booked)
                // Runs a PickerTask on the executor with the same views, context, manager and
                // widget id, so it can change the views after this method returns.
                TaskExecutor.execute(
                    PickerTask(
                        item,
                        this@BaseBookingWidgetProvider,
                        views,
                        context,
                        appWidgetManager,
                        widgetId
                    )
                )
                // 设置星级
                val starLevel = item.level
                // Hides stars above the level: for example, level 3 hides star5 and star4 and
                // keeps 1 to 3; level 0 or below hides all five; level 5 or more hides none.
                if (starLevel < 5) views.setViewVisibility(R.id.booking_star5, View.GONE)
                if (starLevel < 4) views.setViewVisibility(R.id.booking_star4, View.GONE)
                if (starLevel < 3) views.setViewVisibility(R.id.booking_star3, View.GONE)
                if (starLevel < 2) views.setViewVisibility(R.id.booking_star2, View.GONE)
                if (starLevel < 1) views.setViewVisibility(R.id.booking_star1, View.GONE)


                val masterName = item.name
                showHeader()
                views.setTextViewText(R.id.star_booking_master_name, masterName)

                val displayAddress = item.address
                showAddressLabel()
                views.setTextViewText(R.id.star_booking_location, displayAddress)

                // 设置 入住日date

                updateStartDay()
                val startDayStr = item.startDayStr
                views.setTextViewText(R.id.star_booking_day_CheckIn, startDayStr)
                updateStartMonth()
                val startMonth = item.startMonth
                views.setTextViewText(R.id.star_booking_month_CheckIn, startMonth)

                // 设置 退房日date

                updateEndDay()
                val endDayStr = item.endDayStr
                views.setTextViewText(R.id.star_booking_day_CheckOut, endDayStr)
                updateEndMonth()
                val endMonth = item.endMonth
                views.setTextViewText(R.id.star_booking_month_CheckOut, endMonth)

                // 设置天数
                updateNights()
                val numNight = item.numNight
                // numNight selects the plural form and is also the format argument, so 1 and 3
                // nights can get different wordings.
                val durationFormat =
                    context.resources.getQuantityString(R.plurals.booking_days, numNight)
                views.setTextViewText(
                    R.id.star_booking_duration,
                    java.lang.String.format(durationFormat, numNight)
                )

                // 设置房间数量
                updateRoomCount()
                val room = item.roomNum
                val roomCountFormat =
                    context.resources.getQuantityString(R.plurals.room_count, room)
                // Right after this, the views are pushed before bindClickListeners runs. The
                // updateAppWidget at the end of the method pushes them again with the click
                // intents attached.
                views.setTextViewText(
                    R.id.star_booking_roomCount,
                    java.lang.String.format(roomCountFormat, room)
                )

                // 更新小组件
                appWidgetManager.updateAppWidget(widgetId, views)

                // 设置点击监听器
                bindClickListeners(views, context, widgetId, item)
            } else if (items.isNotEmpty()) {
                // List panel: the subclass binds the items, the button container is shown, and the
                // first item's data goes into the click extras.
                showContent()
                showOnlyView(views, R.id.booking_widget_content)
                bindItemViews(widgetId, appWidgetManager, context, views)
                showRefreshButton()
                views.setViewVisibility(R.id.widget_buttons, View.VISIBLE)
                bindClickListeners(views, context, widgetId, if (items.isEmpty()) null else items[0])
            } else if (BookingManager.isLoading) {
                // The loading panel binds no click listeners, unlike the empty panel below.
                showLoadingState()
                showOnlyView(views, R.id.booking_widget_loading)
            } else {
                showEmptyState()
                showOnlyView(views, R.id.booking_widget_empty)
                bindClickListeners(views, context, widgetId, null)
            }
        }
        // Final push for every branch, including the no-data layout.
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    abstract fun bindItemViews(
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
        context: Context,
        views: RemoteViews
    )

    abstract fun getRefreshIcon(): Int

    abstract fun getWidgetWidth(context: Context): Int

    abstract fun getWidgetHeight(context: Context): Int

    abstract fun trackRefresh(widgetId: String)

    /**
     * booking_state is "1" when BookingManager has an ending booking and "0" otherwise; widget_id
     * is the id as a string.
     */
    final override fun createExtras(widgetId: Int, providerClassName: String?): Bundle {
        val extras = Bundle()
        extras.putString("widget_id", widgetId.toString())
        extras.putString(
            "booking_state",
            if (BookingManager.findEndingItem() == null) "0" else "1"
        )
        return extras
    }

    // 以下方法子类必须实现
    abstract fun showHeader()
    abstract fun showContent()
    abstract fun showLoadingState()
    abstract fun showEmptyState()
    abstract fun showBookedLayout()
    abstract fun resetViews()
    abstract fun showRefreshButton()
    abstract fun showSearch()
    abstract fun updateStartDay()
    abstract fun updateStartMonth()
    abstract fun updateEndDay()
    abstract fun updateEndMonth()
    abstract fun updateNights()
    abstract fun updateRoomCount()

    /**
     * Attaches six pending intents, for background, search, refresh button, booked location,
     * booked card and empty panel, each aimed back at this provider class with its own action. The
     * matching show hook is called before each one. Hotel extras are added only when currentItem
     * is not null.
     */
    open fun bindClickListeners(
        views: RemoteViews,
        context: Context,
        widgetId: Int,
        currentItem: BookingItem?
    ) {
        Logger2.debug(getLogTag(), " setOnClick ")
        // Resetting here means each binding pass reuses the same codes 1 to 6 for the same
        // targets.
        requestCode = 0
        BaseAppWidgetProvider.setClickPendingIntent(
            context, views, R.id.background, createIntent(
                context,
                javaClass,
                widgetId,
                "com.mi.globalminusscreen.BOOKING_WIDGET_BG"
            ), ++requestCode
        )
        showSearch()
        BaseAppWidgetProvider.setClickPendingIntent(
            context, views, R.id.booking_search, createIntent(
                context,
                javaClass,
                widgetId,
                "com.mi.globalminusscreen.BOOKING_WIDGET_SEARCH"
            ), ++requestCode
        )
        showRefreshButton()
        BaseAppWidgetProvider.setClickPendingIntent(
            context, views, R.id.widget_buttons, createIntent(
                context,
                javaClass,
                widgetId,
                "com.mi.globalminusscreen.WIDGET_BTN_REFRESH"
            ), ++requestCode
        )
        showAddressLabel()
        val hotLocationClickIntent = createIntent(
            context,
            javaClass,
            widgetId,
            "com.mi.globalminusscreen.BOOKING_WIDGET_BOOKED_LOCATION_CLICK"
        )
        // Name, address and city let the location handler work without looking the hotel up again.
        if (currentItem != null) {
            hotLocationClickIntent.putExtra("booking_hotel_name", currentItem.name)
            hotLocationClickIntent.putExtra(
                "booking_hotel_location",
                currentItem.address
            )
            hotLocationClickIntent.putExtra("booking_hotel_city", currentItem.city)
        }
        BaseAppWidgetProvider.setClickPendingIntent(
            context, views, R.id.star_booking_location,
            hotLocationClickIntent, ++requestCode
        )
        showBookedLayout()
        val LocationClickIntent = createIntent(
            context,
            javaClass,
            widgetId,
            "com.mi.globalminusscreen.BOOKING_WIDGET_BOOKED_CLICK"
        )
        // The booked-card intent carries hotel id, name and deep link instead of the address
        // fields.
        if (currentItem != null) {
            LocationClickIntent.putExtra(
                "booking_hotel_id", currentItem.hotelId
            )
            LocationClickIntent.putExtra(
                "booking_hotel_name", currentItem.name
            )
            LocationClickIntent.putExtra(
                "booking_deeplink", currentItem.deepLinkUrl
            )
        }
        BaseAppWidgetProvider.setClickPendingIntent(
            context, views, R.id.booking_widget_booked,
            LocationClickIntent, ++requestCode
        )
        showEmptyState()
        BaseAppWidgetProvider.setClickPendingIntent(
            context, views, R.id.booking_widget_empty, createIntent(
                context,
                javaClass,
                widgetId,
                "com.mi.globalminusscreen.BOOKING_WIDGET_EMPTY"
            ), ++requestCode
        )
    }

    /**
     * Same as the shared widget intent, plus booking_type set to this provider's name, so the
     * receiver can tell the widget sizes apart.
     */
    fun createIntent(
        context: Context,
        cls: Class<*>?,
        widgetId: Int,
        action: String
    ): Intent {
        val intent = com.mi.globalminusscreen.utiltools.util.AppUtils.createWidgetIntent(context, cls, widgetId, action)
        intent.putExtra("booking_type", getProviderName())
        return intent
    }

    // 只显示指定的区域，其余区域隐藏
    fun showOnlyView(views: RemoteViews, visibleId: Int) {
        // Each show hook runs before its panel id is read, even though only one panel ends up
        // visible.
        showBookedLayout()
        val bookedId = R.id.booking_widget_booked
        showContent()
        val contentId = R.id.booking_widget_content
        showEmptyState()
        val emptyId = R.id.booking_widget_empty
        showLoadingState()
        val loadingId = R.id.booking_widget_loading
        // Exactly one panel is made VISIBLE and the other three GONE; an id outside these four
        // leaves all four GONE.
        for (viewId in arrayListOf(bookedId, contentId, emptyId, loadingId)) {
            if (viewId == visibleId) {
                views.setViewVisibility(viewId, View.VISIBLE)
                continue
            }
            views.setViewVisibility(viewId, View.GONE)
        }
    }

    abstract fun showAddressLabel()

    final override fun onDisabled(context: Context) {
        Logger2.debug(getLogTag(), "Widget-Recommend : delete the last widget ")
    }

    /**
     * Only a reconnect triggers work; a disconnect is just logged.
     */
    final override fun onNetworkChanged(isConnect: Boolean) {
        Logger2.debug(getLogTag(), " onNetworkChanged ")
        if (isConnect) {
            val applicationContext = PAApplication.instance
            // The value passed as the view id to notifyAppWidgetViewDataChanged is R.id.event.
            val widgetId = R.id.event
            val appWidgetComponentName = ComponentName(applicationContext, javaClass)
            // 通知所有小组件刷新列表数据
            MethodRecorder.i(9976)
            Logger2.debug("WidgetUpdateUtil", " updateAllWidgetData ")
            val context = PAApplication.instance
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponentName)
            // Tells collection adapters bound to R.id.event in every widget of this provider to
            // reload, before the full onUpdate below.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, widgetId)
            MethodRecorder.o(9976)

            // Widget ids here come from CommonUtils.getWidgetIds rather than the AppWidgetManager
            // lookup above.
            onUpdate(
                PAApplication.instance, AppWidgetManager.getInstance(PAApplication.instance),
                CommonUtils.getWidgetIds(
                    ComponentName(
                        PAApplication.instance,
                        javaClass
                    )
                )
            )
        }
    }

    final override fun onEnabled(context: Context) {
        Logger2.debug(getLogTag(), " onEnabled ")
    }


}
