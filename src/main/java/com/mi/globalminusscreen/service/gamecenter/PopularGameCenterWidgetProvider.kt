/*
 * Drives the popular-game widget whose items sit in a grid. updateWidget binds the grid to
 * PopularGameRemoteViewsService and gives all cells one shared click PendingIntent template.
 * onReceive handles the broadcasts that come back. The MIUI update action re-renders the grid only
 * when MIUI widgets are enabled. The item-click action is debounced and passed to
 * ItemClickHandler. A change of widget ids only asks DeepLinkRouter to refresh game data and does
 * not redraw anything.
 */
package com.mi.globalminusscreen.service.gamecenter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import util.AppLog
import app.utils.CommonUtils
import app.service.ItemClickHandler
import router.DeepLinkRouter

class PopularGameCenterWidgetProvider : BaseAppWidgetProvider() {
    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
        MethodRecorder.i(2784)
        // The layout is inflated under this application's package name, so it resolves against the
        // app's own resources: pa_app_widget_popular_game (2131624668 is the e-commerce DPA 4x2 layout).
        val remoteViews = RemoteViews(PAApplication.instance.packageName, R.layout.pa_app_widget_popular_game)
        val remoteViewsService =
            Intent(context, PopularGameRemoteViewsService::class.java)
        // The widget id rides on the service intent, which reaches PopularGameRemoteViewsFactory
        // through onGetViewFactory, so the factory knows which instance it is filling.
        remoteViewsService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        remoteViews.setRemoteAdapter(R.id.gridViewPopularGame, remoteViewsService)

        // The action string here is the same one onReceive treats as an item click, so taps on
        // grid cells come back to this provider.
        val actionIntentTemplate =
            AppUtils.buildWidgetActionIntent(context, PopularGameCenterWidgetProvider::class.java, appWidgetId, "populargame.action.POPULAR_GAME_ITEM_CLICK")
        val updatePendingIntent = AppUtils.createPendingIntent(context, actionIntentTemplate, 200)
        remoteViews.setPendingIntentTemplate(R.id.gridViewPopularGame, updatePendingIntent)
        // When appWidgetManager is null, the views are built but never pushed.
        appWidgetManager?.updateAppWidget(appWidgetId, remoteViews)
        MethodRecorder.o(2784)
    }

    override fun onWidgetIdsUpdated(context: Context, appWidgetIds: IntArray) {
        MethodRecorder.i(2785)
        DeepLinkRouter.refreshGameData()
        MethodRecorder.o(2785)
    }

  override fun onReceive(context: Context, intent: Intent) {
    EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/gamecenter/PopularGameCenterWidgetProvider", "onReceive")
    MethodRecorder.i(2786)
    LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/gamecenter/PopularGameCenterWidgetProvider", "onReceive")
    super.onReceive(context, intent)

    val action = intent.action
    AppLog.logDebug("Widget-Utilities", " onReceive : action = $action")

    when (action) {
      "miui.appwidget.action.APPWIDGET_UPDATE" -> {
        // Update broadcasts are ignored unless MIUI widgets are enabled. When they are handled,
        // the ids come from the broadcast extra, and only the grid view is named for
        // dispatchUpdate.
        if (AppUtils.isMiuiWidgetEnabled()) {
          dispatchUpdate(context, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS), R.id.gridViewPopularGame, true)
        }
      }

      "populargame.action.POPULAR_GAME_ITEM_CLICK" ->{
        // Taps that come too fast are dropped. This early return must close the trace and method
        // record itself, because the shared closing calls at the end are skipped.
        if(CommonUtils.isDebounced() || context == null){
          LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/gamecenter/PopularGameCenterWidgetProvider", "onReceive")
          MethodRecorder.o(2786)
          return
        }
        // setClass only changes the target component. The extras and action that came through the
        // template stay on the intent ItemClickHandler receives.
        intent.setClass(context,ItemClickHandler::class.java)
        ItemClickHandler.dispatchItemClick(context,intent)
      }
    }
    LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/gamecenter/PopularGameCenterWidgetProvider", "onReceive")
    MethodRecorder.o(2786)
  }

}
