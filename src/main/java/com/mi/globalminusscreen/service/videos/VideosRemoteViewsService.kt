/*
 * Chooses the RemoteViewsFactory that fills a video widget's collection.
 * VideoStyleHelper.getUiStyle resolves the "appWidgetProvider" extra to a numeric style code, and
 * each code maps to one factory class; some codes share a class and differ only by a mode or style
 * argument. A few factories also get an icon size or item padding from resources, assigned in
 * apply right after construction. Codes with no case fall back to the plain
 * VideosRemoteViewsFactory.
 */
package com.mi.globalminusscreen.service.videos

import android.content.Intent
import android.widget.RemoteViewsService

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper

import logging.Logger

import videos.widget.NewScroll42Style14Factory
import videos.widget.NewScroll44Style24Factory
import videos.widget.ScrollCardStyle
import videos.widget.VideosMore44Factory
import videos.widget.VideosMoreFactory
import videos.widget.VideosNewScroll42Factory
import videos.widget.VideosNewScroll44Factory
import videos.widget.VideosNewScrollStyle12Factory
import videos.widget.VideosRemoteViewsFactory

open class VideosRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory? {
        Logger.d(TAG, "onGetViewFactory")
        val application = PAApplication.instance
        val providerName = intent.getStringExtra("appWidgetProvider")
        // With no provider extra the style stays null, which no case matches, so the fallback
        // factory is returned.
        val uiStyle = if (providerName != null) VideoStyleHelper.getUiStyle(providerName) else null
        return when (uiStyle) {
            11 -> VideosMoreFactory(application, intent)
            // Styles 12 and 13 share one factory class, and only the third argument, 0 or 1, tells
            // them apart.
            12 -> VideosNewScrollStyle12Factory(application, intent, 0)
            13 -> VideosNewScrollStyle12Factory(application, intent, 1)
            14 -> NewScroll42Style14Factory(application, intent)
                .apply {
                    iconSize =
                        application.resources.getDimensionPixelSize(R.dimen.module_video_service_item_finish_read_height)
                }
            111 -> VideosMoreFactory(application, intent, 2).apply {
                itemPadding =
                    application.resources.getDimensionPixelOffset(R.dimen.module_video_ui_3x1_horizontal_more_item_margin_5x1)
            }
            // The six 3x codes share VideosNewScroll42Factory and pass their own code as the last
            // argument.
            311 ->
                VideosNewScroll42Factory(application, intent, 311)
            312 ->
                VideosNewScroll42Factory(application, intent, 312)
            322 ->
                VideosNewScroll42Factory(application, intent, 322)
            323 ->
                VideosNewScroll42Factory(application, intent, 323)
            332 ->
                VideosNewScroll42Factory(application, intent, 332)
            333 ->
                VideosNewScroll42Factory(application, intent, 333)
            511 ->
                VideosMoreFactory(application, intent, 0).apply {
                    itemPadding =
                        application.resources.getDimensionPixelOffset(R.dimen.module_video_ui_3x1_horizontal_more_item_margin_5x1)
                }
            // Only the 4x4 provider can yield 521, 531 or 541, because the other branch of
            // getUiStyle rejects them.
            521 ->
                VideosMore44Factory(application, intent, 521)
            531 ->
                VideosMore44Factory(application, intent, 531)
            541 ->
                VideosMore44Factory(application, intent, 541)
            // 21 is also the value getUiStyle returns for the 4x4 provider when its config is
            // missing or rejected.
            21 ->
                VideosNewScroll44Factory(
                    application, intent, 0
                )
            22 ->
                ScrollCardStyle(application, intent, 0)
            23 ->
                ScrollCardStyle(application, intent, 1)
            24 -> NewScroll44Style24Factory(
                application, intent, 0
            ).apply {
                iconSize =
                    application.resources.getDimensionPixelSize(R.dimen.module_video_service_item_finish_read_height)
            }
            211 ->
                VideosNewScroll44Factory(
                    application, intent, 1
                ).apply {
                    itemPadding =
                        application.resources.getDimensionPixelOffset(R.dimen.module_video_ui_3x1_horizontal_more_item_margin_5x1)
                }
            else -> {
                Logger.e(VideoStyleHelper.TAG, "shouldn't be there.")
                VideosRemoteViewsFactory(application, intent)
            }
        }
    }

    companion object {
        private val TAG = "Videos-RemoteViewsService"
    }
}
