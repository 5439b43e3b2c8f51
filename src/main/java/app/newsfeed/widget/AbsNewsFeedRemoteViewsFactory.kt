/*
 * Supplies the rows of a news feed widget's collection view as RemoteViews. onDataSetChanged asks
 * NewsFeedStyleHelper.loadNewsFeed for a feed and copies it into DraneNiaProvider4x2.newsList only
 * when the rows really differ. getCount and getViewAt show at most nine items, followed by a
 * trailing "more" row. Subclasses choose the layouts, the image sizes and whether position 0 uses
 * a header layout. Each clickable row gets a fill-in intent that carries the widget id and a
 * bundle of the item's fields.
 */
package app.newsfeed.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.newsfeed.NewsFeedStyleHelper
import app.newsfeed.NewsFeedUtils
import app.util.AppUtils
import app.util4.DeviceUtils2
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider4x2
import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean
import java.io.Serializable

/**
 * Rows are read from the shared list DraneNiaProvider4x2.newsList. onDataSetChanged
 * fills that list, and getCount and getViewAt read it.
 */
abstract class AbsNewsFeedRemoteViewsFactory(@JvmField val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    companion object {
        private const val TAG = "AbsScrollGridViewNewsFeedRemoteViewsFactory42"

        /**
         * Loads the thumbnail into iv_thumbnail only when the item has at least one image;
         * otherwise the view keeps what the layout gives it.
         */
        fun bindCover(factory: AbsNewsFeedRemoteViewsFactory, context: Context, rv: RemoteViews, item: NewsFeedItemBean, imgHeight: Int, rowHeight: Int, columnCount: Int) {
            if (item.imgs.isNotEmpty() && item.imgs.size > 0) {
                val imgUrl = NewsFeedStyleHelper.getImageUrl(context, item, DraneNiaProvider4x2::class.java.name)
               app.util.ImageUtil.displayWidgetUrlImage(imgUrl, PAApplication.instance, R.id.iv_thumbnail, rv, imgHeight, rowHeight, columnCount)
            }
        }

        /**
         * The also block runs only for a non-null tag resource, showing the tag with it; a null
         * result falls through to hiding the tag.
         */
        fun bindTitleAndIcon(rv: RemoteViews, item: NewsFeedItemBean) {
            rv.setTextViewText(R.id.title, item.title)
            if (NewsFeedStyleHelper.getIconTagRes(item)?.also {
                    rv.setViewVisibility(R.id.tag, View.VISIBLE)
                    rv.setImageViewResource(R.id.tag, it)
                } == null) {
                rv.setViewVisibility(R.id.tag, View.GONE)
            }
            rv.setViewVisibility(R.id.iv_play, if (item.isVideoType) View.VISIBLE else View.GONE)
            NewsFeedStyleHelper.setSourceText(R.id.source, rv, item)
        }

    }

    // widget的appWidgetId
    var appWidgetId: Int = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)

    override fun onCreate() {
        Logger2.logDebug(TAG, "onCreate")
    }

    /**
     * Runs on the service's binder thread and blocks while loading, so getCount and getViewAt see
     * the updated list afterwards.
     */
    override fun onDataSetChanged() {
        Logger2.logDebug(TAG, "onDataSetChanged: ${DeviceUtils2.getCachedRegion()}")
        // 隐私政策没有同意, 直接返回
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.logError(TAG, "onDataSetChanged: need agree privacy."); return
        }
        val refreshSituation = NFRefreshSituation.REFRESH_ACTION_PULL.reportValue
        val oldListData = DraneNiaProvider4x2.newsList
        // The old list is passed in so the loader can fall back to it; the loader may return that
        // same object.
        val listData = NewsFeedStyleHelper.loadNewsFeed(context, refreshSituation, true, oldListData)
        // A null or empty result never clears the current rows.
        if (listData != null && !listData.isEmpty()) {
            val oldData = DraneNiaProvider4x2.newsList
            // Identity check: if the loader handed back newsList itself, clearing it below would
            // empty the source as well.
            if (oldData !== listData) {
                // 新旧数据一样的话，就不需要再更新了
                if (oldData.size == listData.size) {
                    var hasChange = false
                    for (i in listData.indices) {
                        val oldItem = oldData[i] as NewsFeedItemBean
                        val newItem = listData[i] as NewsFeedItemBean
                        // && binds tighter than ||, so a row changes when the docids differ, or
                        // when the old docid is empty or "null" and the titles differ. Example:
                        // docids "x" and "x" with different titles count as unchanged, while
                        // "null" and "null" with titles "A" and "B" count as changed.
                        if (!TextUtils.equals(oldItem.docid, newItem.docid) || (TextUtils.isEmpty(oldItem.docid) || "null".equals(oldItem.docid, ignoreCase = true)) && !TextUtils.equals(oldItem.title, newItem.title)) {
                            hasChange = true
                            break
                        }
                    }
                    // Leaving the list untouched when nothing changed avoids needless rebinding.
                    if (!hasChange) return
                }
                // The contents are replaced in place, so getCount and getViewAt see the new rows
                // through newsList.
                DraneNiaProvider4x2.newsList.clear()
                DraneNiaProvider4x2.newsList.addAll(listData)
            }
        }
    }

    override fun onDestroy() {
        Logger2.logDebug(TAG, "onDestroy")
        // Any fill-in intent built after this carries -1 as the widget id.
        appWidgetId = -1
    }

    /**
     * Example: 12 items give 9 + 1 = 10 rows, 4 items give 5, and an empty list gives 0, so no
     * lone "more" row is shown.
     */
    override fun getCount(): Int {
        if (DraneNiaProvider4x2.newsList.size == 0) {
            return 0
        }
        // 最多显示9条, 另加一个"更多"项
        var size = DraneNiaProvider4x2.newsList.size
        if (9 <= size) {
            size = 9
        }
        return size + 1
    }

    override fun getViewAt(position: Int): RemoteViews {
        Log.d(TAG, "remoteviews getViewAt: $position -- $count")
        // The last row is always the "more" button; its intent marks the click with
        // "item_position_btn_more" instead of an index.
        if (position == count - 1) {
            val bottomView = RemoteViews(context.packageName, getMoreLayoutId())
            bottomView.setTextViewText(R.id.load_more_text, context.getString(R.string.newsfeed_view_more))
            val it = Intent()
            it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            it.putExtra("item_position", "item_position_btn_more")
            AppUtils.setFillInIntentSafely(bottomView, R.id.load_more_text, it, "newsfeed_more")

            return bottomView
        }

        val remoteViews: RemoteViews

        // The header replaces item 0 rather than adding a row, so row i still maps to newsList[i].
        // The default getHeaderLayoutId returns 0, so a subclass that returns true from hasHeader
        // pairs it with its own layout.
        if (position == 0 && position < count && hasHeader()) {
            val item = DraneNiaProvider4x2.newsList[position] as NewsFeedItemBean
            remoteViews = RemoteViews(context.packageName, getHeaderLayoutId())
            bindTitleAndIcon(remoteViews, item)
            bindCover( this,context, remoteViews, item, getImageHeight(), getRowHeight() ,getColumnCount())
            remoteViews.setViewVisibility(R.id.iv_video_play, if (item.isVideoType) View.VISIBLE else View.GONE)
            remoteViews.setViewVisibility(R.id.layoutHot, View.VISIBLE)
            val fillInIntent = Intent()
            fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            fillInIntent.putExtra("item_position", position.toString())

            val source = NewsFeedUtils.obtain(context).source
            val bundle = Bundle()
            bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            bundle.putString("newsType", item.type)
            bundle.putString("newsUrl", item.url)
            // clickUrls is stored only when it is a List; anything else is stored as null.
            bundle.putSerializable("news_click_trackurl", if (item.extra?.clickUrls is List<*>) item.extra?.clickUrls as Serializable else null)
            bundle.putInt("newsfeed_status", 0)
            bundle.putString("title", item.title)
            bundle.putString("doc_id", item.docid)
            bundle.putString("content_type", source)
            // Missing report fields become empty strings rather than nulls.
            bundle.putString("content_source", item.reportDots?.contentSource ?: "")
            bundle.putString("content_cp", item.reportDots?.contentCp ?: "")
            bundle.putString("group", item.reportDots?.group ?: "")
            // Carries the same index as the item_position string, but as an int inside the bundle.
            bundle.putInt("content_position", position)
            fillInIntent.putExtra("newsfeed_bundle", bundle)
            AppUtils.setFillInIntentSafely(remoteViews, R.id.content_layout, fillInIntent, "newsfeed_item")
            return remoteViews
        }

        // Because getCount caps items at nine, every position below count - 1 indexes an existing
        // entry of newsList.
        if (position < count) {
            val item = DraneNiaProvider4x2.newsList[position] as NewsFeedItemBean
            remoteViews = RemoteViews(context.packageName, getItemLayoutId())
            bindTitleAndIcon(remoteViews, item)
            bindCover( this,context, remoteViews, item, getImageHeight(), getRowHeight() , getColumnCount())
            remoteViews.setViewVisibility(R.id.iv_video_play, if (item.isVideoType) View.VISIBLE else View.GONE)
            // 设置CLICK事件
            val it = Intent()
            it.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            it.putExtra("item_position", position.toString())

            val source = NewsFeedUtils.obtain(context).source
            val bundle = Bundle()
            bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            bundle.putString("newsType", item.type)
            bundle.putString("newsUrl", item.url)
            bundle.putSerializable("news_click_trackurl", if (item.extra?.clickUrls is List<*>) item.extra?.clickUrls as Serializable else null)
            bundle.putInt("newsfeed_status", 0)
            bundle.putString("title", item.title)
            bundle.putString("doc_id", item.docid)
            bundle.putString("content_type", source)
            bundle.putString("content_source", item.reportDots?.contentSource ?: "")
            bundle.putString("content_cp", item.reportDots?.contentCp ?: "")
            bundle.putString("group", item.reportDots?.group ?: "")
            bundle.putInt("content_position", position)
            it.putExtra("newsfeed_bundle", bundle)
            AppUtils.setFillInIntentSafely(remoteViews, R.id.content_layout, it, "newsfeed_item")
            return remoteViews
        }
        // Reached only for a position at or past count.
        return RemoteViews(context.packageName, R.layout.newsfeed_loading_item_4x2)
    }

    /**
     * getItemId returns the position, so ids follow the row slot, not the article in it.
     */
    override fun hasStableIds(): Boolean = true

    override fun getLoadingView(): RemoteViews {
        Logger2.logDebug(TAG, "getLoadingView")
        return RemoteViews(context.packageName, getLoadingLayoutId()).apply {
            setImageViewResource(R.id.loading_image, getLoadingImageId())
        }
    }

    override fun getItemId(position: Int) = position.toLong()

    open fun getHeaderLayoutId(): Int = 0

    /**
     * Counts the item layout and the "more" layout, plus the header layout when one is used.
     */
    override fun getViewTypeCount() = if (hasHeader()) 3 else 2

    abstract fun hasHeader(): Boolean
    abstract fun getItemLayoutId(): Int

    abstract fun getMoreLayoutId(): Int

    abstract fun getLoadingLayoutId(): Int

    abstract fun getLoadingImageId(): Int

    abstract fun getRowHeight(): Int

    abstract fun getImageHeight(): Int

    abstract fun getColumnCount() : Int
}
