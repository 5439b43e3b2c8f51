/*
 * Picks the factory that fills the cricket widget's collection, keyed on the integer from
 * getCricketUiStyle(). Styles 1 and 5 both get CricketRemoteViewsFactory, with 0 and 1 as its last
 * argument, and style 7 gets ScrollFeedFactory. Any other style throws when debug logging is on
 * and otherwise falls back to the style-1 factory. MethodRecorder.i/o calls with ids 13813 and
 * 4319 bracket the whole method.
 */
package com.mi.globalminusscreen.service.cricket

import android.content.Intent
import android.widget.RemoteViewsService
import com.bumptech.glide.getCricketUiStyle
import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.MethodRecorder
import logging.WidgetLog
import app.cricket.widget.CricketRemoteViewsFactory
import app.cricket.widget.ScrollFeedFactory

/**
 * Hands out the remote-views factory that matches the style value from getCricketUiStyle().
 */
class CricketRemoteViewsService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory {
        MethodRecorder.i(13813)
        WidgetLog.debug(TAG, "onGetViewFactory")
        val application = PAApplication.instance
        MethodRecorder.i(4319)
        val style = getCricketUiStyle()
        return when (style) {
            1 -> {
                CricketRemoteViewsFactory(application, intent, 0)
            }
            5 -> {
                CricketRemoteViewsFactory(application, intent, 1)
            }
            7 -> {
                ScrollFeedFactory(application, intent, 0)
            }
            else -> {
                // An unknown style only fails loudly while debug logging is enabled; with it off,
                // such a style silently renders like style 1.
                if (WidgetLog.isDebugEnabled()) {
                    // The also block below does not run when the exception is thrown, so record
                    // 4319 is closed here before throwing.
                    MethodRecorder.o(4319)
                    throw IllegalArgumentException("non support cricket style $style")
                } else {
                    CricketRemoteViewsFactory(application, intent, 0)
                }
            }
        }.also {
            // Runs after whichever factory was built and closes the two records in the reverse
            // order of opening, inner 4319 first.
            MethodRecorder.o(4319)
            MethodRecorder.o(13813)
        }
    }

    companion object {
        private const val TAG = "Cricket-RemoteViewsService"
    }
}
