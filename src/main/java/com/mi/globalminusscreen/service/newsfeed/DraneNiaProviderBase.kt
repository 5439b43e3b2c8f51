package com.mi.globalminusscreen.service.newsfeed

import android.content.Context
import android.widget.RemoteViews
import util.CaptureResultRegistry
import app.util4.Logger2
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import org.apache.commons.compress.archivers.sevenz.a_2

abstract class DraneNiaProviderBase : BaseAppWidgetProvider() {

    val logTag = javaClass.simpleName

    fun showLoadingView(context: Context, views: RemoteViews) {
        val tag = logTag
        Logger2.debug(tag, "doLayoutAnim start")
        // Clearing the container first keeps repeated calls from stacking several loading views.
        views.removeAllViews(2131430399)
        // The loading image follows the current dark-mode setting and is chosen again on every
        // call.
        val emptyResId = if (AppUtils.isDarkMode()) 2131233259 else 2131231957
        views.addView(2131430399, RemoteViews(context.packageName, 2131624692).apply {
            setImageViewResource(2131428623, emptyResId)
        })
        views.setViewVisibility(2131430399, 0)
        Logger2.debug(tag, "doLayoutAnim end")
    }

    /**
     * Subclasses pick the URL. It is only requested for items that have at least one entry in
     * imgs.
     */
    abstract fun getImageUrl(context: Context, itemBean: NewsFeedItemBean): String

    companion object {
        @JvmStatic
        fun loadItemImage(
            base: DraneNiaProviderBase,
            context: Context,
            widgetViews: RemoteViews,
            viewId: Int,
            placeholderResourceId: Int,
            item: NewsFeedItemBean,
            imageWidth: Int,
            imageHeight: Int,
            widgetId: Int = 0
        ) {
            // Items without images skip loading, so the view keeps the placeholder it already
            // shows.
            if (item.imgs.isNotEmpty() && item.imgs.size > 0) {
                val url = base.getImageUrl(context, item)
                a_2.J0(CaptureResultRegistry(context, imageWidth, imageHeight, placeholderResourceId, widgetViews, intArrayOf(viewId), 1), url, context, imageWidth, imageHeight, widgetId)
            }
        }
    }
}
