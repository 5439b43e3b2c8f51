/*
 * Drives a 4x2 home-screen news widget that draws the shared news list in one of three layouts: a
 * scrolling list, two items side by side, or one large item. The layout is picked by the style
 * string NewsFeedStyleHelper returns for this class name. updateWidget either fetches fresh data
 * through loadDataAndRefreshViewStyle when the per-widget update time is due, or renders from the
 * in-memory list, refilling it from the JSON saved in preferences. The companion holds state
 * shared by every widget id of this provider: newsList, the paging fields displayIndex and
 * maxDisplayCount, and two PendingIntent request counters. Each click target broadcasts back to
 * this provider, and onReceive forwards the intent to ItemClickHandler or reruns updateWidget on
 * TaskExecutor.
 */
package com.mi.globalminusscreen.service.newsfeed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import app.service.ItemClickHandler
import com.mibefen.sdk.R
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import app.util6.FloatingWindowUtils
import com.mi.globalminusscreen.utils.LogUtils
import app.newsfeed.NewsFeedStyleHelper
import app.newsfeed.NewsFeedUtils
import app.widget.RecorderUtils
import app.utils.CommonUtils
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 新闻feed的4x2桌面UI样式展示｜刷新｜点击
 * ----
 * 1.  news_1_1, news_2_1 列表样式
 * 2.  news_1_2 双条样式
 * 3.  news_2_2 单条样式
 */
public class DraneNiaProvider4x2 : DraneNiaProviderBase() {
    /**
     * Returns at once, without drawing, while the privacy flow is still pending or the context is
     * null. Otherwise it takes one of two paths. When the update is due, it reloads data and then
     * renders. When it is not due, it renders from newsList, which it refills from preferences
     * first if the list is empty.
     */
    override fun updateWidget(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
        MethodRecorder.i(3390)
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(3390)
            return
        }
        if (context == null) {
            MethodRecorder.o(3390)
            return
        }
        // The due check and the saved time are keyed by the widget id as a string. The time is
        // stored before loading, so any later call that comes before the next due point takes the
        // cached branch below.
        if (NewsFeedUtils.obtain(context).isWidgetUpdateDue(appWidgetId.toString())) {
            NewsFeedUtils.obtain(context).saveWidgetUpdateTime(System.currentTimeMillis(), appWidgetId.toString())
            // May replace newsList and reset displayIndex. It returns either the no-network layout
            // or the style layout with its placeholder shown. The click targets are then bound,
            // and the style renderer fills in and pushes the views.
            val remoteViews = loadDataAndRefreshViewStyle(context, appWidgetId)
            setButtonClickIntents(appWidgetId, context, remoteViews)
            // Only these three style strings render. For any other value nothing is pushed to
            // AppWidgetManager on this path, because loadDataAndRefreshViewStyle only builds the
            // views.
            when (NewsFeedStyleHelper.getProviderStyle(javaClass.name)) {
                "news_1_2" -> refreshDoubleItemStyle(appWidgetId, context, remoteViews)
                "news_1_1", "news_2_1" -> bindListStyle(appWidgetId, context, remoteViews)
                "news_2_2" -> refreshSingleItemStyle(appWidgetId, context, remoteViews)
            }
        } else {
            // An empty list in memory is refilled from the JSON saved under a key that ends with
            // the cached region. If the stored value has no docs, the list stays empty and the
            // branch below decides between the no-network and style layouts.
            if (newsList.isEmpty()) {
                val json = PrefHelpers.getString("news_feed_data_" + DeviceUtils2.getCachedRegion())
                val newsFeedItem = GsonUtil.getGson().fromJson(json, NewsFeedItem::class.java)
                if (newsFeedItem != null && !newsFeedItem.docs.isNullOrEmpty()) {
                    newsList.addAll(newsFeedItem.docs)
                    // Caps paging at nine entries. For example, 14 docs give maxDisplayCount 9 and
                    // 5 docs give 5. Because docs is non-empty here, the value is always at least
                    // 1.
                    maxDisplayCount = if (newsList.size > 9) 9 else newsList.size
                    // Restarts paging at the first entry whenever the list is refilled from
                    // preferences.
                    displayIndex = 0
                }
            }
            val layoutId: Int
            val remoteViews: RemoteViews
            // The no-network layout is used only when there is no data and the feed is also
            // disabled. No style renderer runs on this branch, so the views are pushed here
            // directly, and the widget's stored page list is cleared.
            if (newsList.isEmpty() && !AppUtils.isNewsFeedEnabled()) {
                remoteViews = RemoteViews(context.packageName, R.layout.pa_nonetwork)
                remoteViews.setImageViewResource(R.id.iv_nonetwork, R.drawable.ic_newsfeed_no_network)
                remoteViews.setTextViewText(R.id.name, context.getString(R.string.newsfeed_no_network))
                NewsFeedUtils.obtain(context).clearPageList(appWidgetId)
                remoteViews.setViewVisibility(R.id.name, View.GONE)
                setButtonClickIntents(appWidgetId, context, remoteViews)
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
            } else {
                layoutId = NewsFeedStyleHelper.getLayoutId(javaClass.name)
                remoteViews = RemoteViews(context.packageName, layoutId)
                remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.VISIBLE)
                remoteViews.setImageViewResource(R.id.newsfeed_placeholder_image, NewsFeedStyleHelper.getPlaceholderImageRes(javaClass.name))
                // Stores the current list as this widget's page list. This is skipped when
                // appWidgetId is -1.
                if (appWidgetId != -1) NewsFeedUtils.obtain(context).putPageList(appWidgetId, newsList)
                newsList.size
                setButtonClickIntents(appWidgetId, context, remoteViews)
                when (NewsFeedStyleHelper.getProviderStyle(javaClass.name)) {
                    "news_1_2" -> refreshDoubleItemStyle(appWidgetId, context, remoteViews)
                    "news_1_1", "news_2_1" -> bindListStyle(appWidgetId, context, remoteViews)
                    "news_2_2" -> refreshSingleItemStyle(appWidgetId, context, remoteViews)
                }
            }
        }
        // Logs the list size only when debug logging is on, after both paths have run.
        if (Logger2.isDebugEnabled()) {
            if (newsList.isNotEmpty()) {
                LogAndPrefShortcuts.p(newsList.size, "onReceive: mNewsList size = ", TAG)
            } else {
                Logger2.debug(TAG, "onReceive: mNewsList is null or empty")
            }
        }
        MethodRecorder.o(3390)
    }

    companion object {
        /**
         * Fills one small slot: the title, the source text, and a tag icon drawn as the source's
         * left compound drawable. It then binds a news click on parentId that carries the item and
         * its report position.
         */
        private fun bindNewsItemView(context: Context, remoteViews: RemoteViews, appWidgetId: Int, item: NewsFeedItemBean, parentId: Int, titleId: Int, sourceId: Int, position: Int) {
            MethodRecorder.i(3406)
            remoteViews.setTextViewText(titleId, item.title)

            NewsFeedStyleHelper.setSourceText(sourceId, remoteViews, item)
            // A null tag resource becomes 0, and 0 removes any left drawable left over from a
            // previous item in that slot.
            val tagRes = NewsFeedStyleHelper.getIconTagRes(item) ?: 0
            remoteViews.setTextViewCompoundDrawables(sourceId, tagRes, 0, 0, 0)

            setNewsClickIntent(remoteViews, appWidgetId, intArrayOf(parentId), context, item, position)
            MethodRecorder.o(3406)
        }

        /**
         * Draws the list style. An empty newsList shows the blank cover, image and text and hides
         * the placeholder and the other content groups. Otherwise the list is backed by
         * NewsFeedRemoteViewsService for this widget id. Both branches push the views themselves.
         */
        private fun bindListStyle(appWidgetId: Int, context: Context, remoteViews: RemoteViews) {
            MethodRecorder.i(3407)
            if (newsList.isEmpty()) {
                remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.newsfeed_blank_image, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.newsfeed_blank_text, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.newsfeed_blank, View.VISIBLE)
                remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
                remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.GONE)
                remoteViews.setViewVisibility(R.id.legacy, View.GONE)
                remoteViews.setViewVisibility(R.id.scale, View.GONE)
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews)
            } else {
                val serviceIntent2 = Intent(context, NewsFeedRemoteViewsService::class.java)
                serviceIntent2.putExtra("appWidgetId", appWidgetId)
                serviceIntent2.putExtra(
                    "appWidgetProvider",
                    DraneNiaProvider4x2::class.java.getName()
                )
                // Sets the intent's own URI form as its data. Intent equality ignores extras, so
                // without this, widgets with different ids would share one remote adapter.
                serviceIntent2.data = Uri.parse(serviceIntent2.toUri(Intent.URI_INTENT_SCHEME))
                remoteViews.setRemoteAdapter(R.id.newsfeed_list, serviceIntent2)
                // The host shows newsfeed_blank by itself whenever the adapter reports no rows.
                remoteViews.setEmptyView(R.id.newsfeed_list, R.id.newsfeed_blank)

                remoteViews.setViewVisibility(R.id.newsfeed_blank, View.GONE)

                remoteViews.setViewVisibility(R.id.newsfeed_list, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.legacy, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.inward, View.VISIBLE)
                // Row clicks in the list are sent through this template as LIST_ITEM_CLICK
                // broadcasts to this provider. A new itemRequestCode is taken on every bind.
                remoteViews.setPendingIntentTemplate(
                    R.id.newsfeed_list,
                    AppUtils.getBroadcastPendingIntent(
                        context,
                        AppUtils.buildWidgetListIntent(
                            context,
                            DraneNiaProvider4x2::class.java,
                            appWidgetId,
                            "com.mi.globalminusscreen.NEWSFEED_WIDGET_LIST_ITEM_CLICK"
                        ), itemRequestCode++
                    )
                )
                AppWidgetManager.getInstance(context).updateAppWidget(
                    appWidgetId,
                    remoteViews
                )
                remoteViews.setViewVisibility(R.id.newsfeed_list, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.inward, View.VISIBLE)
            }
            MethodRecorder.o(3407)
        }

        /**
         * The largest page count kept; both fill paths cap at the same value, 9.
         */
        private const val DEFAULT_MAX_DISPLAY_NUMBER = 9
        /**
         * Upper bound for displayIndex. It is set to min(list size, 9) whenever newsList is
         * replaced, and the renderers wrap displayIndex back to 0 when it reaches this value.
         */
        internal var maxDisplayCount = DEFAULT_MAX_DISPLAY_NUMBER
        /**
         * The current page for the single and double styles. It is reset to 0 on every reload and
         * mirrored into NewsFeedUtils through putItemCount.
         */
        internal var displayIndex = 0
        /**
         * Passed unchanged to NewsFeedStyleHelper.loadNewsFeed on every reload.
         */
        internal var forceRefresh = false

        init {
            DeviceUtils2.getCachedRegion()
        }

        /**
         * One list shared by all widget ids of this provider. Renderers copy it into their own
         * CopyOnWriteArrayList before indexing, so a clear and addAll on another thread cannot
         * change the items taken in the middle of a draw.
         */
        internal var newsList: MutableList<NewsFeedItemBean> = CopyOnWriteArrayList<NewsFeedItemBean>()

        private const val TAG = "Widget-DraneNiaProvider4x2"
        /**
         * Incremented once per PendingIntent built for buttons and the list template. Each intent
         * therefore gets its own request code instead of reusing an earlier one with the same
         * action.
         */
        internal var itemRequestCode = 200
        /**
         * Separate counter for news item clicks, starting at 600, taken once per
         * setNewsClickIntent call.
         */
        private var clickRequestCode = 600

        /**
         * Packs the item's type, URL, title, doc id, tracking URLs and report fields into a
         * bundle. It sends that bundle as a CONTENT_NEW broadcast to this provider, bound to every
         * view in viewIds.
         */
        private fun setNewsClickIntent(remoteViews: RemoteViews, appWidgetId: Int, viewIds: IntArray, context: Context, item: NewsFeedItemBean, position: Int) {
            MethodRecorder.i(3404)

            // The feed source from NewsFeedUtils is reported as content_type with every click.
            val uiTypeString = NewsFeedUtils.obtain(context).source

            val extras = Bundle()
            extras.putInt("appWidgetId", appWidgetId)
            extras.putString("newsType", item.type)
            extras.putString("newsUrl", item.url)
            val clickUrls = item.extra?.clickUrls
            // Tracking URLs are attached only when clickUrls is a List. Otherwise, including when
            // extra is null, the key is stored with a null value.
            extras.putSerializable("news_click_trackurl", if (clickUrls is List<*>) clickUrls as Serializable else null)
            extras.putInt("newsfeed_status", 0)
            extras.putString("title", item.title)
            extras.putString("doc_id", item.docid)
            extras.putString("content_type", uiTypeString)

            val reportDots = item.reportDots

            // A missing reportDots gives empty strings for the source, cp and group keys rather
            // than leaving them out.
            val contentSource = reportDots?.contentSource ?: ""
            extras.putString("content_source", contentSource)

            val contentCp = reportDots?.contentCp ?: ""
            extras.putString("content_cp", contentCp)

            val group = reportDots?.group ?: ""
            extras.putString("group", group)

            // Positions set by callers: 1 for the large single item, and 2 and 3 for the left and
            // right items in the double style.
            extras.putInt("content_position", position)

            val intent = AppUtils.buildWidgetIntent(context, DraneNiaProvider4x2::class.java, appWidgetId, "com.mi.globalminusscreen.NEWSFEED_WIDGET_CONTENT_NEW")
            intent.action = "com.mi.globalminusscreen.NEWSFEED_WIDGET_CONTENT_NEW"
            intent.putExtra("appWidgetId", appWidgetId)
            intent.putExtra("newsfeed_bundle", extras)
            // Extras are not part of PendingIntent identity. The fresh request code is what keeps
            // the left and right items in the double style from sharing one intent and one bundle.
            val pendingIntent = AppUtils.getBroadcastPendingIntent(context, intent, clickRequestCode++)
            for (viewId in viewIds) {
                remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
            }

            MethodRecorder.o(3404)
        }

        /**
         * Binds five click targets, each of which broadcasts back to this provider with its own
         * action: refresh, more, two targets that both send EMPTY_NEW, and the blank cover. It is
         * called on every render path, including the no-network layout, before the views are
         * pushed.
         */
        internal fun setButtonClickIntents(appWidgetId: Int, context: Context, remoteViews: RemoteViews) {
            MethodRecorder.i(3394)
            Logger2.debug(TAG, " setOnButtonClick ")

            // 设置刷新ICON按钮
            val refreshIntent = AppUtils.buildWidgetIntent(context, DraneNiaProvider4x2::class.java, appWidgetId, "com.mi.globalminusscreen.WIDGET_BTN_REFRESH")
            // The refresh tap becomes WIDGET_BTN_REFRESH, which onReceive turns into an
            // updateWidget call on TaskExecutor.
            remoteViews.setOnClickPendingIntent(R.id.newsfeed_refresh_container, AppUtils.getBroadcastPendingIntent(context, refreshIntent, itemRequestCode++))

            // 更多按钮的点击事件
            val moreIntent = AppUtils.buildWidgetIntent(context, DraneNiaProvider4x2::class.java, appWidgetId, "com.mi.globalminusscreen.NEWSFEED_WIDGET_MORE_NEW")
            remoteViews.setOnClickPendingIntent(R.id.newsfeed_bottom_button, AppUtils.getBroadcastPendingIntent(context, moreIntent, itemRequestCode++))

            val unreadIntent = AppUtils.buildWidgetIntent(context, DraneNiaProvider4x2::class.java, appWidgetId, "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_NEW")
            remoteViews.setOnClickPendingIntent(R.id.background, AppUtils.getBroadcastPendingIntent(context, unreadIntent, itemRequestCode++))

            val headerIntent = AppUtils.buildWidgetIntent(context, DraneNiaProvider4x2::class.java, appWidgetId, "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_NEW")
            // This target is addressed by a raw numeric view id and sends the same EMPTY_NEW
            // action as the background.
            remoteViews.setOnClickPendingIntent(2131430390, AppUtils.getBroadcastPendingIntent(context, headerIntent, itemRequestCode++))

            // 设置兜底内容的点击事件
            val defaultIntent = AppUtils.buildWidgetIntent(context, DraneNiaProvider4x2::class.java, appWidgetId, "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_CONTENT_NEW")
            remoteViews.setOnClickPendingIntent(R.id.newsfeed_blank_cover, AppUtils.getBroadcastPendingIntent(context, defaultIntent, itemRequestCode++))
            MethodRecorder.o(3394)
        }
    }

    /**
     * For each removed widget, deletes the preference that stores its last update time. Without
     * this, the due-check record of a deleted widget would remain.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        MethodRecorder.i(3397)
        super.onDeleted(context, appWidgetIds)
        appWidgetIds?.let {
            for (appWidgetId in it) {
                Logger2.debug(TAG, "onDelete...." + appWidgetId)
                MethodRecorder.i(12283)
                PrefHelpers.remove(NewsFeedUtils.widgetUpdateKey(appWidgetId.toString()))
                MethodRecorder.o(12283)
            }
        }
        MethodRecorder.o(3397)
    }

    /**
     * Only logs when the last widget is removed. The shared companion list is left as it is.
     */
    override fun onDisabled(context: Context) {
        MethodRecorder.i(3396)
        Logger2.debug(TAG, "Widget-Recommend : delete the last widget ")
        MethodRecorder.o(3396)
    }

    override fun onEnabled(context: Context) {
        MethodRecorder.i(3395)
        MethodRecorder.o(3395)
    }

    /**
     * Acts only when the network becomes connected. It then runs onUpdate for every id that
     * CommonUtils reports for this provider, using the application context. A disconnect is only
     * logged.
     */
    override fun onNetworkChanged(value: Boolean) {
        MethodRecorder.i(3398)

        Logger2.debug(TAG, " onNetworkChanged ")
        if (value) {  // 当网络变为连接状态时，尝试刷新数据
            // 获取 AppWidgetManager 实例
            val appWidgetManager = AppWidgetManager.getInstance(PAApplication.instance)

            // 获取此 AppWidget 的所有 ID
            val componentName = ComponentName(PAApplication.instance, DraneNiaProvider4x2::class.java)
            val appWidgetIds = CommonUtils.getWidgetIds(componentName)

            // 触发 AppWidget 的刷新
            onUpdate(PAApplication.instance, appWidgetManager, appWidgetIds)
        }

        MethodRecorder.o(3398)
    }


    /**
     * Calls super first, then routes custom click actions to ItemClickHandler. Widget-update
     * broadcasts go to onUpdate, and the refresh action goes to updateWidget. Every return path
     * closes the trace and the method record that were opened at entry.
     */
    override fun onReceive(context: Context, intent: Intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/newsfeed/NewsFeedWidgetProvider4x2", "onReceive")
        MethodRecorder.i(3391)
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/newsfeed/NewsFeedWidgetProvider4x2", "onReceive")
        super.onReceive(context, intent)
        val action = intent.action
        LogUtils.logConcat("   onReceive : action = ", action, "   ", TAG)
        when (action) {
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_MORE_NEW" -> {
                // A tap that FloatingWindowUtils reports as a double click is dropped. The trace
                // end and the recorder exit are repeated here so that each early return still
                // closes what the entry opened.
                if (FloatingWindowUtils.isDoubleClick()) {
                    LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/newsfeed/NewsFeedWidgetProvider4x2", "onReceive")
                    MethodRecorder.o(3391)
                    return
                }
                Log.d(TAG, "onReceive: bottom btn")
                intent.setClass(context, ItemClickHandler::class.java)
                // MORE and LIST_ITEM_CLICK report the fixed label NewsFeedWidgetProvider4x2 as
                // widget_name. EMPTY_NEW and the content actions report this class's full name.
                intent.putExtra("widget_name", "NewsFeedWidgetProvider4x2")
                intent.putExtra("widget_size", "4_2")
                ItemClickHandler.dispatchItemClick(PAApplication.instance, intent)
            }
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_NEW" -> {
                if (FloatingWindowUtils.isDoubleClick()) {
                    LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/newsfeed/NewsFeedWidgetProvider4x2", "onReceive")
                    MethodRecorder.o(3391)
                    return
                }
                intent.setClass(context, ItemClickHandler::class.java)
                intent.putExtra("widget_name", DraneNiaProvider4x2::class.java.name)
                intent.putExtra("widget_size", "4_2")
                ItemClickHandler.dispatchItemClick(PAApplication.instance, intent)
            }
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_CONTENT_NEW", "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_CONTENT_NEW" -> {
                // CONTENT_NEW carries the newsfeed_bundle built in setNewsClickIntent.
                // EMPTY_CONTENT_NEW comes from the blank cover and has no item bundle.
                if (FloatingWindowUtils.isDoubleClick()) {
                    LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/newsfeed/NewsFeedWidgetProvider4x2", "onReceive")
                    MethodRecorder.o(3391)
                    return
                }
                intent.setClass(context, ItemClickHandler::class.java)
                intent.putExtra("widget_name", DraneNiaProvider4x2::class.java.getName())
                intent.putExtra("widget_size", "4_2")
                ItemClickHandler.dispatchItemClick(PAApplication.instance, intent)
            }
            "android.appwidget.action.APPWIDGET_UPDATE", "miui.appwidget.action.APPWIDGET_UPDATE" -> {
                // Update broadcasts are ignored while the feed is disabled. When the intent has no
                // id array, onUpdate is not called.
                if (AppUtils.isNewsFeedEnabled()) {
                    //新闻feed开启时，通知widget更新
                    val ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                    ids?.let {
                        onUpdate(context, AppWidgetManager.getInstance(context), it)
                    }
                }
            }
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_LIST_ITEM_CLICK" -> {
                if (FloatingWindowUtils.isDoubleClick()) {
                    LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/newsfeed/NewsFeedWidgetProvider4x2", "onReceive")
                    MethodRecorder.o(3391)
                    return
                }
                intent.setClass(context, ItemClickHandler::class.java)
                intent.putExtra("widget_name", "NewsFeedWidgetProvider4x2")
                intent.putExtra("widget_size", "4_2")
                ItemClickHandler.dispatchItemClick(PAApplication.instance, intent)
            }
            "com.mi.globalminusscreen.WIDGET_BTN_REFRESH" -> {
                // load data and refresh UI
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val componentName = ComponentName(context, DraneNiaProvider4x2::class.java)
                // Takes the ids this provider has right now and the id from the tapped button. If
                // the extra is missing, the id falls back to INVALID_APPWIDGET_ID, which
                // contains() then rejects.
                val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
                if (appWidgetIds != null) {
                    val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                    // Runs off the receiver thread. updateWidget still applies its due check, so a
                    // refresh tap before the next due time redraws from the cached list instead of
                    // fetching.
                    TaskExecutor.execute {
                        if (appWidgetIds.contains(appWidgetId)) {
                            updateWidget(context, appWidgetManager, appWidgetId)
                        }
                    }
                } else {
                    Logger2.error(TAG, " onUpdate   appWidgetIds : null")
                    LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/newsfeed/NewsFeedWidgetProvider4x2", "onReceive")
                    MethodRecorder.o(3391)
                    return
                }
            }
        }

        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/newsfeed/NewsFeedWidgetProvider4x2", "onReceive")
        MethodRecorder.o(3391)
    }

    /**
     * Adds report fields for the item at index itemCount * 2 in the cards that NewsFeedUtils
     * holds. For example, a stored count of 3 reads index 6. This matches the double style's left
     * item, whose start is 2 * displayIndex % maxDisplayCount, while 2 * displayIndex stays below
     * maxDisplayCount. Nothing but the recorded bundle is returned when the cards are empty.
     */
    override fun createExtras(appWidgetId: Int, mAction: String?): Bundle {
        val extra = RecorderUtils.newRecordedBundle(3399)
        val itemCount = NewsFeedUtils.getInstance().getItemCount(appWidgetId)
        // Reads the copy made in loadDataAndRefreshViewStyle, not the companion newsList.
        val newsFeedList = NewsFeedUtils.getInstance().newsCards as List<NewsFeedItemBean>
        if (newsFeedList.isNotEmpty()) {
            extra.putString("widget_name", "NewsFeedWidgetProvider4x2")
            extra.putString("widget_style", NewsFeedStyleHelper.getProviderStyle(DraneNiaProvider4x2::class.java.name))
            val item = newsFeedList.get(itemCount * 2)
            val reportDots = item.reportDots
            if (reportDots != null) {
                extra.putString("content_cp", reportDots.contentCp)
                extra.putString("group", reportDots.group)
                extra.putString("content_source", reportDots.contentSource)
            }
        }

        MethodRecorder.o(3399)
        return extra
    }

    /**
     * Fetches through NewsFeedStyleHelper, passing the current list and forceRefresh. It keeps the
     * result only if it meets the style's minimum count and differs from newsList. It then builds
     * either the no-network layout or the style layout with the placeholder shown. The caller
     * pushes the views.
     */
    private fun loadDataAndRefreshViewStyle(context: Context, appWidgetId: Int): RemoteViews {
        MethodRecorder.i(3400)
        Logger2.debug(TAG, " loadDataAndRefreshViewStyle   --   appwidgetId : $appWidgetId ")
        // The channel check only writes a session flag to preferences. It does not change how the
        // fetch below is made.
        if (AppUtils.isMailRuChannel()) {
            PrefHelpers.putInt("news_feed_refreshinsession_mail_ru", 1)
        }
        // Every reload is reported with the pull refresh value, whether it came from a refresh
        // tap, a network change or an update broadcast.
        val situation = NFRefreshSituation.REFRESH_ACTION_PULL.reportValue
        val list = NewsFeedStyleHelper.loadNewsFeed(context, situation, forceRefresh, newsList)
        if (!list.isNullOrEmpty()) {
            val size = list.size
            val providerName = DraneNiaProvider4x2::class.java.name
            // 当前样式更新数据所需的最少条数
            MethodRecorder.i(3337)
            // The smallest fetch size that may replace the current list. For example, a
            // double-style fetch of 1 item is discarded and the old pair stays, while list styles
            // accept any non-empty result.
            val match = when (NewsFeedStyleHelper.getProviderStyle(providerName)) {
                "news_1_1", "news_2_1" -> 0
                "news_1_2" -> 2
                else -> 1
            }
            MethodRecorder.o(3337)
            // The != check compares contents through List.equals. A fetch identical to newsList
            // therefore skips the reset, and displayIndex keeps its page.
            if (size >= match && list != newsList) {
                newsList.clear()
                newsList.addAll(list)
                maxDisplayCount = if (newsList.size > 9) 9 else newsList.size
                displayIndex = 0
                val newsFeedUtils = NewsFeedUtils.obtain(context)
                // The helper gets its own copy, because the CopyOnWriteArrayList constructor
                // copies. Later clear/addAll calls on newsList therefore do not change what
                // createExtras reads.
                newsFeedUtils.newsCards = CopyOnWriteArrayList<NewsFeedItemBean>(list)
                // Resets the stored item count to 0, in step with displayIndex being reset above.
                NewsFeedUtils.obtain(context).putItemCount(appWidgetId, 0)
                LogAndPrefShortcuts.p(newsList.size, " get beans...   update data.   mNewsList size : ", TAG)
            }
        }
        PAApplication.instance
        val remoteViews: RemoteViews

        // 新闻未开启且没有数据时显示空视图
        if (!AppUtils.isNewsFeedEnabled() && newsList.isEmpty()) {
            Logger2.debug(TAG, "initData: empty")
            remoteViews = RemoteViews(context.packageName, R.layout.pa_nonetwork)
            remoteViews.setImageViewResource(R.id.iv_nonetwork, R.drawable.ic_newsfeed_no_network)
            remoteViews.setTextViewText(R.id.name, context.getString(R.string.newsfeed_no_network))
            NewsFeedUtils.obtain(context).clearPageList(appWidgetId)

            remoteViews.setViewVisibility(R.id.name, View.GONE)
            setButtonClickIntents(appWidgetId, context, remoteViews)
        } else {
            Logger2.debug(TAG, " loadDataAndRefreshViewStyle...   mNewsList data is Valid return remoteViews  ")
            val layoutId = NewsFeedStyleHelper.getLayoutId(DraneNiaProvider4x2::class.java.name)
            remoteViews = RemoteViews(context.packageName, layoutId)
            remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.VISIBLE)
            remoteViews.setImageViewResource(R.id.newsfeed_placeholder_image, NewsFeedStyleHelper.getPlaceholderImageRes(DraneNiaProvider4x2::class.java.name))
            // Stores the page list for every real id, skipping -1, as updateWidget does on its
            // cached path.
            if (appWidgetId != -1) {
                NewsFeedUtils.obtain(context).putPageList(appWidgetId, newsList)
            }

            newsList.size
        }

        MethodRecorder.o(3400)
        return remoteViews
    }

    /**
     * Shows the entry at displayIndex as one large item: title, optional tag, video badge and
     * source, with a click reporting position 1. The views are pushed before the 344x152 dp image
     * is requested into the same RemoteViews. If no entry is available, the blank views are shown
     * instead.
     */
    internal fun refreshSingleItemStyle(appWidgetId: Int, context: Context, remoteViews: RemoteViews) {
        MethodRecorder.i(3401)
        // Takes a snapshot so that the size check and the indexing below see the same list.
        val mRefreshDataList = CopyOnWriteArrayList<NewsFeedItemBean>(newsList)
        // Wraps to the first entry at the cap. For example, with maxDisplayCount 9, a displayIndex
        // of 9 becomes 0 before it is stored.
        if (displayIndex >= maxDisplayCount) { //达到刷新最大上限后清空
            displayIndex = 0
        }

        NewsFeedUtils.obtain(context).putItemCount(appWidgetId, displayIndex)
        Logger2.debug("Widget-NewsFeedProvider-Test", " check the mRefreshDataList size : ${mRefreshDataList.size}")

        // Guards against an index past a list that has since shrunk. For example, displayIndex 5
        // with a 3-item list shows the blank layout and does not read out of range.
        if (mRefreshDataList.isNotEmpty() && mRefreshDataList.size > displayIndex) {
            val newsFeedItem = mRefreshDataList[displayIndex]
            remoteViews.setViewVisibility(R.id.newsfeed_content, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_large_item, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_double_row, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_bottom_button, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_header, View.VISIBLE)

            remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
            remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.GONE)

            remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.GONE)

            MethodRecorder.i(3402)
            remoteViews.setTextViewText(R.id.newsfeed_large_title, newsFeedItem.title)
            // A null tag hides the tag view rather than showing an icon left from a previous item.
            val tagRes = NewsFeedStyleHelper.getIconTagRes(newsFeedItem)
            if (tagRes != null) {
                remoteViews.setViewVisibility(R.id.newsfeed_large_tag, View.VISIBLE)
                remoteViews.setImageViewResource(R.id.newsfeed_large_tag, tagRes)
            } else {
                remoteViews.setViewVisibility(R.id.newsfeed_large_tag, View.GONE)
            }
            remoteViews.setViewVisibility(R.id.newsfeed_large_video_tag, if (newsFeedItem.isVideoType()) View.VISIBLE else View.GONE)
            NewsFeedStyleHelper.setSourceText(R.id.newsfeed_large_source, remoteViews, newsFeedItem)
            //点击事件设置
            setNewsClickIntent(remoteViews, appWidgetId, intArrayOf(R.id.newsfeed_large_item), context, newsFeedItem, 1)
            MethodRecorder.o(3402)

            AppWidgetManager.getInstance(context)
                .updateAppWidget(appWidgetId, remoteViews)

            val width = DeviceUtils2.dpToPx(context, 344f)
            val height = DeviceUtils2.dpToPx(context, 152f)
            loadItemImage(context, remoteViews, appWidgetId, R.id.newsfeed_large_image, newsFeedItem, width, height)
        } else {  //显示空白
            remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_image, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_text, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank, View.VISIBLE)
            remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
            remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.GONE)
            remoteViews.setViewVisibility(R.id.newsfeed_content, View.GONE)
            remoteViews.setViewVisibility(R.id.newsfeed_header, View.GONE)
            AppWidgetManager.getInstance(context).updateAppWidget(
                appWidgetId,
                remoteViews
            )

        }
        MethodRecorder.o(3401)
    }

    /**
     * Shows two consecutive entries starting at 2 * displayIndex % maxDisplayCount, moving forward
     * until a full pair fits. The views are pushed with text first, and then two 72x48 dp images
     * with rounded corners are requested. If no pair fits, the blank views are shown.
     */
    internal fun refreshDoubleItemStyle(appWidgetId: Int, context: Context, remoteViews: RemoteViews) {
        MethodRecorder.i(3405)
        val mRefreshProcessList = CopyOnWriteArrayList(newsList)

        // 当前页不足两条时翻到下一页，达到上限后回到第一页
        while (mRefreshProcessList.size < 2 * displayIndex % maxDisplayCount + 2) {
            // Reaching the cap resets to page 0 and stops the loop. For example, a 1-item list
            // ends at displayIndex 0 and falls through to the blank layout, because one entry
            // cannot form a pair.
            if (++displayIndex >= maxDisplayCount) {
                displayIndex = 0
                NewsFeedUtils.obtain(context).putItemCount(appWidgetId, 0)
                break
            } else {
                NewsFeedUtils.obtain(context).putItemCount(appWidgetId, displayIndex)
            }
        }

        // Computed again after the loop because the loop may have moved displayIndex. The stored
        // item count follows each step.
        val startIndex = 2 * displayIndex % maxDisplayCount

        // Requires both slots to exist. The loop may have stopped at the cap without finding a
        // pair, so this check must be repeated here.
        if (mRefreshProcessList.isNotEmpty() && mRefreshProcessList.size >= startIndex + 2) {
            val beanList = object : CopyOnWriteArrayList<NewsFeedItemBean>() {
                init {
                    add(0, mRefreshProcessList[startIndex])
                    add(1, mRefreshProcessList[startIndex + 1])
                }
            }
            remoteViews.setViewVisibility(R.id.newsfeed_content, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_large_item, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_small_list_b, View.VISIBLE)

            remoteViews.setViewVisibility(R.id.newsfeed_bottom_button, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_header, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.GONE)
            remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
            remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.GONE)

            val leftItem = beanList[0]
            // The left and right slots report positions 2 and 3, which leaves 1 for the single
            // style's large item.
            bindNewsItemView(context, remoteViews, appWidgetId, leftItem, R.id.newsfeed_small_item_1, R.id.newsfeed_small_title_1, R.id.newsfeed_small_source_1, 2)

            val rightItem = beanList[1]
            bindNewsItemView(context, remoteViews, appWidgetId, rightItem, R.id.newsfeed_small_item_2, R.id.newsfeed_small_title_2, R.id.newsfeed_small_source_2, 3)

            remoteViews.setViewVisibility(R.id.newsfeed_small_video_tag_1, if (leftItem.isVideoType()) View.VISIBLE else View.GONE)
            remoteViews.setViewVisibility(R.id.newsfeed_small_video_tag_2, if (rightItem.isVideoType()) View.VISIBLE else View.GONE)
            AppWidgetManager.getInstance(context)
                .updateAppWidget(appWidgetId, remoteViews)

            // Both small images use the same corner radius, taken from the dp_6 dimension in
            // pixels.
            val radius = context.resources.getDimensionPixelOffset(R.dimen.dp_6)

            val firstItemImageWidth = DeviceUtils2.dpToPx(context, 72f)
            val firstItemImageHeight = DeviceUtils2.dpToPx(context, 48f)
            loadItemImage(context, remoteViews, appWidgetId, R.id.newsfeed_small_image_1, leftItem, firstItemImageWidth, firstItemImageHeight, radius)

            val secondItemImageWidth = DeviceUtils2.dpToPx(context, 72f)
            val secondItemImageHeight = DeviceUtils2.dpToPx(context, 48f)
            loadItemImage(context, remoteViews, appWidgetId, R.id.newsfeed_small_image_2, rightItem, secondItemImageWidth, secondItemImageHeight, radius)
        } else {  //显示空白
            remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_image, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_text, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank, View.VISIBLE)
            remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
            remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.GONE)
            remoteViews.setViewVisibility(R.id.newsfeed_content, View.GONE)
            remoteViews.setViewVisibility(R.id.newsfeed_header, View.GONE)
            AppWidgetManager.getInstance(context)
                .updateAppWidget(appWidgetId, remoteViews)
        }
        MethodRecorder.o(3405)
    }

    /**
     * Delegates to NewsFeedStyleHelper with this provider's class name, the same key used here for
     * the style and layout lookups.
     */
    override fun getImageUrl(context: Context, item: NewsFeedItemBean): String {
        MethodRecorder.i(3403)
        val imageUrl = NewsFeedStyleHelper.getImageUrl(context, item, DraneNiaProvider4x2::class.java.name)
        MethodRecorder.o(3403)
        return imageUrl
    }
}
