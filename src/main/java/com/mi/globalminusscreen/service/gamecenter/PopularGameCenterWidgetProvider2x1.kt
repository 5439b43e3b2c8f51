/*
 * Renders the three-slot popular-game widget from the first three entries of
 * DeepLinkRouter.getPopularGames(). It draws one icon per slot, attaches a click PendingIntent to
 * each slot, and pushes everything in one updateAppWidget call. Slots do not follow list order:
 * left shows entry 1, middle shows entry 0 and right shows entry 2. onReceive redraws every id
 * named in the MIUI update broadcast through onUpdate and forwards debounced item clicks to
 * ItemClickHandler. A change of widget ids only refreshes game data.
 */
package com.mi.globalminusscreen.service.gamecenter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.RemoteViews
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.util.ImageUtil
import app.service.ItemClickHandler
import router.DeepLinkRouter
import app.utils.CommonUtils

class PopularGameCenterWidgetProvider2x1 : BaseAppWidgetProvider(){
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
        MethodRecorder.i(2765)

            // pa_app_widget_popular_game_2x1, the layout the picker's preview of this widget inflates
            // (2131624669 is the e-commerce DPA 4x4 layout).
            val views = RemoteViews(PAApplication.instance.packageName, R.layout.pa_app_widget_popular_game_2x1)
            // The list is read once and reused by both the icon step and the click step, so both
            // work from the same entries.
            val popularData = DeepLinkRouter.getPopularGames()
            MethodRecorder.i(2766)

            // A null list or one with fewer than three entries skips every icon, because indices 0
            // to 2 are read below without further checks. In that case the layout is pushed
            // without icons.
            if (!popularData.isNullOrEmpty() && popularData.size >=3 ){
                // When the entry's docid equals this fixed id, a packaged drawable named by
                // resource id replaces the URL load. It is drawn with the same three dimensions
                // the URL path uses for that slot.
                if ( TextUtils.equals(popularData[1].docid,"40aa2f98fca04312ba6e6b7c17070366")){//特殊处理
                    ImageUtil.displayWidgetIdImage(2131231874, context, R.id.iv_game_left_new,views,context.resources.getDimensionPixelOffset(R.dimen.dp_336),context.resources.getDimensionPixelOffset(R.dimen.dp_336), context.resources.getDimensionPixelOffset(R.dimen.dp_56))

                }else{
                    // The left and right slots share dp_336 for both sizes and dp_56 for the third
                    // dimension. The middle slot instead uses dp_40 and dp9.
                    ImageUtil.displayWidgetUrlImage(popularData[1].icon, context,
                        R.id.iv_game_left_new, views,context.resources.getDimensionPixelOffset(R.dimen.dp_336), context.resources.getDimensionPixelOffset(R.dimen.dp_336),context.resources.getDimensionPixelOffset(R.dimen.dp_56))
                }
                // Middle slot: entry 0, with its own fixed docid check and its own drawable.
                if ( TextUtils.equals(popularData[0].docid,"bbabce54c18b4d8b9c840359ba56ba80")){//特殊处理
                    ImageUtil.displayWidgetIdImage(2131231873, context, R.id.iv_game_mid_new,views,context.resources.getDimensionPixelOffset(R.dimen.dp_40),context.resources.getDimensionPixelOffset(R.dimen.dp_40),context.resources.getDimensionPixelOffset(R.dimen.dp9))
                }else{
                ImageUtil.displayWidgetUrlImage(popularData[0].icon, context,
                    R.id.iv_game_mid_new, views,context.resources.getDimensionPixelOffset(R.dimen.dp_40), context.resources.getDimensionPixelOffset(R.dimen.dp_40),context.resources.getDimensionPixelOffset(R.dimen.dp9))
                }
                // Right slot: entry 2, following the same pattern and dimensions as the left slot.
                if ( TextUtils.equals(popularData[2].docid,"67c33f33b838481cba0f25194557a87f")){//特殊处理
                    ImageUtil.displayWidgetIdImage(2131231875, context, R.id.iv_game_right_new,views,context.resources.getDimensionPixelOffset(R.dimen.dp_336),context.resources.getDimensionPixelOffset(R.dimen.dp_336),context.resources.getDimensionPixelOffset(R.dimen.dp_56))
                }else{
                ImageUtil.displayWidgetUrlImage(popularData[2].icon, context,
                    R.id.iv_game_right_new, views,context.resources.getDimensionPixelOffset(R.dimen.dp_336), context.resources.getDimensionPixelOffset(R.dimen.dp_336),context.resources.getDimensionPixelOffset(R.dimen.dp_56))
                }
            }
            MethodRecorder.o(2766)

            MethodRecorder.i(2767)

            // This is the same three-entry guard as above. When it fails, no slot gets a click
            // PendingIntent.
            if (!popularData.isNullOrEmpty() && popularData.size >=3) {
                    // Each slot's intent carries the entry shown in that slot and a position
                    // label. The label matches the number passed to createPendingIntent: left is
                    // entry 1 with "2", middle is entry 0 with "1", right is entry 2 with "3".
                    val pendingIntentLeft = DeepLinkRouter.buildClickIntent(context, appWidgetId,popularData[1],"2")
                    views.setOnClickPendingIntent(R.id.rl_game_left, AppUtils.createPendingIntent(context,pendingIntentLeft,
                        2))
                    val pendingIntentMid = DeepLinkRouter.buildClickIntent(context, appWidgetId,popularData[0],"1")
                    views.setOnClickPendingIntent(R.id.rl_game_mid, AppUtils.createPendingIntent(context,pendingIntentMid,
                        1))
                    val pendingIntentRight = DeepLinkRouter.buildClickIntent(context, appWidgetId,popularData[2],"3")
                    views.setOnClickPendingIntent(R.id.rl_game_right, AppUtils.createPendingIntent(context,pendingIntentRight,
                        3))
            }
            MethodRecorder.o(2767)

            // A null manager leaves the widget as it was, even though the views were fully built.
            appWidgetManager?.updateAppWidget(appWidgetId, views)
        MethodRecorder.o(2765)
    }
    override fun onWidgetIdsUpdated(context: Context, appWidgetIds: IntArray) {
        MethodRecorder.i(2768)
        // Only the game data is refreshed here. Nothing is redrawn when the set of widget ids
        // changes.
        DeepLinkRouter.refreshGameData()
        MethodRecorder.o(2768)
    }
    override fun onReceive(context: Context, intent: Intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/gamecenter/PopularGameCenterWidgetProvider2x1", "onReceive")
        MethodRecorder.i(2769)
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/gamecenter/PopularGameCenterWidgetProvider2x1", "onReceive")
        super.onReceive(context, intent)
        val action: String? = intent.action
        // This branch does not check whether MIUI widgets are enabled. It goes through onUpdate
        // with the ids from the broadcast extra and the manager for this context.
        if ("miui.appwidget.action.APPWIDGET_UPDATE" == action) {
            val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            onUpdate(context, appWidgetManager, appWidgetIds)

        }else if ("populargame.action.POPULAR_GAME_ITEM_CLICK" == action){
            // Taps that come too fast return early. The trace and method record are closed here,
            // because the closing calls at the end of the method are skipped.
            if(CommonUtils.isDebounced() || context == null){
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/gamecenter/PopularGameCenterWidgetProvider2x1", "onReceive")
                MethodRecorder.o(2769)
                return
            }
            // Only the target class changes. The action and extras the tap carried reach
            // ItemClickHandler unchanged.
            intent.setClass(context,ItemClickHandler::class.java)
            ItemClickHandler.dispatchItemClick(context,intent)
        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/gamecenter/PopularGameCenterWidgetProvider2x1", "onReceive")
        MethodRecorder.o(2769)
    }
}
