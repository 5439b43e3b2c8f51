/*
 * Base class for app widget providers that show news feed items. It puts a loading image into the
 * widget's refresh container and loads an item's picture into a widget image view through Glide.
 * Subclasses supply the image address through getImageUrl, which loadItemImage calls on the
 * calling thread before it hands the Glide request to the main thread.
 */
package com.mi.globalminusscreen.service.newsfeed

import android.content.Context
import android.widget.RemoteViews
import android.os.Handler
import android.os.Looper
import app.util4.Logger2
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.AppWidgetTarget
import com.mi.globalminusscreen.R

abstract class DraneNiaProviderBase : BaseAppWidgetProvider() {

    /**
     * The runtime class's simple name, so each subclass logs under its own name and not under this
     * base class.
     */
    val logTag = javaClass.simpleName

    fun showLoadingView(context: Context, views: RemoteViews) {
        val tag = logTag
        Logger2.debug(tag, "doLayoutAnim start")
        // Clearing the container first means repeated calls leave one loading view in it instead
        // of stacking copies.
        views.removeAllViews(R.id.newsfeed_refresh_container)
        // The loading drawable follows dark mode at the moment of the call; a later theme change
        // needs another call.
        val emptyResId = if (AppUtils.isDarkMode()) R.drawable.ic_newsfeed_loading_dark else R.drawable.ic_newsfeed_loading
        views.addView(R.id.newsfeed_refresh_container, RemoteViews(context.packageName, R.layout.pa_app_widget_newsfeed_icon_refresh_layout).apply {
            setImageViewResource(R.id.newsfeed_loading_image, emptyResId)
        })
        // 0 is View.VISIBLE.
        views.setViewVisibility(R.id.newsfeed_refresh_container, 0)
        Logger2.debug(tag, "doLayoutAnim end")
    }

    /**
     * Called by loadItemImage only for items whose image list is not empty.
     */
    abstract fun getImageUrl(context: Context, itemBean: NewsFeedItemBean): String

    /**
     * Loads the item's first image into the widget's image view, rounded by radius when it is set.
     * The Glide request is started on the main thread, as Glide requires, since the widgets refresh
     * on TaskExecutor too.
     */
    fun loadItemImage(
        context: Context,
        widgetViews: RemoteViews,
        appWidgetId: Int,
        imageViewId: Int,
        item: NewsFeedItemBean,
        imageWidth: Int,
        imageHeight: Int,
        radius: Int = 0
    ) {
        // Items without images return here and leave the image view as it was.
        if (item.imgs.isNotEmpty() && item.imgs.size > 0) {
            val url = getImageUrl(context, item)
            // Only the application context is captured by the posted task, so Glide ties the
            // request to the application's lifetime rather than to the caller's context.
            val appContext = context.applicationContext
            Handler(Looper.getMainLooper()).post {
                // A radius of 0 or less loads the bitmap without rounding.
                val request = Glide.with(appContext).asBitmap().load(url)
                (if (radius > 0) request.transform(RoundedCorners(radius)) else request)
                    .into(AppWidgetTarget(appContext, imageWidth, imageHeight, imageViewId, widgetViews, appWidgetId))
            }
        }
    }
}
