/*
 * Base for video widget factories that show up to three rows of items. getCount rounds the list
 * size up to whole rows, and getViewAt fills each position with title, counts, subclass extras, a
 * first image and a click intent, while positions past the data get the tips layout. Subclasses
 * give the widths, layouts, row length and image preparation. onDataSetChanged decides whether
 * image URLs get a resize parameter, and each shown item is recorded per widget in
 * VideoStyleHelper.docsBeanMap.
 */
package videos.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import androidx.annotation.LayoutRes
import app.util.AppUtils
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems.DocsBean
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper
import kotlin.math.ceil
import kotlin.math.ln
import kotlin.math.pow

abstract class VideoRemoteViewsFactory(application: PAApplication, intent: Intent) :
    VideosRemoteViewsFactory(application, intent) {

    /**
     * Written in onDataSetChanged and read in getViewAt, which the widget host may call on
     * different threads. VideosNewScroll42Factory, whose onDataSetChanged does not call this one's,
     * sets it itself.
     */
    @Volatile
    @JvmField
    protected var resizeEnabled = false
    /**
     * Read once when the factory is built; gates the resize URL log.
     */
    private val debugEnabled = Logger2.isDebugEnabled()

    public override fun getMaxItems(): Int {
        return 12
    }

    protected abstract val placeholderWidth: Int

    protected abstract val placeholderHeight: Int

    protected abstract val imageWidth: Int

    @LayoutRes
    protected abstract fun getItemLayoutId(): Int

    @get:LayoutRes
    protected abstract val tipsLayoutId: Int

    @LayoutRes
    protected abstract fun getLoadingLayoutId(): Int

    protected open val itemsPerRow: Int
        get() = 4

    override fun onDataSetChanged() {
        super.onDataSetChanged();
        resizeEnabled = VideoWidgetHelper.isSourceVideoPool(this.firstIndex);
    }

    final override fun getCount(): Int {
        val dataSize = videosList.size
        // For example, 10 items in rows of 4 give ceil(2.5) = 3 rows and a count of 12, 5 items
        // give 2 rows and 8, and an empty list gives 0. Rows are capped at 3.
        val roundLines = ceil(dataSize.toDouble() * 1.0 / itemsPerRow).toInt()
        Logger2.debug(logTag, "getCount: data size ${dataSize} roundLines $roundLines")
        return if (roundLines >= 3) {
            itemsPerRow * 3
        } else {
            itemsPerRow * roundLines
        }
    }

    final override fun getLoadingView(): RemoteViews? {
        Logger2.debug(logTag, "getLoadingView")
        return RemoteViews(context.packageName, getLoadingLayoutId())
    }

    final override fun getViewAt(position: Int): RemoteViews? {
        // Padding slots left by rounding up to whole rows land here, e.g. positions 10 and 11 of
        // 12 when 10 items exist.
        if (position >= videosList.size) {
            Logger2.debug(logTag, "getViewAt $position show tips view")
            return RemoteViews(context.packageName, tipsLayoutId)
        }

        val layoutId = getItemLayoutId()
        val remoteViews = RemoteViews(context.packageName, layoutId)
        val docsBean = videosList[position] as DocsBean
        if (docsBean.title.isNullOrEmpty()) {
            remoteViews.setTextViewText(R.id.video_title, context.getText(R.string.no_title))
        } else {
            remoteViews.setTextViewText(R.id.video_title, docsBean.title)
        }
        remoteViews.setTextViewText(R.id.video_likes, formatCount(docsBean.likes))
        remoteViews.setTextViewText(R.id.video_comments, formatCount(docsBean.comments))
        fillExtraViews(remoteViews, docsBean, position)
        remoteViews.setContentDescription(R.id.item_root, docsBean.title)

        val imageList = docsBean.imgs
        // Only the first image is used, and the image step is skipped when the list is empty or
        // its first URL is null or empty.
        if (!VideoWidgetHelper.isCollectionEmpty(imageList) && !imageList[0].isNullOrEmpty()) {
            var loadUrl = imageList[0]
            if (resizeEnabled) {
                // Appends a resize parameter whose name depends on the host, e.g. an imageWidth of
                // 300 gives image/resize,w_300.
                loadUrl = Uri.parse(loadUrl)
                    .buildUpon()
                    .appendQueryParameter(
                        if (loadUrl.contains("img-cdn.example", ignoreCase = false)) {
                            "x-oss-process"
                        } else {
                            "x-fds-process"
                        }, "image/resize,w_${imageWidth}"
                    )
                    .build()
                    .toString()
                if (debugEnabled) {
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.u(
                        "content video pool img. \n" + "origin url:", imageList[0], " \n" + "resize url:", loadUrl, logTag
                    )
                }
            }
            prepareImages()
            app.util.ImageUtil.displayWidgetUrlImage(
                loadUrl, PAApplication.instance, R.id.video_img, remoteViews, imageWidth,
                placeholderWidth, placeholderHeight
            )
        }

        val fillInIntent = Intent()
        fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        fillInIntent.putExtra("item_position", position.toString())
        VideoWidgetHelper.wrapIntentWithDocsBean(fillInIntent, docsBean, firstIndex)
        AppUtils.setFillInIntentSafely(remoteViews, R.id.item_root, fillInIntent, "video")

        // Remember which bean is shown at this position of the widget
        val docsBeans = VideoStyleHelper.docsBeanMap
        // Creates the inner position map for a widget on first use; a later item at the same
        // position replaces the earlier one.
        if (docsBeans[appWidgetId] == null) {
            docsBeans[appWidgetId] = HashMap()
        }
        docsBeans[appWidgetId]?.put(position, docsBean)

        return remoteViews
    }

    final override fun getViewTypeCount(): Int {
        return 2
    }

    protected open fun fillExtraViews(remoteViews: RemoteViews, docsBean: DocsBean, position: Int) {
        // for subClass
    }

    protected abstract fun prepareImages()

    abstract override fun getLogTag(): String

    companion object {
        /**
         * Counts under 1000 print as they are; otherwise exp picks the power of 1000, e.g. 1500
         * gives 1.5K and 2147483647 gives 2.1B, formatted with the default locale.
         */
        fun formatCount(count: Int): String {
            if (count < 1000) return "$count"
            var exp = (ln(count.toDouble()) / ln(1000.0)).toInt()
            // Bumps values that would round to 1000.0 into the next unit: 999960 gives exp 1 and
            // 999.96, so it prints 1.0M instead of 1000.0K. The exp < 3 limit keeps the index
            // inside KMB.
            if (exp < 3 && count / 1000.0.pow(exp) >= 999.95) exp++
            val suffix = "KMB"[exp - 1]
            return String.format("%.1f%s", count / 1000.0.pow(exp), suffix)
        }
    }
}
