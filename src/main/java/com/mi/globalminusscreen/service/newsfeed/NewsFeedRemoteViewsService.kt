/*
 * Supplies the factory that fills a news feed widget's remote views, building a WidgetStyleVariant
 * whose third argument depends on the provider style read from the intent's extra.
 */
package com.mi.globalminusscreen.service.newsfeed

import android.content.Intent
import android.widget.RemoteViewsService
import app.newsfeed.NewsFeedStyleHelper
import app.newsfeed.widget.WidgetStyleVariant
import com.miui.ixnefen.block.core.MethodRecorder

class NewsFeedRemoteViewsService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory? {
        MethodRecorder.i(3289)
        // A null intent skips the whole block, so the service returns a null factory.
        var view = intent?.let { intent ->
            applicationContext.run {
                MethodRecorder.i(3334)
                var view: RemoteViewsFactory? = null
                // The provider style is only resolved when the extra is present
                val style = intent.getStringExtra("appWidgetProvider")?.let { NewsFeedStyleHelper.getProviderStyle(it) }
                // Only "news_1_1" gives variant 1; "news_2_1", any other style and a missing extra
                // (null style) all fall to variant 0.
                when (style) {
                    "news_2_1" -> WidgetStyleVariant(this, intent, 0)
                    "news_1_1" -> WidgetStyleVariant(this, intent, 1)
                    else -> WidgetStyleVariant(this, intent, 0)
                }.also {
                    view = it
                }
                MethodRecorder.o(3334)
                view
            }
        }
        MethodRecorder.o(3289)
        return view
    }

}
