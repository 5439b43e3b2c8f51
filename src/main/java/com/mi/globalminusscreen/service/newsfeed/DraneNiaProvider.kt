/*
 * Renders a three-story news widget and keeps its paging state. updateWidget picks the item list
 * by trying, in order: a fresh load when the widget and the feed are due, the shared in-memory
 * list, and a JSON cache stored in preferences under the current region. It then picks a layout
 * and hands the RemoteViews to refreshStyleA, refreshStyleB or refreshStyleSimple, which bind a
 * three-item window and push the views to AppWidgetManager. The companion object holds newsList,
 * pageIndex, itemTotal, forceRefresh and two request-code counters, shared by every widget id of
 * this provider in the process, while each widget's page cursor is persisted through
 * NewsFeedUtils.putItemCount and read back by createExtras. onReceive sends update broadcasts to
 * onUpdate, refresh taps to a background WidgetActionRunnable, and item or bottom-button taps to
 * ItemClickHandler.
 */
package com.mi.globalminusscreen.service.newsfeed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import app.util6.FloatingWindowUtils
import com.mibefen.sdk.R
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation
import com.mi.globalminusscreen.service.newsfeed.model.FocalRegionsBean
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItem
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import java.io.Serializable
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.CopyOnWriteArrayList
import app.picker4.WidgetUtils
import newsfeed.request.WidgetHolder
import app.newsfeed.NewsFeedUtils
import app.widget.RecorderUtils
import app.service.ItemClickHandler
import app.dispatch2.StringBuilderUtil
import app.utils.CommonUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import widget.WidgetActionRunnable

/**
 * Holds no instance state of its own: every mutable value it reads lives in the companion object,
 * so each provider instance created to handle a broadcast sees the same list and paging position.
 */
class DraneNiaProvider : DraneNiaProviderBase() {

    /**
     * Builds report extras for the page the widget currently shows. The stored cursor for this
     * widget id selects the page's first item at index cursor * 3, and the name, style and report
     * fields are added only when a full three-item page exists past it. Example: cursor 2 needs
     * more than 8 cards (size > 2 * 3 + 2) and reads card 6.
     */
    override fun createExtras(appWidgetId: Int, from: String): Bundle? {
        val bundle = RecorderUtils.newRecordedBundle(3264)
        val pageCursor: Int =
            NewsFeedUtils.getInstance().getItemCount(appWidgetId)
        // Reads the card copy handed to NewsFeedUtils in updateWidget, not the companion newsList,
        // so both lists must be updated together for the cursor to point at the same story.
        val mNewsList = NewsFeedUtils.getInstance().getNewsCards() as List<NewsFeedItemBean>
        if (mNewsList.size > pageCursor * 3 + 2) {
            bundle.putString("widget_name", "DraneNiaProvider")
            bundle.putString("widget_style", NewsFeedUtils.getInstance().getNewsStyle().toString())
            val bean: NewsFeedItemBean = mNewsList[pageCursor * 3]
            // Report fields are copied only when the bean carries reportDots; without it the
            // bundle has the widget name and style but no content_cp, group or content_source.
            bean.reportDots?.let {
                bundle.putString("content_cp", bean.reportDots.contentCp)
                bundle.putString("group", bean.reportDots.group)
                bundle.putString("content_source", bean.reportDots.contentSource)
            }
        }

        // When the list is too short for the cursor's page, the bundle comes back with only what
        // newRecordedBundle put in it.
        return bundle
    }

    /**
     * Only a reconnect triggers work: every instance of this provider is redrawn through onUpdate.
     * A disconnect is only logged.
     */
    override fun onNetworkChanged(isConnected: Boolean) {
        Logger2.debug("Widget-NewsFeedProvider", " onNetworkChanged ")
        if (isConnected) {
            onUpdate(
                PAApplication.instance,
                AppWidgetManager.getInstance(PAApplication.instance),
                CommonUtils.getWidgetIds(
                    ComponentName(
                        PAApplication.instance,
                        DraneNiaProvider::class.java
                    )
                ))
        }
    }

    /**
     * Runs one of two paths, chosen by the per-widget update timestamp. The due path may load
     * fresh items, replace the shared list and reset paging before drawing. The not-due path only
     * fills an empty list from the cache and redraws the current page. On both paths, all drawing
     * and the updateAppWidget call happen in the style refreshers or the no-network branch.
     */
    override fun updateWidget(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int
    ) {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                "Widget-NewsFeedProvider", "updateAppWidget : appWidgetId = " + appWidgetId
                        + ", location = " + WidgetUtils.getWidgetSource(appWidgetId)
            )
        }
        // The privacy check comes before the null check on context. While consent is pending
        // nothing is drawn, and the widget keeps whatever views it last received.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.error("Widget-NewsFeedProvider", "need agree privacy.")
            return
        }
        if (context == null) {
            return
        }
        val mNewsFeedUtils = NewsFeedUtils.obtain(context)
        // The due check and the saved time are both keyed by the widget id as a string, so each
        // placed widget is timed separately.
        val isNeedRefresh =
            mNewsFeedUtils.isWidgetUpdateDue(appWidgetId.toString())
        if (isNeedRefresh) {
            // The timestamp is saved before any loading, so it is recorded even when the load and
            // the cache both yield nothing.
            NewsFeedUtils.obtain(context)
                .saveWidgetUpdateTime(System.currentTimeMillis(), appWidgetId.toString())
            Logger2.debug(
                "Widget-NewsFeedProvider",
                " loadDataAndRefreshViewStyle   --   appwidgetId : $appWidgetId "
            )
            // Sets a session flag in preferences to 1 when AppUtils asks for refreshes to be
            // recorded; this method never reads the flag.
            if (AppUtils.shouldRecordRefreshInSession()) {
                PrefHelpers.putInt("news_feed_refreshinsession_mail_ru", 1)
            }
            // The pull-refresh report value goes to the loader on this timed path as well; the
            // later log line labels it as an automatic refresh.
            val reportValue = NFRefreshSituation.REFRESH_ACTION_PULL.reportValue
            Logger2.debug("Widget-NewsFeedProvider", "loadNewsFeed = $reportValue,  from = autoRefresh")
            // A network load needs a connection plus either forceRefresh or the feed-wide refresh
            // interval, which is separate from the per-widget timestamp checked above. Otherwise
            // the shared list itself is reused.
            var loadedList: List<NewsFeedItemBean>?
            if (AppUtils.isNetworkConnected() &&
                (forceRefresh || NewsFeedUtils.obtain(PAApplication.instance).isRefreshDue)
            ) {
                Logger2.debug("Widget-NewsFeedProvider", "loadNewsFeed NetworkConnect")
                // The feed-wide refresh time is stamped before the request, so a failed request
                // still pushes back the next due load.
                NewsFeedUtils.obtain(context).setLastRefreshTime(System.currentTimeMillis())
                // If WidgetHolder.getInstance returns null, the safe call leaves loadedList null
                // and the cache fallback below takes over.
                loadedList = WidgetHolder.getInstance(context)?.loadNewsFeed(reportValue) as List<NewsFeedItemBean>?
                Logger2.debug(
                    "Widget-NewsFeedProvider",
                    "load newsfeed data size = " + (loadedList?.size ?: "null")
                )
            } else {
                // This makes loadedList the same object as newsList, so the comparison before the
                // replacement step is false and paging is not reset on this branch.
                loadedList = newsList
                Logger2.debug("Widget-NewsFeedProvider", "loadNewsFeed user current data is OK")
            }
            // Falls back to the preference cache under "news_feed_data_" plus the cached region
            // only when nothing usable came back.
            if (loadedList.isNullOrEmpty()) {
                Logger2.debug("Widget-NewsFeedProvider", "loadNewsFeed mNewsList  still empty, get the cache now")
                val cache = PrefHelpers.getString("news_feed_data_" + DeviceUtils2.getCachedRegion())
                Logger2.debug("Widget-NewsFeedProvider", "loadNewsFeed : cache = $cache")
                val cacheBean =
                    GsonUtil.getGson().fromJson(cache, NewsFeedItem::class.java)
                // A cache entry with non-null but empty docs still replaces loadedList. It is then
                // rejected by the size check below, and the shared list stays as it was.
                if (cacheBean != null && cacheBean.docs != null) {
                    Logger2.debug("Widget-NewsFeedProvider", "loadNewsFeed : docsBean docs not null,  use cache  ")
                    loadedList = cacheBean.docs
                } else {
                    Logger2.debug("Widget-NewsFeedProvider", "loadNewsFeed :   docsBean  null or empty   return!   ")
                }
            }
            // A new list is adopted only with at least three items that differ from newsList by
            // element-wise equality. A fetch that returns the same stories in the same order
            // therefore keeps the current page instead of jumping back to the first one.
            if (!loadedList.isNullOrEmpty() && loadedList.size >= 3 && loadedList != newsList) {
                // The list is refilled in place, so every holder of the newsList reference sees
                // the new items. Between clear and addAll another thread can briefly see it empty,
                // which is why the refreshers work on a snapshot.
                newsList.clear()
                newsList.addAll(loadedList)
                // itemTotal is the modulus for page positions, capped at 15. Example: 20 items
                // give 15, so pages start at 0, 3, 6, 9, 12 and then wrap to 0; 7 items give 7.
                itemTotal = if (newsList.size <= 15) newsList.size else 15
                // pageIndex is shared by all widgets, but only this widget's stored cursor is
                // reset to 0 here.
                pageIndex = 0
                // Hands NewsFeedUtils its own copy of the adopted list; this is the list
                // createExtras reads.
                NewsFeedUtils.obtain(context)
                    .newsCards = CopyOnWriteArrayList(loadedList)
                NewsFeedUtils.obtain(context).putItemCount(appWidgetId, 0)
                LogAndPrefShortcuts.p(newsList.size, " get beans...   update data.   mNewsList size : ", "Widget-NewsFeedProvider")
            }
            val remoteViews: RemoteViews
            // The no-network layout is used only when the device is offline and the shared list is
            // still empty after the cache fallback; an offline device with old items still shows
            // them.
            if (!AppUtils.isNetworkConnected() && newsList.isEmpty()) {
                Logger2.debug("Widget-NewsFeedProvider", "initData: empty")
                remoteViews = RemoteViews(context.packageName, R.layout.pa_nonetwork)
                remoteViews.setImageViewResource(R.id.iv_nonetwork, R.drawable.ic_newsfeed_no_network)
                remoteViews.setTextViewText(R.id.name, context.getString(R.string.newsfeed_no_network))
                NewsFeedUtils.obtain(context).clearPageList(appWidgetId)
                // The button handlers are bound on this layout here and again after the branch.
                // Each call consumes two more button request codes.
                setButtonClick(appWidgetId, context, remoteViews)
            } else {
                Logger2.debug(
                    "Widget-NewsFeedProvider",
                    " loadDataAndRefreshViewStyle...   mNewsList data is Valid return remoteViews  "
                )
                // Simple style overrides the stored style number. Style 1 selects layout A, and
                // any other value selects layout B.
                val style: Int = NewsFeedUtils.obtain(context).getNewsStyle()
                val layout = when {
                    AppUtils.isSimpleStyle() -> R.layout.pa_app_widget_newsfeed_style_list
                    style == 1 -> R.layout.pa_app_widget_newsfeed_style_a
                    else -> R.layout.pa_app_widget_newsfeed_style_b
                }
                remoteViews = RemoteViews(context.packageName, layout)
                // The placeholder image starts visible, and a refresher hides it and clears its
                // bitmap once it has bound the items.
                remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.VISIBLE)
                when {
                    AppUtils.isSimpleStyle() -> {
                        remoteViews.setImageViewResource(R.id.newsfeed_placeholder_image, R.drawable.newsfeed_placeholder_list)
                    }
                    style == 1 -> {
                        remoteViews.setImageViewResource(R.id.newsfeed_placeholder_image, R.drawable.newsfeed_placeholder_style_a)
                    }
                    else -> {
                        remoteViews.setImageViewResource(R.id.newsfeed_placeholder_image, R.drawable.newsfeed_placeholder_style_b)
                    }
                }
                // The page list is stored for every widget id except -1.
                if (appWidgetId != -1) NewsFeedUtils.obtain(context)
                    .putPageList(appWidgetId, newsList)
            }
            // The views go to the refresher for the current style. refreshStyleA and refreshStyleB
            // call updateAppWidget in both their outcomes, while refreshStyleSimple calls it only
            // when it has a full three-item window.
            setButtonClick(appWidgetId, context, remoteViews)
            if (AppUtils.isSimpleStyle()) {
                refreshStyleSimple(appWidgetId, context, remoteViews)
            } else if (NewsFeedUtils.obtain(context).getNewsStyle() == 1) {
                refreshStyleA(appWidgetId, context, remoteViews)
            } else {
                refreshStyleB(appWidgetId, context, remoteViews)
            }
        } else {
            // On the not-due path nothing is fetched. An empty shared list, as after a fresh
            // process start, is filled from the cache. Unlike the due path, a cache with only one
            // or two docs is accepted here, and itemTotal becomes that small count.
            if (newsList.isEmpty()) {
                val item = PrefHelpers.getString("news_feed_data_" + DeviceUtils2.getCachedRegion())
                val docsBean =
                    GsonUtil.getGson().fromJson(item, NewsFeedItem::class.java)
                if (docsBean != null && !docsBean.docs.isNullOrEmpty()) {
                    newsList.addAll(docsBean.docs)
                    itemTotal =
                        if (newsList.size <= 15) newsList.size else 15
                    pageIndex = 0
                }
            }
            // Offline with no items at all, the no-network layout is pushed directly here and no
            // refresher runs.
            if (newsList.isEmpty() && !AppUtils.isNetworkConnected()) {
                val netErrorRemoteViews = RemoteViews(context.packageName, R.layout.pa_nonetwork)
                netErrorRemoteViews.setImageViewResource(R.id.iv_nonetwork, R.drawable.ic_newsfeed_no_network)
                netErrorRemoteViews.setTextViewText(
                    R.id.name, context.getString(R.string.newsfeed_no_network)
                )
                NewsFeedUtils.obtain(context).clearPageList(appWidgetId)
                setButtonClick(appWidgetId, context, netErrorRemoteViews)
                AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, netErrorRemoteViews)
            } else {
                // This layout choice and placeholder setup repeat the due path's, so a change to
                // one must be made to both.
                val style: Int = NewsFeedUtils.obtain(context).getNewsStyle()
                val layout = when {
                    AppUtils.isSimpleStyle() -> R.layout.pa_app_widget_newsfeed_style_list
                    style == 1 -> R.layout.pa_app_widget_newsfeed_style_a
                    else -> R.layout.pa_app_widget_newsfeed_style_b
                }
                val remoteViews = RemoteViews(context.packageName, layout)
                remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.VISIBLE)
                when {
                    AppUtils.isSimpleStyle() -> {
                        remoteViews.setImageViewResource(R.id.newsfeed_placeholder_image, R.drawable.newsfeed_placeholder_list)
                    }
                    style == 1 -> {
                        remoteViews.setImageViewResource(R.id.newsfeed_placeholder_image, R.drawable.newsfeed_placeholder_style_a)
                    }
                    else -> {
                        remoteViews.setImageViewResource(R.id.newsfeed_placeholder_image, R.drawable.newsfeed_placeholder_style_b)
                    }
                }
                if (appWidgetId != -1) NewsFeedUtils.obtain(context)
                    .putPageList(appWidgetId, newsList)
                setButtonClick(appWidgetId, context, remoteViews)
                if (AppUtils.isSimpleStyle()) {
                    refreshStyleSimple(appWidgetId, context, remoteViews)
                } else if (NewsFeedUtils.obtain(context).getNewsStyle() == 1) {
                    refreshStyleA(appWidgetId, context, remoteViews)
                } else {
                    refreshStyleB(appWidgetId, context, remoteViews)
                }
            }
        }
    }

    /**
     * Draws layout A: one large story and a double row of two stories, taken from a three-item
     * window of newsList. The page is first moved forward until the window fits. A short list gets
     * the blank state; otherwise text and click intents are bound, the views are pushed, and then
     * the three images are requested.
     */
    fun refreshStyleA(
        appWidgetId: Int,
        context: Context,
        remoteViews: RemoteViews,
    ) {
        // Works on a snapshot copy, so a concurrent clear-and-refill of newsList cannot change the
        // size or contents while the window is read.
        val mRefreshDataList = CopyOnWriteArrayList<NewsFeedItemBean>(newsList)
        // Moves pageIndex forward while the window starting at (pageIndex * 3) % itemTotal runs
        // past the snapshot, storing each step as this widget's cursor. Example: 10 items with
        // pageIndex 3 start at 9 and need 12, so pageIndex moves to 4 and the window starts at 2.
        // Once pageIndex reaches itemTotal, it and the cursor return to 0 and the search stops.
        while (mRefreshDataList.size < (pageIndex * 3) % itemTotal + 3) {
            pageIndex++
            if (pageIndex >= itemTotal) {
                pageIndex = 0
                NewsFeedUtils.obtain(context).putItemCount(appWidgetId, 0)
                break
            }
            NewsFeedUtils.obtain(context).putItemCount(appWidgetId, pageIndex)
        }
        // After a reset by the loop, the window starts at 0; it can still be too short if the
        // snapshot has fewer than three items.
        val position: Int = (pageIndex * 3) % itemTotal
        Logger2.debug(
            "Widget-NewsFeedProvider-Test",
            " check the mRefreshDataList size : " + mRefreshDataList.size
        )
        // The blank state hides header, content and placeholder and shows the blank views. The
        // cover is set VISIBLE and then GONE, and the later call decides its final state. These
        // views are pushed at once and nothing else is bound.
        if (!mRefreshDataList.isNotEmpty() || mRefreshDataList.size < position + 3) {
            remoteViews.setViewVisibility(R.id.newsfeed_header, View.GONE)
            remoteViews.setViewVisibility(R.id.newsfeed_content, View.GONE)
            remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
            remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.GONE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_image, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_text, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.GONE)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            return
        } else {
            // Holds the window in display order: index 0 feeds the large slot, and 1 and 2 feed
            // the double row. Every overridden member just calls the superclass, so it behaves as
            // a plain CopyOnWriteArrayList.
            val beanList = object : CopyOnWriteArrayList<NewsFeedItemBean>() {
                init {
                    add(0, mRefreshDataList[position])
                    add(1, mRefreshDataList[position + 1])
                    add(2, mRefreshDataList[position + 2])
                }

                override fun contains(element: NewsFeedItemBean) = super.contains(element)

                override fun indexOf(element: NewsFeedItemBean) = super.indexOf(element)

                override fun lastIndexOf(element: NewsFeedItemBean) = super.lastIndexOf(element)

                override val size: Int
                    get() = super.size

                override fun removeAt(index: Int): NewsFeedItemBean? {
                    return super.removeAt(index)
                }

                override fun remove(element: NewsFeedItemBean) = super.remove(element)
            }
            remoteViews.setViewVisibility(R.id.newsfeed_content, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_large_item, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_double_row, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_bottom_button, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_header, View.VISIBLE)
            // The placeholder's bitmap is cleared as well as hidden, so the RemoteViews sent by
            // this update does not keep that image.
            remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
            remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.GONE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.GONE)

            // The large slot is reported as content position 1 and the double-row slots as 2 and
            // 3.
            bindLargeItem(context, remoteViews, appWidgetId, beanList[0])

            var newsFeedItemA = beanList[1]
            remoteViews.setTextViewText(R.id.newsfeed_double_title_1, newsFeedItemA.title)
            // getIconResource also writes iconTag on the bean, and for the "recommend" tag its
            // answer depends on the current time.
            val resourceID1 = getIconResource(newsFeedItemA)
            if (resourceID1 != null) {
                remoteViews.setViewVisibility(R.id.newsfeed_double_tag_1, View.VISIBLE)
                remoteViews.setImageViewResource(R.id.newsfeed_double_tag_1, resourceID1)
            } else {
                remoteViews.setViewVisibility(R.id.newsfeed_double_tag_1, View.GONE)
            }
            val video_tag_a = if (newsFeedItemA.isVideoType) View.VISIBLE else View.GONE
            remoteViews.setViewVisibility(R.id.newsfeed_double_video_tag_1, video_tag_a)
            // With a source, the source is shown with all spaces removed and the time gets a " · "
            // prefix in its own view. Example: "Top Stories" shows as "TopStories". Without a
            // source, the source view is hidden and the time has no prefix.
            if (!TextUtils.isEmpty(newsFeedItemA.source)) {
                remoteViews.setViewVisibility(R.id.newsfeed_double_source_1, View.VISIBLE)
                remoteViews.setTextViewText(
                    R.id.newsfeed_double_source_1, newsFeedItemA.source.replace(" ", "")
                )
                remoteViews.setTextViewText(
                    R.id.newsfeed_double_time_1, " · ${app.util.AppUtils.formatPublishTime(newsFeedItemA)}"
                )
            } else {
                remoteViews.setViewVisibility(R.id.newsfeed_double_source_1, View.GONE)
                remoteViews.setTextViewText(
                    R.id.newsfeed_double_time_1, app.util.AppUtils.formatPublishTime(newsFeedItemA)
                )
            }
            setItemClickIntent(
                remoteViews, appWidgetId, intArrayOf(R.id.newsfeed_double_item_1), context,
                newsFeedItemA, 2
            )

            newsFeedItemA = beanList[2]
            remoteViews.setTextViewText(R.id.newsfeed_double_title_2, newsFeedItemA.title)
            val resourceID3 = getIconResource(newsFeedItemA)
            if (resourceID3 != null) {
                remoteViews.setViewVisibility(R.id.newsfeed_double_tag_2, View.VISIBLE)
                remoteViews.setImageViewResource(R.id.newsfeed_double_tag_2, resourceID3)
            } else {
                remoteViews.setViewVisibility(R.id.newsfeed_double_tag_2, View.GONE)
            }
            val video_tag_b = if (newsFeedItemA.isVideoType) View.VISIBLE else View.GONE
            remoteViews.setViewVisibility(R.id.newsfeed_double_video_tag_2, video_tag_b)
            if (!TextUtils.isEmpty(newsFeedItemA.source)) {
                remoteViews.setViewVisibility(R.id.newsfeed_double_source_2, View.VISIBLE)
                remoteViews.setTextViewText(
                    R.id.newsfeed_double_source_2, newsFeedItemA.source.replace(" ", "")
                )
                remoteViews.setTextViewText(
                    R.id.newsfeed_double_time_2, " · ${app.util.AppUtils.formatPublishTime(newsFeedItemA)}"
                )
            } else {
                remoteViews.setViewVisibility(R.id.newsfeed_double_source_2, View.GONE)
                remoteViews.setTextViewText(
                    R.id.newsfeed_double_time_2, app.util.AppUtils.formatPublishTime(newsFeedItemA)
                )
            }
            setItemClickIntent(
                remoteViews, appWidgetId, intArrayOf(R.id.newsfeed_double_item_2), context, newsFeedItemA,
                3
            )
            // The views are pushed before the image loads start, so titles and tags appear even if
            // an image takes time or fails. Each load gets the same RemoteViews and the target
            // image id.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            // The large image is requested at 344 by 152 dp and each double-row image at 172 by
            // 152 dp, converted to pixels for this device.
            loadItemImage(
                context,
                remoteViews,
                appWidgetId,
                R.id.newsfeed_large_image,
                beanList[0],
                DeviceUtils2.dpToPx(context, 344F),
                DeviceUtils2.dpToPx(context, 152F)
            )
            loadItemImage(
                context,
                remoteViews,
                appWidgetId,
                R.id.newsfeed_double_image_1,
                beanList[1],
                DeviceUtils2.dpToPx(context, 172F),
                DeviceUtils2.dpToPx(context, 152F)
            )
            loadItemImage(
                context,
                remoteViews,
                appWidgetId,
                R.id.newsfeed_double_image_2,
                beanList[2],
                DeviceUtils2.dpToPx(context, 172F),
                DeviceUtils2.dpToPx(context, 152F)
            )
            // The first argument tags the debug dump with the style: 1 here, 2 for style B, 3 for
            // the simple list.
            logDebugItems(1, position, position + 1, position + 2)
        }
    }

    /**
     * Draws the simple list of three small rows. There is no forward search for a page: pageIndex
     * and the cursor go to 0 only when the snapshot is smaller than ((pageIndex + 1) * 3) %
     * itemTotal. A window that still does not fit is skipped without pushing any views.
     */
    fun refreshStyleSimple(
        appWidgetId: Int,
        context: Context,
        remoteViews: RemoteViews,
    ) {
        val mRefreshDataList = CopyOnWriteArrayList<NewsFeedItemBean>(newsList)
        // The product is taken before the remainder. Example: itemTotal 15, pageIndex 2 gives 9 %
        // 15 = 9, so a 15-item snapshot keeps pageIndex 2 and the window starts at 6.
        if (mRefreshDataList.size < (pageIndex + 1) * 3 % itemTotal) {
            pageIndex = 0
            NewsFeedUtils.obtain(context).putItemCount(appWidgetId, 0)
        }
        val position: Int = (pageIndex * 3) % itemTotal
        Logger2.debug(
            "Widget-NewsFeedProvider",
            StringBuilderUtil.concatMixedParts(
                mRefreshDataList.size, "refreshStyleB data mRefreshDataList size: ", position,
                "  ;  position :   first : ", "  "
            )
        )
        // With too few items, this method returns without calling updateAppWidget, so the widget
        // keeps its previous views.
        if (!mRefreshDataList.isNotEmpty() || (mRefreshDataList.size < position + 3)) {
            return
        }
        // This is the same three-item window holder used by the other two styles.
        val beanList = object : CopyOnWriteArrayList<NewsFeedItemBean>() {
            init {
                add(0, mRefreshDataList[position])
                add(1, mRefreshDataList[position + 1])
                add(2, mRefreshDataList[position + 2])
            }

            override fun contains(element: NewsFeedItemBean) = super.contains(element)

            override fun indexOf(element: NewsFeedItemBean) = super.indexOf(element)

            override fun lastIndexOf(element: NewsFeedItemBean) = super.lastIndexOf(element)

            override val size: Int
                get() = super.size

            override fun removeAt(index: Int): NewsFeedItemBean? {
                return super.removeAt(index)
            }

            override fun remove(element: NewsFeedItemBean) = super.remove(element)
        }
        remoteViews.setViewVisibility(R.id.newsfeed_content, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.newsfeed_small_list, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.newsfeed_bottom_button, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.GONE)
        remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
        remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.GONE)
        var newsFeedItemA = beanList[0]
        // Rows 1 to 3 are reported as content positions 1 to 3, and each row's tag icon is drawn
        // beside its source text.
        bindSmallItem(context, remoteViews, appWidgetId, newsFeedItemA,
            R.id.newsfeed_small_item_1,
            R.id.newsfeed_small_title_1,
            R.id.newsfeed_small_source_1,
            1)

        newsFeedItemA = beanList[1]
        bindSmallItem(context, remoteViews, appWidgetId, newsFeedItemA,
            R.id.newsfeed_small_item_2,
            R.id.newsfeed_small_title_2,
            R.id.newsfeed_small_source_2,
            2)

        newsFeedItemA = beanList[2]
        bindSmallItem(context, remoteViews, appWidgetId, newsFeedItemA,
            R.id.newsfeed_small_item_3,
            R.id.newsfeed_small_title_3,
            R.id.newsfeed_small_source_3,
            3)
        // The video markers are set after the rows are bound, from the same three beans.
        remoteViews.setViewVisibility(
            R.id.newsfeed_small_video_tag_1, if (beanList[0].isVideoType) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(
            R.id.newsfeed_small_video_tag_2, if (beanList[1].isVideoType) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(
            R.id.newsfeed_small_video_tag_3, if (beanList[2].isVideoType) View.VISIBLE else View.GONE)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        // The dp_6 dimension in pixels is passed as the last argument of each small image load.
        // Style A's calls leave that argument out, and style B's large image passes 0.
        val width = context.resources.getDimensionPixelOffset(R.dimen.dp_6)
        loadItemImage(
            context,
            remoteViews,
            appWidgetId,
            R.id.newsfeed_small_image_1,
            beanList[0],
            DeviceUtils2.dpToPx(context, 72F),
            DeviceUtils2.dpToPx(context, 48F),
            width
        )
        loadItemImage(
            context,
            remoteViews,
            appWidgetId,
            R.id.newsfeed_small_image_2,
            beanList[1],
            DeviceUtils2.dpToPx(context, 72F),
            DeviceUtils2.dpToPx(context, 48F),
            width
        )
        loadItemImage(
            context,
            remoteViews,
            appWidgetId,
            R.id.newsfeed_small_image_3,
            beanList[2],
            DeviceUtils2.dpToPx(context, 72F),
            DeviceUtils2.dpToPx(context, 48F),
            width
        )

        logDebugItems(3, position, position + 1, position + 2)
    }

    /**
     * Draws layout B: one large story above two small rows. It uses the same forward page search
     * as style A, with the same blank fallback, except that the blank cover stays visible.
     */
    fun refreshStyleB(
        appWidgetId: Int,
        context: Context,
        remoteViews: RemoteViews,
    ) {
        val mRefreshDataList = CopyOnWriteArrayList<NewsFeedItemBean>(newsList)
        // This is the same paging walk as in refreshStyleA. Keep the two in step, since
        // createExtras reads the same stored item count.
        while (mRefreshDataList.size < (pageIndex * 3) % itemTotal + 3) {
            pageIndex++
            if (pageIndex >= itemTotal) {
                pageIndex = 0
                NewsFeedUtils.obtain(context).putItemCount(appWidgetId, 0)
                break
            }
            NewsFeedUtils.obtain(context).putItemCount(appWidgetId, pageIndex)
        }
        val position = (pageIndex * 3) % itemTotal
        Logger2.debug(
            "Widget-NewsFeedProvider",
            StringBuilderUtil.concatMixedParts(
                mRefreshDataList.size, "refreshStyleB data mRefreshDataList size: ", position,
                "  ;  position :   first : ", "  "
            )
        )
        Logger2.debug("Widget-NewsFeedProvider", "refreshStyleB data itemTotal size: " + itemTotal + " ; pageIndex:" + pageIndex)
        // Unlike style A, the blank cover is not hidden afterwards, so it stays VISIBLE over the
        // blank state.
        if (!mRefreshDataList.isNotEmpty() || (mRefreshDataList.size < position + 3)) {
            remoteViews.setViewVisibility(R.id.newsfeed_header, View.GONE)
            remoteViews.setViewVisibility(R.id.newsfeed_content, View.GONE)
            remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
            remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.GONE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_image, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_text, View.VISIBLE)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            return
        } else {
            Logger2.debug("Widget-NewsFeedProvider", "refreshStyleB: start refresh")
            val beanList = object : CopyOnWriteArrayList<NewsFeedItemBean>() {
                init {
                    add(0, mRefreshDataList[position])
                    add(1, mRefreshDataList[position + 1])
                    add(2, mRefreshDataList[position + 2])
                }

                override fun contains(element: NewsFeedItemBean) = super.contains(element)

                override fun indexOf(element: NewsFeedItemBean) = super.indexOf(element)

                override fun lastIndexOf(element: NewsFeedItemBean) = super.lastIndexOf(element)

                override val size: Int
                    get() = super.size

                override fun removeAt(index: Int): NewsFeedItemBean? {
                    return super.removeAt(index)
                }

                override fun remove(element: NewsFeedItemBean) = super.remove(element)
            }
            remoteViews.setViewVisibility(R.id.newsfeed_content, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_large_item, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_small_list_b, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_bottom_button, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_header, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.newsfeed_blank_cover, View.GONE)
            remoteViews.setImageViewBitmap(R.id.newsfeed_placeholder_image, null)
            remoteViews.setViewVisibility(R.id.newsfeed_placeholder_image, View.GONE)

            // The large story takes content position 1, so the small rows below report 2 and 3
            // while using the small-list view ids _1 and _2.
            bindLargeItem(context, remoteViews, appWidgetId, beanList[0])

            bindSmallItem(context, remoteViews, appWidgetId, beanList[1],
                R.id.newsfeed_small_item_1,
                R.id.newsfeed_small_title_1,
                R.id.newsfeed_small_source_1,
                2)

            bindSmallItem(context, remoteViews, appWidgetId, beanList[2],
                R.id.newsfeed_small_item_2,
                R.id.newsfeed_small_title_2,
                R.id.newsfeed_small_source_2,
                3)

            // The video markers follow beans 1 and 2, since bean 0 went to the large slot, whose
            // own video marker bindLargeItem sets.
            remoteViews.setViewVisibility(
                R.id.newsfeed_small_video_tag_1,
                if (beanList[1].isVideoType) View.VISIBLE else View.GONE)
            remoteViews.setViewVisibility(
                R.id.newsfeed_small_video_tag_2,
                if (beanList[2].isVideoType) View.VISIBLE else View.GONE)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
            // The large image is requested at 344 by 152 dp with 0 as the last argument, and the
            // small images at 72 by 48 dp with the dp_6 offset.
            loadItemImage(
                context,
                remoteViews,
                appWidgetId,
                R.id.newsfeed_large_image,
                beanList[0],
                DeviceUtils2.dpToPx(context, 344F),
                DeviceUtils2.dpToPx(context, 152F),
                0
            )
            val width = context.resources.getDimensionPixelOffset(R.dimen.dp_6)
            loadItemImage(
                context,
                remoteViews,
                appWidgetId,
                R.id.newsfeed_small_image_1,
                beanList[1],
                DeviceUtils2.dpToPx(context, 72F),
                DeviceUtils2.dpToPx(context, 48F),
                width
            )
            loadItemImage(
                context,
                remoteViews,
                appWidgetId,
                R.id.newsfeed_small_image_2,
                beanList[2],
                DeviceUtils2.dpToPx(context, 72F),
                DeviceUtils2.dpToPx(context, 48F),
                width
            )
            Logger2.debug("Widget-NewsFeedProvider", "refreshStyleB: end refresh")
            logDebugItems(2, position, position + 1, position + 2)
        }
    }

    /**
     * Process-wide state shared by every provider instance and every widget id; it is held only in
     * memory and starts over when the process does.
     */
    companion object {
        @JvmField
        var pageIndex = 0
        /**
         * Starts at 9 until a list is adopted, then becomes min(list size, 15); no shown path sets
         * it from an empty list, so the modulo never divides by zero here.
         */
        var itemTotal = 9
        /**
         * Read by updateWidget to bypass the feed-wide refresh interval; this class never sets it.
         */
        var forceRefresh: Boolean = false

        // Resolves the cached region once when the class is loaded.
        init {
            DeviceUtils2.getCachedRegion()
        }

        /**
         * A CopyOnWriteArrayList lets readers iterate while updateWidget clears and refills it
         * without a ConcurrentModificationException; the refreshers still copy it first.
         */
        var newsList: MutableList<NewsFeedItemBean> = CopyOnWriteArrayList()
        /**
         * Both counters only grow, by one for each PendingIntent built. Item codes start at 600
         * and rise once per bound slot; button codes start at 200 and rise twice per
         * setButtonClick call.
         */
        var buttonRequestCode = 200
        var itemRequestCode = 600

        /**
         * Returns the drawable for the first tag that matches, scanning tags in order after
         * removing spaces from each, and records the untrimmed tag as the bean's iconTag. A null
         * or empty tag list, or no matching tag, gives null and leaves iconTag unchanged.
         */
        fun getIconResource(mNewsFeedItemBean: NewsFeedItemBean): Int? {
            if (mNewsFeedItemBean.tags == null || mNewsFeedItemBean.tags.size <= 0) {
                return null
            }
            for (item in mNewsFeedItemBean.tags) {
                val tag = item.replace(" ", "")
                var isPrimary = true
                when (tag) {
                    "breaking", "News_BreakingNews" -> {
                        mNewsFeedItemBean.iconTag = item
                        return R.drawable.ic_newsfeed_tag_breaking
                    }
                    "recommend" -> {
                        // "recommend" counts only within an hour of publishing, by the millisecond
                        // clock. Example: 30 minutes is 1,800,000 ms, under 3,600,000 ms, so it
                        // shows the hot icon. An older story moves on to its next tag.
                        if (System.currentTimeMillis() - mNewsFeedItemBean.publishTime < 3600 * 1000) {
                            mNewsFeedItemBean.iconTag = item
                            return R.drawable.ic_newsfeed_tag_hot
                        } else {
                            continue
                        }
                    }
                    "News_TrendingNews", "trending", "Trending" -> {
                        if (mNewsFeedItemBean.docid != null) {
                            // Hash parity gives each docid a fixed choice across redraws. An even
                            // hash, including a negative even one, gives hot; an odd hash gives a
                            // remainder of 1 or -1, which is not 0, so it gives trending. A null
                            // docid always gives trending.
                            isPrimary = mNewsFeedItemBean.docid.hashCode() % 2 == 0
                            return if (isPrimary) {
                                mNewsFeedItemBean.iconTag = item
                                R.drawable.ic_newsfeed_tag_hot
                            } else {
                                mNewsFeedItemBean.iconTag = item
                                R.drawable.ic_newsfeed_tag_trending
                            }
                        }
                        mNewsFeedItemBean.iconTag = item
                        return R.drawable.ic_newsfeed_tag_trending
                    }
                }

            }
            return null
        }

        /**
         * format news source and post time
         *
         * @param textId textId
         * @param views remoteViews
         * @param bean news bean
         */
        fun bindSourceText(textId: Int, views: RemoteViews, bean: NewsFeedItemBean) {
            // A missing source shows the time alone; otherwise the text is "source · time". The
            // source keeps its spaces here, unlike style A's double row.
            if (bean.source.isNullOrEmpty()) {
                views.setTextViewText(textId, app.util.AppUtils.formatPublishTime(bean))
            } else {
                views.setTextViewText(
                    textId,
                    bean.source + " · " + app.util.AppUtils.formatPublishTime(bean)
                )
            }
        }

        /**
         * bind small item
         *
         * @param context context
         * @param views views
         * @param appWidgetId widget id
         * @param bean news item
         * @param clickViewId click view id
         * @param titleViewId title view
         * @param sourceViewId source view
         * @param pos content position
         */
        fun bindSmallItem(
            context: Context,
            views: RemoteViews,
            appWidgetId: Int,
            bean: NewsFeedItemBean,
            clickViewId: Int,
            titleViewId: Int,
            sourceViewId: Int,
            pos: Int,
        ) {
            views.setTextViewText(titleViewId, bean.title)

            bindSourceText(sourceViewId, views, bean)
            val iconId = getIconResource(bean)
            // The tag icon becomes the left compound drawable of the source text. When there is no
            // icon, 0 clears any drawable left from an earlier story in the same slot.
            views.setTextViewCompoundDrawables(sourceViewId, iconId ?: 0, 0, 0, 0)
            setItemClickIntent(views, appWidgetId, intArrayOf(clickViewId), context, bean, pos)
        }

        /**
         * bind large item
         *
         * @param context context
         * @param views views
         * @param appWidgetId widget id
         * @param mNewsFeedItemBean news item
         */
        fun bindLargeItem(
            context: Context,
            views: RemoteViews,
            appWidgetId: Int,
            mNewsFeedItemBean: NewsFeedItemBean,
        ) {
            views.setTextViewText(R.id.newsfeed_large_title, mNewsFeedItemBean.title)

            // The large slot shows the tag in its own image view and hides that view when
            // getIconResource finds nothing.
            val resourceID = getIconResource(mNewsFeedItemBean)
            if (resourceID != null) {
                views.setViewVisibility(R.id.newsfeed_large_tag, View.VISIBLE)
                views.setImageViewResource(R.id.newsfeed_large_tag, resourceID.toInt())
            } else {
                views.setViewVisibility(R.id.newsfeed_large_tag, View.GONE)
            }
            views.setViewVisibility(
                R.id.newsfeed_large_video_tag, if (mNewsFeedItemBean.isVideoType) View.VISIBLE else View.GONE
            )
            bindSourceText(R.id.newsfeed_large_source, views, mNewsFeedItemBean)
            setItemClickIntent(
                views, appWidgetId, intArrayOf(R.id.newsfeed_large_item), context,
                mNewsFeedItemBean, 1
            )
        }

        /**
         * add item click get params
         *
         * @param appWidgetId appWidgetId
         * @param viewIds R.id
         * @param context context
         * @param mNewsFeedItemBean  news feed bean data
         * @param remoteViews remote views
         */
        fun setItemClickIntent(
            remoteViews: RemoteViews,
            appWidgetId: Int,
            viewIds: IntArray,
            context: Context,
            mNewsFeedItemBean: NewsFeedItemBean,
            pos: Int,
        ) {
            // Collects everything the click handler needs into one bundle. Missing report data
            // becomes empty strings rather than absent keys, and the click-tracking URLs are added
            // only when they are a List; otherwise that key maps to null.
            val contentType = NewsFeedUtils.obtain(context).getSource()
            val bundle = Bundle()
            bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            bundle.putString("newsType", mNewsFeedItemBean.type)
            bundle.putString("newsUrl", mNewsFeedItemBean.url)
            bundle.putSerializable(
                "news_click_trackurl",
                if (mNewsFeedItemBean.extra?.clickUrls is List<*>) {
                    mNewsFeedItemBean.extra?.clickUrls as Serializable
                } else {
                    null
                }
            )
            bundle.putInt("newsfeed_status", 0)
            bundle.putString("title", mNewsFeedItemBean.title)
            bundle.putString("doc_id", mNewsFeedItemBean.docid)
            bundle.putString("content_type", contentType)
            val contentSource = mNewsFeedItemBean.reportDots?.contentSource ?: ""
            bundle.putString("content_source", contentSource)
            val contentCp = mNewsFeedItemBean.reportDots?.contentCp ?: ""
            bundle.putString("content_cp", contentCp)
            val group = mNewsFeedItemBean.reportDots?.group ?: ""
            bundle.putString("group", group)
            // pos is the slot's place on the page (1 to 3), not the item's index in newsList.
            bundle.putInt("content_position", pos)
            val clickIntent = AppUtils.createWidgetIntent(
                context, DraneNiaProvider::class.java, appWidgetId,
                "com.mi.globalminusscreen.NEWSFEED_WIDGET_ITEM_CLICK"
            )
            // The bundle is nested under "newsfeed_bundle", and onReceive forwards the whole
            // intent to ItemClickHandler.
            clickIntent.putExtra("newsfeed_bundle", bundle)
            // Post-increment: the first call uses 600, the next 601. Every view id in viewIds gets
            // this same PendingIntent.
            val pendingIntent = AppUtils.createPendingIntent(context, clickIntent, itemRequestCode++)
            for (viewId in viewIds) {
                remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
            }
        }

        /**
         * Binds the refresh button and the bottom button click intents.
         */
        fun setButtonClick(appWidgetId: Int, context: Context, remoteViews: RemoteViews) {
            // Both intents target this provider with actions that onReceive handles. Each call
            // uses two consecutive button codes, e.g. 200 for refresh and 201 for the bottom
            // button on the first call.
            Logger2.debug("Widget-NewsFeedProvider", " setOnButtonClick ")
            remoteViews.setOnClickPendingIntent(
                R.id.newsfeed_refresh_container,
                AppUtils.createPendingIntent(
                    context,
                    AppUtils.createWidgetIntent(
                        context, DraneNiaProvider::class.java, appWidgetId,
                        "com.mi.globalminusscreen.WIDGET_BTN_REFRESH"
                    ),
                    buttonRequestCode++
                )
            )
            remoteViews.setOnClickPendingIntent(
                R.id.newsfeed_bottom_button,
                AppUtils.createPendingIntent(
                    context,
                    AppUtils.createWidgetIntent(
                        context, DraneNiaProvider::class.java, appWidgetId,
                        "com.mi.globalminusscreen.NEWSFEED_WIDGET_BOTTOM_BTN"
                    ),
                    buttonRequestCode++
                )
            )
        }

        fun logDebugItems(posCode: Int, pos1: Int, pos2: Int, pos3: Int) {
            // Logs only when both warn and debug logging are on and the list is not empty. Each
            // position is checked against the live newsList, not the snapshot the refresher drew
            // from.
            if (Logger2.isWarnEnabled() && Logger2.isDebugEnabled() && newsList.size > 0) {
                LogAndPrefShortcuts.p(
                    posCode, "printDebugLogs news style : ", "Widget-NewsFeedProvider-Test"
                )
                if (newsList.size > pos1) {
                    Logger2.debug("Widget-NewsFeedProvider-Test", "first reportDots:     " + newsList[pos1].reportDots + " ")
                    Logger2.debug(
                        "Widget-NewsFeedProvider-Test",
                        "first doc id hashcode:     " + newsList[pos1].docid?.hashCode()
                            .toString() + " "
                    )
                    Logger2.logConcat("first title :  ", newsList[pos1].title, "  ", "Widget-NewsFeedProvider-Test")
                    Logger2.logConcat("first iconTag :  ", newsList[pos1].iconTag, "  ", "Widget-NewsFeedProvider-Test")
                    Logger2.debug("Widget-NewsFeedProvider-Test", "first tags :  " + newsList[pos1].tags + "  ")
                    Logger2.debug("Widget-NewsFeedProvider-Test", "first raw image :  " + newsList[pos1].imgs[0] + "   ")
                }

                if (newsList.size > pos2) {
                    Logger2.debug("Widget-NewsFeedProvider-Test", " second reportDots:     " + newsList[pos2].reportDots + " ")
                    Logger2.debug(
                        "Widget-NewsFeedProvider-Test",
                        "second doc id hashcode:     " + newsList[pos2].docid?.hashCode()
                            .toString() + " "
                    )
                    Logger2.logConcat("second title :  ", newsList[pos2].title, "  ", "Widget-NewsFeedProvider-Test")
                    Logger2.logConcat("second iconTag :  ", newsList[pos2].iconTag, "  ", "Widget-NewsFeedProvider-Test")
                    Logger2.debug("Widget-NewsFeedProvider-Test", "second tags :  " + newsList[pos2].tags + "  ")
                    Logger2.debug("Widget-NewsFeedProvider-Test", "second raw image :  " + newsList[pos2].imgs[0] + "   ")
                }

                if (newsList.size > pos3) {
                    Logger2.debug("Widget-NewsFeedProvider-Test", " third reportDots:     " + newsList[pos3].reportDots + " ")
                    Logger2.debug(
                        "Widget-NewsFeedProvider-Test",
                        "third doc id hashcode:     " + newsList[pos3].docid?.hashCode()
                            .toString() + " "
                    )
                    Logger2.logConcat("third title :  ", newsList[pos3].title, "  ", "Widget-NewsFeedProvider-Test")
                    Logger2.logConcat("third iconTag :  ", newsList[pos3].iconTag, "  ", "Widget-NewsFeedProvider-Test")
                    Logger2.debug("Widget-NewsFeedProvider-Test", "third tags :  " + newsList[pos3].tags + "  ")
                    Logger2.debug("Widget-NewsFeedProvider-Test", "third raw image :  " + newsList[pos3].imgs[0] + "   ")
                }
            }
        }
    }

    /**
     * Builds the image request URL for a story and stores it on the bean. A non-empty stored value
     * is returned at once. Otherwise the first image URL gets crop parameters from the first focal
     * region, and the query is rebuilt through java.net.URI.
     */
    override fun getImageUrl(context: Context, newsFeedItemBean: NewsFeedItemBean): String {
        var requestImage: String = ""
        if (!TextUtils.isEmpty(newsFeedItemBean.requestImage)) {
            Logger2.debug("Widget-NewsFeedProvider", "getImageUrl: return requestImage from cache")
            return newsFeedItemBean.requestImage
        }
        if (newsFeedItemBean.imgs != null && newsFeedItemBean.imgs.isNotEmpty()) {
            requestImage = newsFeedItemBean.imgs.get(0)
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("Widget-NewsFeedProvider", " 1390 getImageUrl: requestImage =  $requestImage")
            Logger2.debug(
                "Widget-NewsFeedProvider",
                "getImageUrl: newsFeedItemBean.getFocalRegions() = ${newsFeedItemBean.focalRegions}"
            )
        }
        // If anything in this block throws, the result stays the raw first image URL and nothing
        // is stored on the bean.
        try {
            val builder = StringBuilder()
            var mFocalRegionsBean: FocalRegionsBean?
            if (newsFeedItemBean.focalRegions != null && newsFeedItemBean.focalRegions.isNotEmpty()) {
                mFocalRegionsBean = newsFeedItemBean.focalRegions[0]
                val x = mFocalRegionsBean.x
                val y = mFocalRegionsBean.y
                val width = mFocalRegionsBean.width
                val height = mFocalRegionsBean.height
                // Each value is written as given, or as a default when marked replaceable: 0 for x
                // and y, and the top-picture dimensions in pixels for w and h.
                appendQueryParam(builder, x.isReplaceable, "x", x.value, "0")
                appendQueryParam(builder, y.isReplaceable, "y", y.value, "0")
                appendQueryParam(builder, width.isReplaceable, "w", width.value, context.resources.getDimensionPixelOffset(
                    R.dimen.news_feed_pic_top_width).toString())
                appendQueryParam(builder, height.isReplaceable, "h", height.value, context.resources.getDimensionPixelOffset(
                    R.dimen.news_feed_pic_top_height).toString())
                // The region's extra text is appended as given, after its own "&".
                val extra = mFocalRegionsBean.extra
                if (!TextUtils.isEmpty(extra)) {
                    builder.append("&")
                    builder.append(extra)
                }
            }
            val tempUri = Uri.parse(requestImage)
            var newQuery = tempUri.query
            // Every parameter starts with "&". With no existing query, the first "&" is dropped.
            // Example: "&x=10&y=0" becomes "x=10&y=0". An existing query keeps its text, and the
            // parameters are added after it with their "&".
            if (newQuery == null) {
                if (!TextUtils.isEmpty(builder)) {
                    newQuery = builder.deleteCharAt(0).toString()
                }
            } else {
                newQuery = newQuery + builder
            }
            var newUri: URI? = null
            try {
                // The five-argument URI constructor quotes characters that are illegal in each
                // part while it assembles the URL.
                newUri = URI(
                    tempUri.scheme,
                    tempUri.authority,
                    tempUri.path,
                    newQuery,
                    tempUri.fragment
                )
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
            // A failed rebuild yields an empty string. Because the cache check at the top ignores
            // empty values, the next call rebuilds the URL again.
            requestImage = newUri?.toString() ?: ""
            newsFeedItemBean.requestImage = requestImage
            Logger2.debug("Widget-NewsFeedProvider", "getImageUrl: requestImage:$requestImage")
        } catch (e: Exception) {
            Logger2.errorWithThrowable("Widget-NewsFeedProvider", "getImageUrl: ", e)
        }
        return requestImage
    }

    /**
     * Appends "&key=value", using the default string instead of the value when isReplaceable is
     * true. An empty key appends nothing. Example: key "w", not replaceable, value 300 gives
     * "&w=300".
     */
    fun appendQueryParam(
        builder: StringBuilder,
        isReplaceable: Boolean,
        key: String,
        value: Int,
        defaultValue: String
    ) {
        if (!TextUtils.isEmpty(key)) {
            if (isReplaceable) {
                builder.append("&").append(key).append("=").append(defaultValue)
            } else {
                builder.append("&")
                builder.append(key)
                builder.append("=")
                builder.append(value)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The superclass sees every intent first; the actions below are then handled here as well.
        super.onReceive(context, intent)
        val action: String? = intent.action
        Logger2.logConcat("   onReceive : action = ", action, "   ", "Widget-NewsFeedProvider")
        action?.let {
            when (action) {
                AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                "miui.appwidget.action.APPWIDGET_UPDATE",
                -> {
                    // Update broadcasts are acted on only while online and only when they carry
                    // widget ids; offline ones are dropped here.
                    if (AppUtils.isNetworkConnected()) {
                        val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                        if (appWidgetIds != null) {
                            Logger2.debug(
                                "Widget-NewsFeedProvider", "   onReceive  ACTION_MIUI_UPDATE ---  ids size : " + appWidgetIds.size + "   "
                            )
                            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
                        }
                    }
                }
                "com.mi.globalminusscreen.WIDGET_BTN_REFRESH" -> {
                    // A refresh tap passes all ids of this provider and the tapped id to
                    // WidgetActionRunnable on TaskExecutor, off the broadcast thread. The tapped
                    // id is INVALID_APPWIDGET_ID when the extra is missing.
                    val appWidgetIds = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(ComponentName(context, DraneNiaProvider::class.java))
                    if (appWidgetIds == null) {
                        Logger2.error("Widget-NewsFeedProvider", " onUpdate   appWidgetIds : null")
                        // Because let is inline, this return ends onReceive itself.
                        return
                    }
                    val appWidgetId = intent.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID
                    )
                    TaskExecutor.execute(
                        WidgetActionRunnable(appWidgetIds, appWidgetId, context, this)
                    )
                }
                "com.mi.globalminusscreen.NEWSFEED_WIDGET_ITEM_CLICK",
                "com.mi.globalminusscreen.NEWSFEED_WIDGET_BOTTOM_BTN",
                -> {
                    // Taps judged to be double clicks are dropped. Others reach ItemClickHandler
                    // with the original intent, which still holds the newsfeed_bundle for item
                    // clicks.
                    if (!FloatingWindowUtils.isDoubleClick()) {
                        app.util3.AppUtils.startIntent(intent, context, ItemClickHandler::class.java, intent)
                    }
                }
            }
        }

    }

    override fun onEnabled(context: Context) {}

    override fun onDisabled(context: Context) {
        Logger2.debug("Widget-NewsFeedProvider", "Widget-Recommend : delete the last widget ")
    }

    /**
     * For each deleted id, removes the preference stored under widgetUpdateKey for that id's
     * string form; a null array does nothing.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        if (appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                Logger2.debug("Widget-NewsFeedProvider", "onDelete...." + appWidgetId)
                val widgetKey = appWidgetId.toString()
                PrefHelpers.remove(NewsFeedUtils.widgetUpdateKey(widgetKey))
            }
        }
    }
}
