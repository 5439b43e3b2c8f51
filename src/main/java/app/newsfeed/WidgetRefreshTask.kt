/*
 * Refreshes a news widget for one appWidgetId each time it is invoked, choosing by mode between
 * the classic news provider (mode 0) and the 4x2 provider (any other mode). Both paths save the
 * provider's shared index as the widget's item count, build RemoteViews from a style-dependent
 * layout, show a refresh icon, wire the button clicks and let the provider fill content for that
 * style. Mode 0 picks among the simple, A and B layouts from the simple-mode flag and the stored
 * newsStyle, then schedules an auto-scroll task. The other path takes its style from
 * NewsFeedStyleHelper and adjusts a menu area first.
 */
package app.newsfeed

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.autoscroll.AutoScrollTask
import logging.Logger
import app.util4.TaskExecutor
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider4x2
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProviderBase
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 刷新 widget 界面并记录 itemCount。
 * mode 为 0 时处理 DraneNiaProvider 并延迟启动自动轮播，否则处理 DraneNiaProvider4x2。
 */
internal class WidgetRefreshTask(
    private val context: Context,
    private val appWidgetId: Int,
    private val provider: DraneNiaProviderBase,
    private val sourceId: Int,
    private val mode: Int
) : Function0<Any?> {

    /**
     * mode 0 requires provider to be a DraneNiaProvider, and any other mode requires a
     * DraneNiaProvider4x2. Otherwise the casts below throw ClassCastException.
     */
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // The index is read from DraneNiaProvider's companion and stored as this widget's
                // item count.
                val currentIndex: Int = DraneNiaProvider.pageIndex
                MethodRecorder.i(3285)
                Logger.d(TAG_NEWSFEED, "appWidgetId == refreshWidgetId: true")
                NewsFeedUtils.obtain(context)
                    .putItemCount(appWidgetId, currentIndex)
                val newsStyle: Int = NewsFeedUtils.obtain(context).newsStyle
                // Simple mode overrides newsStyle. Otherwise 1 selects style A and any other value
                // selects style B. The refresh icon and the refresh call below repeat this
                // three-way choice, so all three must change together.
                val layoutId: Int = when {
                    AppUtils.isSimpleMode() -> R.layout.news_style_simple_layout
                    newsStyle == 1 -> R.layout.news_style_a_layout
                    else -> R.layout.news_style_b_layout
                }

                val views = RemoteViews(context.packageName, layoutId)
                val newsProvider = provider as DraneNiaProvider
                newsProvider.showLoadingView(context, views)
                if (AppUtils.isSimpleMode()) {
                    views.setImageViewResource(
                        R.id.refresh_btn,
                        R.drawable.news_fresh_simple_selector
                    )
                } else if (newsStyle == 1) {
                    views.setImageViewResource(
                        R.id.refresh_btn,
                        R.drawable.news_fresh_btn_selector
                    )
                } else {
                    views.setImageViewResource(
                        R.id.refresh_btn,
                        R.drawable.news_fresh_btn_selector_b
                    )
                }
                // Click intents are set after the loading view and icon and before the content
                // refresh, all on the same RemoteViews.
                DraneNiaProvider.setButtonClick(sourceId, context, views)
                if (AppUtils.isSimpleMode()) {
                    newsProvider.refreshStyleSimple(sourceId, context, views)
                } else if (newsStyle == 1) {
                    newsProvider.refreshStyleA(sourceId, context, views)
                } else {
                    newsProvider.refreshStyleB(sourceId, context, views)
                }
                // Auto-scroll starts 1000 ms later, and only on the mode 0 path.
                TaskExecutor.runDelayed(AutoScrollTask(sourceId, appWidgetId), 1000L)
                MethodRecorder.o(3285)
            }

            else -> {
                // The 4x2 path stores DraneNiaProvider4x2's displayIndex as the item count
                // instead.
                val currentIndex: Int = DraneNiaProvider4x2.displayIndex
                MethodRecorder.i(3408)
                Logger.d(TAG_NEWSFEED_4x2, "appWidgetId == refreshWidgetId: true")
                NewsFeedUtils.obtain(context)
                    .putItemCount(appWidgetId, currentIndex)
                val layoutId = NewsFeedStyleHelper.getLayoutId(
                    DraneNiaProvider4x2::class.java.name
                )
                val rv = RemoteViews(context.packageName, layoutId)
                val style =
                    NewsFeedStyleHelper.getProviderStyle(DraneNiaProvider4x2::class.java.name)
                val provider4x2 = provider as DraneNiaProvider4x2
                // The menu container is emptied before a child is added. news_2_2 adds a single
                // icon and makes the menu visible, news_1_2 adds a double icon without changing
                // visibility, and other styles leave the menu as it was.
                if (style == "news_2_2") {
                    MethodRecorder.i(3393)
                    rv.removeAllViews(R.id.news_style_1_menu)
                    val view =
                        RemoteViews(context.packageName, R.layout.news_style_1_item_icon_small)
                    view.setImageViewResource(
                        R.id.item_show_icon,
                        if (AppUtils.isSimpleMode()) R.drawable.news_feed_simple_btn else R.drawable.news_forward_button
                    )
                    rv.addView(R.id.news_style_1_menu, view)
                    rv.setViewVisibility(R.id.news_style_1_menu, View.VISIBLE)
                    MethodRecorder.o(3393)
                } else if (style == "news_1_2") {
                    MethodRecorder.i(3392)
                    rv.removeAllViews(R.id.news_style_1_menu)
                    val view =
                        RemoteViews(context.packageName, R.layout.news_style_1_item_double_small)
                    view.setImageViewResource(
                        R.id.item_show_double_icon_1,
                        R.drawable.news_forward_button_b
                    )
                    rv.addView(R.id.news_style_1_menu, view)
                    MethodRecorder.o(3392)
                }
                rv.setImageViewResource(
                    R.id.refresh_btn,
                    NewsFeedStyleHelper.getPlaceholderImageRes(DraneNiaProvider4x2::class.java.name)
                )
                DraneNiaProvider4x2.setButtonClickIntents(sourceId, context, rv)
                // The style is looked up again here. The 4x2 provider can also get news_2_1 or
                // news_1_1, and neither binds any content in this when.
                when (NewsFeedStyleHelper.getProviderStyle(DraneNiaProvider4x2::class.java.name)) {
                    "news_2_2" -> provider4x2.refreshSingleItemStyle(
                        appWidgetId,
                        context,
                        rv
                    )

                    "news_1_2" -> provider4x2.refreshDoubleItemStyle(
                        appWidgetId,
                        context,
                        rv
                    )
                }
                MethodRecorder.o(3408)
            }
        }
        // Both modes end by returning Unit.
        return kotlin.Unit
    }

    companion object {
        private const val TAG_NEWSFEED: String = "Widget-NewsFeedProvider"
        private const val TAG_NEWSFEED_4x2: String = "Widget-DraneNiaProvider4x2"
    }
}
