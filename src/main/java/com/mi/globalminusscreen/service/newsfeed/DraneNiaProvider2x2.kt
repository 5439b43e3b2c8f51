/*
 * Drives a 2x2 news home-screen widget: for each widget id it decides whether a refresh is due,
 * fills a shared list of news beans from the network, the in-memory list or a region-keyed JSON
 * cache, and renders one bean into RemoteViews in one of two layout styles. updateWidget is the
 * entry point: when a refresh is due it calls loadDataAndRefreshViewStyle, then bindButtonClicks,
 * then a style binder, and otherwise it tops up newsList from the cache and builds a no-network
 * view or a placeholder layout. The companion object holds newsList, currentIndex, itemCount and
 * the request-code counters, so every instance and every widget id of this provider shares them.
 * onReceive sends content and empty-state clicks to ItemClickHandler, refresh clicks to
 * TaskExecutor, and update broadcasts to onUpdate.
 */
package com.mi.globalminusscreen.service.newsfeed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import com.mibefen.sdk.R
import com.bumptech.glide.PrefHelpers
import com.chad.library.adapter.base.diff.TaskRunnable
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

import app.util6.FloatingWindowUtils
import app.util4.DeviceUtils2
import logging.Logger
import app.util4.TaskExecutor
import app.service.ItemClickHandler
import app.picker4.WidgetUtils
import logging.LogHelper
import app.newsfeed.NewsFeedStyleHelper
import app.newsfeed.NewsFeedUtils
import app.widget.RecorderUtils
import newsfeed.request.WidgetHolder
import app.utils.CommonUtils

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Only overrides hooks of DraneNiaProviderBase; the mutable state it reads lives in the companion
 * object, so a new receiver instance per broadcast still sees the same list and index.
 */
class DraneNiaProvider2x2 : DraneNiaProviderBase() {

    /**
     * Nothing happens when the first widget is placed apart from the MethodRecorder pair; across
     * the whole class, every return path calls MethodRecorder.o with the same number as the
     * matching i call, so any new early return must keep that pairing.
     */
    override fun onEnabled(context: Context) {
        MethodRecorder.i(3319)
        MethodRecorder.o(3319)
    }

    /**
     * Only logs; the shared newsList and index are left as they are when the last widget goes
     * away.
     */
    override fun onDisabled(context: Context) {
        MethodRecorder.i(3320)
        Logger.d(TAG, "Widget-Recommend : delete the last widget ")
        MethodRecorder.o(3320)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        MethodRecorder.i(3321)
        // The base cleanup runs first, then the per-id refresh stamps are removed; a null id array
        // skips the loop.
        super.onDeleted(context, appWidgetIds)
        // Refresh times are keyed by the id as a string, the same key updateWidget uses for
        // isWidgetUpdateDue and saveWidgetUpdateTime.
        appWidgetIds?.forEach {
            Logger.d(TAG, "onDelete...." + it)
            val widgetId = it.toString()
            PrefHelpers.remove(NewsFeedUtils.widgetUpdateKey(widgetId))
        }
        MethodRecorder.o(3321)
    }


    /**
     * Only a change to connected does anything: it runs onUpdate for every id of this provider's
     * component, so widgets left on the no-network view get rebuilt; losing the network changes
     * nothing.
     */
    override fun onNetworkChanged(connected: Boolean) {
        MethodRecorder.i(3322)
        Logger.d(TAG, " onNetworkChanged ")

        if (connected) {
            onUpdate(
                PAApplication.instance,
                AppWidgetManager.getInstance(PAApplication.instance),
                CommonUtils.getWidgetIds(
                    ComponentName(PAApplication.instance, DraneNiaProvider2x2::class.java)
                )
            )
        }
        MethodRecorder.o(3322)
    }

    /**
     * Builds the reporting extras for one widget. The bean is picked by the index that
     * putItemCount stored for this id, written by loadDataAndRefreshViewStyle or a style binder,
     * and looked up in the newsCards snapshot rather than in newsList.
     */
    override fun createExtras(appWidgetId: Int, provider: String?): Bundle {
        val bundle = RecorderUtils.newRecordedBundle(3323)
        val currentIndex = NewsFeedUtils.getInstance().getItemCount(appWidgetId)
        // newsCards is assigned in loadDataAndRefreshViewStyle as a CopyOnWriteArrayList copy of
        // the loaded list, so it can lag behind newsList if newsList is filled some other way.
        val beanList = NewsFeedUtils.getInstance().newsCards as List<NewsFeedItemBean>
        // With no cards the bundle holds only what newRecordedBundle put into it; widget name,
        // style and report fields are all skipped.
        if (beanList.isNotEmpty()) {
            bundle.putString("widget_name", "NewsFeedWidgetProvider2x2")
	        bundle.putString(
		        "widget_style",
                NewsFeedStyleHelper.getProviderStyle(DraneNiaProvider2x2::class.java.name)
	        )
            val newsFeedItemBean = beanList[currentIndex] as NewsFeedItemBean
            // The three report fields are added only when reportDots exists, whereas
            // getAdaptationPendingIntent writes empty strings in that case.
            if (newsFeedItemBean.reportDots != null) {
                bundle.putString("content_cp", newsFeedItemBean.reportDots?.contentCp)
                bundle.putString("group", newsFeedItemBean.reportDots?.group)
                bundle.putString("content_source", newsFeedItemBean.reportDots?.contentSource)
            }
        }
        MethodRecorder.o(3323)
        return bundle
    }

    override fun updateWidget(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
        MethodRecorder.i(3316)
        if (Logger.isDebugEnabled()) {
            Logger.d(
                TAG,
                "updateAppWidget : appWidgetId = " + appWidgetId + ", location = " + WidgetUtils.getWidgetSource(appWidgetId)
            )
        }
        // The privacy check comes before the null-context check, so no data is loaded and no views
        // are built until consent is given.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger.e(TAG, "need agree privacy.")
            MethodRecorder.o(3316)
            return
        }
        if (context == null) {
            MethodRecorder.o(3316)
            return
        }
        // The due check and the stamp share the id string key, which onDeleted removes; with the
        // key gone the next call for that id goes through this branch again.
        if (NewsFeedUtils.obtain(context).isWidgetUpdateDue(appWidgetId.toString())) {
            // The refresh time is stamped before loading starts. A load that fails or comes back
            // empty still counts as a refresh for isWidgetUpdateDue on this id.
            NewsFeedUtils.obtain(context).saveWidgetUpdateTime(System.currentTimeMillis(), appWidgetId.toString())
            // The views come back either as the no-network layout or as the style layout with the
            // placeholder showing, and the click targets are bound on them before the style binder
            // runs.
            val views = loadDataAndRefreshViewStyle(context, appWidgetId)
            bindButtonClicks(appWidgetId, context, views)

            val style = NewsFeedStyleHelper.getProviderStyle(DraneNiaProvider2x2::class.java.name)
            // Only the two style binders call updateAppWidget; with any other style value this
            // branch builds views but does not push them.
            if (style == "news_3_1"){
                // 样式一
                bindLayoutStyleOne(appWidgetId, context, views)
            }else if (style == "news_3_2"){
                // 样式二
                bindLayoutStyleTwo(appWidgetId, context, views)
            }
        } else {
            // 无需刷新时，先用缓存补齐数据
            if (newsList.isEmpty()) {
                // Same cache key as in loadDataAndRefreshViewStyle, so both paths read the JSON
                // written for the region DeviceUtils2 reports.
                val cache = PrefHelpers.getString(
                    "news_feed_data_" + DeviceUtils2.getCachedRegion()
                )
                // When parsing yields null or a bean without docs, newsList stays empty and the
                // connectivity check below picks the layout.
                val docsBean = GsonUtil.getGson().fromJson(cache, NewsFeedItem::class.java)
                if (docsBean != null && docsBean.docs != null) {
                    newsList.addAll(docsBean.docs)
                    val index = newsList.size
                    // itemCount is the list size capped at ITEM_COUNT: 20 cached docs give 15, and
                    // 4 give 4.
                    itemCount = if (index <= ITEM_COUNT) index else ITEM_COUNT
                    currentIndex = 0
                }
            }
            // The no-network layout needs both an empty list and no connection; online with an
            // empty list falls to the style layout, whose binder then shows the empty state.
            if (newsList.isEmpty() && !AppUtils.isNetworkConnected()) {
                val views = RemoteViews(context.packageName, R.layout.pa_nonetwork)
                views.setImageViewResource(
                    R.id.iv_nonetwork,
                    com.miui.global.packageinstaller.util.R.drawable.ic_empty
                )
                views.setTextViewText(
                    R.id.name,
                    context.getString(com.miui.global.packageinstaller.util.R.string.newsfeed_no_content)
                )
                // The stored page list for this id is cleared so it does not keep beans this view
                // no longer shows.
                NewsFeedUtils.obtain(context).clearPageList(appWidgetId)
                views.setViewVisibility(R.id.name, View.GONE)
                bindButtonClicks(appWidgetId, context, views)
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
            } else {
                // The placeholder image is set visible here and then nulled and hidden again by
                // whichever style binder runs next.
                val layoutId = NewsFeedStyleHelper.getLayoutId(DraneNiaProvider2x2::class.java.name)
                val views = RemoteViews(context.packageName, layoutId)
                views.setImageViewResource(
                    com.miui.tsmclient.R.id.placeholder_image_layout_4x2,
                    NewsFeedStyleHelper.getPlaceholderImageRes(DraneNiaProvider2x2::class.java.name)
                )
                views.setViewVisibility(com.miui.tsmclient.R.id.placeholder_image_layout_4x2, View.VISIBLE)
                bindButtonClicks(appWidgetId, context, views)

                val style = NewsFeedStyleHelper.getProviderStyle(DraneNiaProvider2x2::class.java.name)
                if (style == "news_3_1"){
                    // 样式一
                    bindLayoutStyleOne(appWidgetId, context, views)
                }else if (style == "news_3_2"){
                    // 样式二
                    bindLayoutStyleTwo(appWidgetId, context, views)
                }
            }
        }
        MethodRecorder.o(3316)
    }

    /**
     * 加载新闻数据，并生成对应的 RemoteViews
     * @param appWidgetId 组件的 id
     */
    private fun loadDataAndRefreshViewStyle(
        context: Context,
        appWidgetId: Int
    ): RemoteViews {
        MethodRecorder.i(3324)
        Logger.d(
            TAG,
            " loadDataAndRefreshViewStyle   --   appwidgetId : $appWidgetId "
        )
        if (AppUtils.isMailRuEnabled()) {
            PrefHelpers.putInt("news_feed_refreshinsession_mail_ru", 1)
        }
        // The load reason is always REFRESH_ACTION_PULL here, whatever triggered the update.
        val loadReason = NFRefreshSituation.REFRESH_ACTION_PULL.reportValue
        val isRefreshInSession = refreshInSession
        MethodRecorder.i(3325)
        Logger.d(
            TAG,
            "loadNewsFeed = " + loadReason + ",  from = autoRefresh"
        )
        PAApplication.instance
        // The source is chosen in three steps: the network only when connected and either
        // refreshInSession is set or NewsFeedUtils reports a refresh due, otherwise the current
        // newsList, and then the cache if the result is null or empty.
        var list: List<NewsFeedItemBean>?
        if (AppUtils.isNetworkConnected() && (isRefreshInSession || NewsFeedUtils.obtain(PAApplication.instance)
                .isRefreshDue)
        ) {
            Logger.d(TAG, "loadNewsFeed NetworkConnect")
            // The last-refresh time is stamped before loadNewsFeed runs, so a failed or empty
            // network load is still recorded as a refresh.
            NewsFeedUtils.obtain(context).setLastRefreshTime(System.currentTimeMillis())
            // A null WidgetHolder or a null result leaves list null, which the cache fallback
            // below handles.
            list = WidgetHolder.getInstance(context)?.loadNewsFeed(loadReason) as List<NewsFeedItemBean>?
            Logger.d(
                TAG,
                "load newsfeed data size = " + list?.size
            )
        } else {
            // list becomes the same object as newsList, so the replacement step below is skipped
            // for it.
            list = newsList
            Logger.d(TAG, "loadNewsFeed user current data is OK")
        }
        // This also catches the case where newsList itself was empty, so an offline first load can
        // still be filled from the cache.
        if (list.isNullOrEmpty()) {
            Logger.d(
                TAG,
                "loadNewsFeed mNewsList  still empty, get the cache now"
            )
            val cache = PrefHelpers.getString(
                "news_feed_data_" + DeviceUtils2.getCachedRegion()
            )
            Logger.d(
                TAG,
                "loadNewsFeed : cache = $cache"
            )
            val docsBean = GsonUtil.getGson().fromJson(cache, NewsFeedItem::class.java)
            if (docsBean != null && docsBean.docs != null) {
                Logger.d(
                    TAG,
                    "loadNewsFeed : docsBean docs not null,  use cache  "
                )
                // Cached docs become the new list and, unless equal to newsList, replace it below.
                list = docsBean.docs
            } else {
                Logger.d(
                    TAG,
                    "loadNewsFeed :   docsBean  null or empty   return!   "
                )
            }
        }
        MethodRecorder.o(3325)
        // Kotlin's != compares list contents, so a network result equal to the current list leaves
        // newsList, currentIndex and the stored index alone. Example: 20 new beans replacing 8 old
        // ones give newsList size 20, itemCount 15, currentIndex 0.
        if (!list.isNullOrEmpty() && list != newsList) {
            newsList.clear()
            newsList.addAll(list)
            val index = newsList.size
            itemCount = if (index <= ITEM_COUNT) index else ITEM_COUNT
            currentIndex = 0
            // createExtras reads this copy, so it matches the list that currentIndex indexes right
            // after a load.
            NewsFeedUtils.obtain(context).newsCards = CopyOnWriteArrayList(list)
            // Stores index 0 for this id so createExtras reports the first bean until a style
            // binder writes the index again.
            NewsFeedUtils.obtain(
                context
            )
                .putItemCount(appWidgetId, currentIndex)
            LogAndPrefShortcuts.p(newsList.size, " get beans...   update data.   mNewsList size : ", TAG)
        }
        PAApplication.instance
        val views: RemoteViews
        // This uses the same condition as in updateWidget: no network and no data at all.
        if (!AppUtils.isNetworkConnected() && newsList.isEmpty()) {
            Logger.d(TAG, "initData: empty")
            views = RemoteViews(context.packageName, R.layout.pa_nonetwork)
            views.setImageViewResource(
                R.id.iv_nonetwork,
                com.miui.global.packageinstaller.util.R.drawable.ic_empty
            )
            views.setTextViewText(
                R.id.name,
                context.getString(com.miui.global.packageinstaller.util.R.string.newsfeed_no_content)
            )
            // Same no-network handling as in updateWidget: page list cleared, name hidden and
            // click targets bound on the fallback layout.
            NewsFeedUtils.obtain(context).clearPageList(appWidgetId)
            views.setViewVisibility(R.id.name, View.GONE)
            bindButtonClicks(appWidgetId, context, views)
            MethodRecorder.o(3324)
        } else {
            Logger.d(
                TAG,
                " loadDataAndRefreshViewStyle...   mNewsList data is Valid return remoteViews  "
            )
            val layoutId = NewsFeedStyleHelper.getLayoutId(DraneNiaProvider2x2::class.java.name)
            views = RemoteViews(context.packageName, layoutId)
            views.setImageViewResource(
                com.miui.tsmclient.R.id.placeholder_image_layout_4x2,
	            NewsFeedStyleHelper.getPlaceholderImageRes(DraneNiaProvider2x2::class.java.name)
            )
            views.setViewVisibility(com.miui.tsmclient.R.id.placeholder_image_layout_4x2, View.VISIBLE)
            // The page list is stored for every id except -1.
            if (appWidgetId != -1) {
                NewsFeedUtils.obtain(context).putPageList(appWidgetId, newsList)
            }
            val size = newsList.size
            MethodRecorder.o(3324)
        }
        return views
    }

    /**
     * These fields are shared by every widget of this provider, so one currentIndex and one
     * newsList serve all placed instances.
     */
    companion object {
        private const val TAG = "Widget-DraneNiaProvider2x2"
        private const val TRACE_CLASS = "com/mi/globalminusscreen/service/newsfeed/NewsFeedWidgetProvider2x2"

        /**
         * Runs once when the companion class is first loaded; the returned region is not kept
         * here.
         */
        init {
            DeviceUtils2.getCachedRegion()
        }

        internal var currentIndex = 0  //当前页面正在展示的数据 Index
        /**
         * Starts at 9 and holds that value until a load sets it to the list size capped at
         * ITEM_COUNT.
         */
        internal var itemCount = 9  //当前总共有多少Page页面
        private const val ITEM_COUNT = 15
        internal var refreshInSession = false
        /**
         * A CopyOnWriteArrayList lets the style binders copy and index it while a refresh started
         * through TaskExecutor replaces its contents.
         */
        internal var newsList: MutableList<NewsFeedItemBean> = CopyOnWriteArrayList()
        /**
         * Each PendingIntent takes a fresh request code; Android reuses an existing PendingIntent
         * when the request code and intent match, ignoring extras, which would keep stale bundles.
         */
        private var refreshRequestCode = 200
        private var contentRequestCode = 600


        /**
         * Binds the title, the optional tag icon, the video indicator and the picture click for
         * one bean; image loading is left to loadItemImage in the callers.
         */
        private fun bindNewsItem(
            context: Context, views: RemoteViews, appWidgetId: Int, items: NewsFeedItemBean
        ) {
            MethodRecorder.i(3328)
            views.setTextViewText(
                com.miui.tsmclient.R.id.newsfeed_item_name_4x2, items.title
            )
            val getIconTagRes = NewsFeedStyleHelper.getIconTagRes(items)
            // No tag resource means the tag view is hidden, so a view reused from an earlier bean
            // does not keep the old icon.
            if (getIconTagRes != null) {
                views.setViewVisibility(com.miui.tsmclient.R.id.widget3_tag_id, View.VISIBLE)
                views.setImageViewResource(com.miui.tsmclient.R.id.widget3_tag_id, getIconTagRes)
            } else {
                views.setViewVisibility(com.miui.tsmclient.R.id.widget3_tag_id, View.GONE)
            }
            views.setViewVisibility(
                com.miui.tsmclient.R.id.newsfeed_video_layout_4x2,
                if (items.isVideoType) View.VISIBLE else View.GONE
            )
            // The loop runs over a single id, so only the picture layout opens the article.
            val widget_id_ = intArrayOf(com.miui.tsmclient.R.id.widget3_picture_layout_id)
            for (id in widget_id_) {
                val pendingIntent = getAdaptationPendingIntent(context, appWidgetId, items)
                views.setOnClickPendingIntent(id, pendingIntent)
            }
            MethodRecorder.o(3328)
        }

        // 新闻内容点击，携带上报信息打开详情
        private fun getAdaptationPendingIntent(
            context: Context,
            appWidgetId: Int,
            items: NewsFeedItemBean
        ): PendingIntent {
            // Builds the article-open intent: a bundle of item and report fields nested under
            // newsfeed_bundle, sent with the CONTENT_NEW action that onReceive passes to
            // ItemClickHandler.
            MethodRecorder.i(3330)
            val contentType = NewsFeedUtils.obtain(context).getSource()
            val bundle = Bundle()
            bundle.putInt("appWidgetId", appWidgetId)
            bundle.putString("newsType", items.type)
            bundle.putString("newsUrl", items.url)
            // Tracking URLs are stored only when clickUrls is a List; otherwise null goes under
            // the key.
            val clickTrackUrls =
                if (items.extra?.clickUrls is List<*>) items.extra?.clickUrls as Serializable else null
            bundle.putSerializable("news_click_trackurl", clickTrackUrls)
            bundle.putInt("newsfeed_status", 0)
            bundle.putString("title", items.title)
            bundle.putString("doc_id", items.docid)
            bundle.putString("content_type", contentType)
            // Missing report data becomes empty strings here rather than being left out.
            bundle.putString("content_source", items.reportDots?.contentSource ?: "")
            bundle.putString("content_cp", items.reportDots?.contentCp ?: "")
            bundle.putString("group", items.reportDots?.group ?: "")
            // The position is always 1, since this layout shows a single item.
            bundle.putInt("content_position", 1)
            val intent = AppUtils.buildWidgetIntent(
                context,
                DraneNiaProvider2x2::class.java,
                appWidgetId,
                "com.mi.globalminusscreen.NEWSFEED_WIDGET_CONTENT_NEW"
            )
            intent.putExtra("newsfeed_bundle", bundle)
            // contentRequestCode increments on every bind, giving each article click its own
            // PendingIntent.
            val pendingIntent = AppUtils.getPendingIntent(context, intent, contentRequestCode++)
            MethodRecorder.o(3330)
            return pendingIntent
        }

        /**
         * Wires the three clickable areas to broadcasts back to this provider: reload sends
         * WIDGET_BTN_REFRESH, which onReceive hands to TaskExecutor, while the background and the
         * empty layout send EMPTY_NEW and EMPTY_CONTENT_NEW, which go to ItemClickHandler.
         */
        internal fun bindButtonClicks(
            appWidgetId: Int,
            context: Context,
            views: RemoteViews
        ) {
            MethodRecorder.i(3318)
            // 点击事件
            Logger.d(TAG, " setOnButtonClick ")
            // Reload and the empty layout both draw from refreshRequestCode, so each call uses two
            // consecutive codes from it.
            views.setOnClickPendingIntent(
                com.miui.tsmclient.R.id.reload,
                AppUtils.getPendingIntent(
                    context,
                    AppUtils.buildWidgetIntent(
                        context,
                        DraneNiaProvider2x2::class.java,
                        appWidgetId,
                        "com.mi.globalminusscreen.WIDGET_BTN_REFRESH"
                    ), refreshRequestCode++
                )
            )
            val intent = AppUtils.buildWidgetIntent(
                context,
                DraneNiaProvider2x2::class.java,
                appWidgetId,
                "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_NEW"
            )

            // The background click draws its request code from DraneNiaProvider4x2's
            // counter, which is shared with that provider.
            views.setOnClickPendingIntent(
                R.id.background,AppUtils.getPendingIntent(
                    context,
                    intent,
                    DraneNiaProvider4x2.itemRequestCode ++
                ))
            views.setOnClickPendingIntent(
                com.miui.tsmclient.R.id.recommend_empty_layout,
                AppUtils.getPendingIntent(
                    context,
                    AppUtils.buildWidgetIntent(
                        context,
                        DraneNiaProvider2x2::class.java,
                        appWidgetId,
                        "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_CONTENT_NEW"
                    ), refreshRequestCode++
                )
            )
            MethodRecorder.o(3318)
        }
    }

    /**
     * 样式一
     */
    internal fun bindLayoutStyleOne(
        appWidgetId: Int,
        context: Context,
        views: RemoteViews
    ) {
        MethodRecorder.i(3326)

        // The binder works on a copy of newsList so that a concurrent replacement cannot change
        // the size between the bounds check and the lookup. The index wraps to 0 once it reaches
        // itemCount: with itemCount 15, index 15 becomes 0.
        val copyOnWriteArrayList = CopyOnWriteArrayList(newsList)

        // 当前轮询到最后一个，重置
        if (currentIndex >= itemCount) {
            currentIndex = 0
        }
        // Stores the current index under this widget id. createExtras reads it back through
        // getItemCount to pick the reported bean.
        NewsFeedUtils.obtain(context)
            .putItemCount(
                appWidgetId,
                currentIndex
            )
        // 数据源为空，展示空状态布局
        if (copyOnWriteArrayList.isNullOrEmpty() || copyOnWriteArrayList.size <= currentIndex) {
            // Reached for an empty list and also for an index still below itemCount but past the
            // list, for example itemCount 9 with 3 beans and index 5.
            views.setViewVisibility(com.miui.tsmclient.R.id.recommend_empty_layout, View.VISIBLE)
            views.setViewVisibility(R.id.newsfeed_blank_image, View.VISIBLE)
            views.setViewVisibility(R.id.newsfeed_blank_text, View.VISIBLE)
            views.setViewVisibility(R.id.newsfeed_blank, View.VISIBLE)
            // 占位图置空
            views.setImageViewBitmap(com.miui.tsmclient.R.id.placeholder_image_layout_4x2, null)
            views.setViewVisibility(com.miui.tsmclient.R.id.placeholder_image_layout_4x2, View.GONE)
            views.setViewVisibility(R.id.newsfeed_content, View.GONE)
            views.setViewVisibility(R.id.newsfeed_header, View.GONE)
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
            MethodRecorder.o(3326)
            return
        }
        // From here on the index is below the copy's size, so the lookup cannot go out of range.
        val itemBean = copyOnWriteArrayList[currentIndex]

        views.setViewVisibility(R.id.newsfeed_content, View.VISIBLE)
        views.setViewVisibility(com.miui.tsmclient.R.id.widget3_picture_layout_id, View.VISIBLE)
        views.setViewVisibility(R.id.newsfeed_double_row, View.VISIBLE)
        views.setViewVisibility(R.id.newsfeed_header, View.VISIBLE)
        // 占位图置空
        views.setImageViewBitmap(com.miui.tsmclient.R.id.placeholder_image_layout_4x2, null)
        views.setViewVisibility(com.miui.tsmclient.R.id.placeholder_image_layout_4x2, View.GONE)
        views.setViewVisibility(com.miui.tsmclient.R.id.recommend_empty_layout, View.GONE)

        //绑定新闻item内容
        bindNewsItem(context, views, appWidgetId, itemBean)

        // The text is pushed before the image, so the widget shows the title while the picture
        // loads; loadItemImage gets the same views and a 344 by 152 dp target converted to pixels.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)

        //加载图片,并刷新
        loadItemImage(
            context,
            views,
            appWidgetId,
            com.miui.tsmclient.R.id.widget3_picture_id,
            itemBean,
            DeviceUtils2.dpToPx(context, 344f),
            DeviceUtils2.dpToPx(context, 152f)
        )
        MethodRecorder.o(3326)
    }

    /**
     * 样式二
     */
    internal fun bindLayoutStyleTwo(
        appWidgetId: Int,
        context: Context,
        views: RemoteViews
    ) {
        MethodRecorder.i(3327)

        // Same flow as style one, except that the header visibility is set after the placeholder
        // is cleared and loadItemImage gets an extra 20 dp argument.
        val copyOnWriteArrayList = CopyOnWriteArrayList(newsList)

        // Same wrap rule as style one; both binders change the one shared currentIndex.
        if (currentIndex >= itemCount) {
            currentIndex = 0
        }
        NewsFeedUtils.obtain(context)
            .putItemCount(
                appWidgetId,
                currentIndex
            )
        // 数据源为空，展示空状态布局
        if (copyOnWriteArrayList.isNullOrEmpty() || copyOnWriteArrayList.size <= currentIndex) {
            // Same empty state as style one, for an empty list or an index past the list.
            views.setViewVisibility(com.miui.tsmclient.R.id.recommend_empty_layout, View.VISIBLE)
            views.setViewVisibility(R.id.newsfeed_blank_image, View.VISIBLE)
            views.setViewVisibility(R.id.newsfeed_blank_text, View.VISIBLE)
            views.setViewVisibility(R.id.newsfeed_blank, View.VISIBLE)
            // 占位图置空
            views.setImageViewBitmap(com.miui.tsmclient.R.id.placeholder_image_layout_4x2, null)
            views.setViewVisibility(com.miui.tsmclient.R.id.placeholder_image_layout_4x2, View.GONE)
            views.setViewVisibility(R.id.newsfeed_content, View.GONE)
            views.setViewVisibility(R.id.newsfeed_header, View.GONE)
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
            MethodRecorder.o(3327)
            return
        }
        // The index was bounds-checked against this copy, so the lookup cannot go out of range.
        val itemBean = copyOnWriteArrayList[currentIndex]

        views.setViewVisibility(R.id.newsfeed_content, View.VISIBLE)
        views.setViewVisibility(com.miui.tsmclient.R.id.widget3_picture_layout_id, View.VISIBLE)
        views.setViewVisibility(R.id.newsfeed_double_row, View.VISIBLE)
        // 占位图置空
        views.setImageViewBitmap(com.miui.tsmclient.R.id.placeholder_image_layout_4x2, null)
        views.setViewVisibility(com.miui.tsmclient.R.id.placeholder_image_layout_4x2, View.GONE)
        views.setViewVisibility(R.id.newsfeed_header, View.VISIBLE)
        views.setViewVisibility(com.miui.tsmclient.R.id.recommend_empty_layout, View.GONE)
        //绑定新闻item内容
        bindNewsItem(context, views, appWidgetId, itemBean)
        // Pushed before the image loads, as in style one, so the text appears first.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)

        //加载图片,并刷新
        loadItemImage(
            context,
            views,
            appWidgetId,
            com.miui.tsmclient.R.id.widget3_picture_id,
            itemBean,
            DeviceUtils2.dpToPx(context, 344f),
            DeviceUtils2.dpToPx(context, 152f),
            DeviceUtils2.dpToPx(context, 20f)
        )
        MethodRecorder.o(3327)
    }

    /**
     * 需要各自实现
     */
    override fun getImageUrl(context: Context, recommendCardsBean: NewsFeedItemBean): String {
        // Passes this provider's class name so NewsFeedStyleHelper can choose the image for this
        // widget's size and style.
        MethodRecorder.i(3329)
        val imageUrl = NewsFeedStyleHelper.getImageUrl(
            context,
            recommendCardsBean,
            DraneNiaProvider2x2::class.java.name
        )
        MethodRecorder.o(3329)
        return imageUrl
    }
    
    override fun onReceive(context: Context, intent: Intent) {
        // The event record comes before the method and lifecycle traces, and onTraceEnd is paired
        // on every return path below.
        EventRecorder.recordUserEvent(4, TRACE_CLASS, "onReceive")
        MethodRecorder.i(3317)
        LifeCycleRecorder.onTraceBegin(4, TRACE_CLASS, "onReceive")
        // The base receiver handles the broadcast first, including the standard widget lifecycle
        // actions, before the action-specific handling here.
        super.onReceive(context, intent)
        val action = intent.action
        LogHelper.logConcat("   onReceive : action = ", action, "   ", TAG)
        // All three click actions share one path; a second tap inside FloatingWindowUtils'
        // double-click window is dropped without dispatching.
        when (action) {
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_CONTENT_NEW",
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_CONTENT_NEW",
            "com.mi.globalminusscreen.NEWSFEED_WIDGET_EMPTY_NEW" -> if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4, TRACE_CLASS, "onReceive")
                MethodRecorder.o(3317)
                return
            } else {
                // The intent is retargeted to ItemClickHandler and tagged with this widget's name
                // and size, so the handler can report which provider sent the click.
                intent.setClass(context, ItemClickHandler::class.java)
                intent.putExtra("widget_name", "NewsFeedWidgetProvider2x2")
                intent.putExtra("widget_size", "2_2")
                ItemClickHandler.dispatchItemClick(PAApplication.instance, intent)
            }

            "com.mi.globalminusscreen.WIDGET_BTN_REFRESH" -> {
                // All ids of this provider are collected, not just the tapped one; a null result
                // logs and returns after closing the traces.
                val appWidgetIds =
                    AppWidgetManager.getInstance(context).getAppWidgetIds(
                        ComponentName(
                            context,
                            DraneNiaProvider2x2::class.java
                        )
                    ) ?: run {
                        Logger.e(
                            TAG,
                            " onUpdate   appWidgetIds : null"
                        )
                        LifeCycleRecorder.onTraceEnd(4, TRACE_CLASS, "onReceive")
                        MethodRecorder.o(3317)
                        return
                    }
                // The tapped id comes from the intent extra and defaults to 0 when it is missing.
                val appWidgetId =
                    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                // The refresh work is handed to TaskExecutor with all ids, the tapped id, the
                // context, the intent and this provider.
                TaskExecutor.execute(TaskRunnable(appWidgetIds, appWidgetId, context, intent, this, 8))
            }

            "miui.appwidget.action.APPWIDGET_UPDATE", "android.appwidget.action.APPWIDGET_UPDATE" -> {
                // Update broadcasts are ignored while offline, so widgets keep their current views
                // until onNetworkChanged runs onUpdate after the connection returns.
                if (AppUtils.isNetworkConnected()) {
                    // A broadcast without an id array is skipped rather than refreshing every
                    // widget.
                    val ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                    if (ids != null) {
                        Logger.d(
                            TAG,
                            "   onReceive  ACTION_MIUI_UPDATE ---  ids size : " + ids.size + "   "
                        )
                        onUpdate(context, AppWidgetManager.getInstance(context), ids)
                    }
                }
            }
        }
        // Closes the lifecycle trace and the method record for the paths that did not return
        // early.
        LifeCycleRecorder.onTraceEnd(4, TRACE_CLASS, "onReceive")
        MethodRecorder.o(3317)
    }

}
