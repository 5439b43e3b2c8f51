/*
 * Runs one refresh of the 2x2 news widget each time it is invoked. It saves the provider's
 * currentIndex as the widget's item count, builds RemoteViews from the style's layout, shows the
 * loading view and the refresh icon, wires the button clicks, binds content for the configured
 * style and reports a refresh click. Each view step edits the same RemoteViews instance.
 */
package app.newsfeed

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import logging.Logger
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider2x2
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.TrackActivityNames
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 2x2 widget 刷新：记录 itemCount、按样式刷新界面，并上报刷新点击统计。
 */
internal class DraneNiaRefreshTask2x2(
    private val context: Context,
    private val appWidgetId: Int,
    private val intent: Intent,
    private val provider: DraneNiaProvider2x2,
    private val sourceId: Int
) : Function0<Unit> {

    override fun invoke() {
        val counter = DraneNiaProvider2x2.currentIndex
        MethodRecorder.i(3331)
        Logger.d(TAG2x2, "appWidgetId == refreshWidgetId: true")

        NewsFeedUtils.obtain(context).putItemCount(
            appWidgetId,
            DraneNiaProvider2x2.currentIndex
        )

        // Layout, refresh icon and style are each looked up from the 2x2 class name, and each
        // lookup reads the remote config again.
        val suffixLayoutId =
            NewsFeedStyleHelper.getLayoutId(DraneNiaProvider2x2::class.java.name)
        val views = RemoteViews(context.packageName, suffixLayoutId)
        provider.showLoadingView(context, views)

        views.setImageViewResource(
            R.id.refresh_btn,
            NewsFeedStyleHelper.getPlaceholderImageRes(DraneNiaProvider2x2::class.java.name)
        )
        DraneNiaProvider2x2.bindButtonClicks(sourceId, context, views)

        val style = NewsFeedStyleHelper.getProviderStyle(DraneNiaProvider2x2::class.java.name)
        // For this provider getProviderStyle returns only news_3_1 or news_3_2, so one of these
        // branches always binds content.
        when (style) {
            "news_3_1" -> provider.bindLayoutStyleOne(appWidgetId, context, views)
            "news_3_2" -> provider.bindLayoutStyleTwo(appWidgetId, context, views)
        }

        // The reported id comes from the intent's appWidgetId extra, or -1 if it is absent, not
        // from the constructor field.
        TrackReporter.trackWidgetClickSimple(
            "NewsFeedWidgetProvider2x2",
            intent.getIntExtra("appWidgetId", -1).toString(),
            "2_2",
            TrackActivityNames.newsActivityName,
            "app_vault",
            "refresh",
            "h5"
        )
        MethodRecorder.o(3331)
    }

    companion object {
        private const val TAG2x2 = "Widget-DraneNiaProvider2x2"
    }
}
