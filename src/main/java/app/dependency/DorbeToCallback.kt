/*
 * Handles the outcome of the asynchronous summer games request that TaskRunnable starts for
 * DorbeToManager. The failure path only clears DorbeToManager.loading. The success path also
 * caches the decoded DorbeToData as JSON under a region key, stores it in DorbeToManager and
 * advances the shared page counter. It then broadcasts a full-update intent to
 * DorbeToWidgetProvider, either for one widget or, with widget id -1, for every placed widget.
 * Both paths must clear loading, because requestData refuses to start while it is set.
 */
package app.dependency

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider
import com.mi.globalminusscreen.service.sports.data.DorbeToData
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder

import app.util4.DeviceUtils2
import app.util4.Logger2

/**
 * widgetId is either one app widget id or -1 for all widgets of DorbeToWidgetProvider; app serves
 * as the broadcast context only in the single-widget case.
 */
class DorbeToCallback(
    private val widgetId: Int,
    private val app: PAApplication
) : BaseRequestCallback() {
    /**
     * Failure path. The page counter and cached data stay as they were, so the next request asks
     * for the same page again.
     */
    override fun w(t: Throwable) {
        MethodRecorder.i(3637)
        DorbeToManager.loading = false
        MethodRecorder.i(2)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("SportsManager", "onFailCallBack " + t)
            } catch (e2: java.lang.Exception) {
                e2.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        MethodRecorder.o(3637)
    }

    /**
     * Success path. value may be null: then nothing is stored and page does not advance, but
     * loading is still cleared and the update broadcasts are still sent.
     */
    override fun x(value: Any?) {
        val result = value as DorbeToData?
        MethodRecorder.i(3636)
        DorbeToManager.loading = false
        if (result != null) {
            MethodRecorder.i(3528)
            // Uses the same region-suffixed key that DorbeToManager.getDorbeToData reads when its
            // in-memory copy is null. A serialization or storage failure is swallowed, so the
            // in-memory update below still happens.
            try {
                PrefHelpers.putString(
                    "summer_games_cache_" + DeviceUtils2.getCachedRegion(),
                    GsonUtil.toJson(result)
                )
            } catch (th: Throwable) {
            }
            MethodRecorder.o(3528)
            DorbeToManager.dorbeToData = result
            DorbeToManager.page = DorbeToManager.page + 1
            // page cycles through 1 to 99. For example, page 99 becomes 100 above and is reset
            // here to 1, so the next request sends page=1.
            if (DorbeToManager.page >= 100) {
                DorbeToManager.page = 1
            }
        }

        // -1 sends one explicit broadcast per placed widget of this provider, each carrying that
        // widget's id. If no widget is placed, nothing is sent.
        if (widgetId == -1) {
            MethodRecorder.i(3524)
            val context: Context = PAApplication.instance
            val componentName = ComponentName(
                context,
                DorbeToWidgetProvider::class.java
            )
            val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName)
            if (appWidgetIds == null || appWidgetIds.isEmpty()) {
                MethodRecorder.o(3524)
            } else {
                for (intValue in appWidgetIds) {
                    val intent = Intent("com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_FULLY_UPDATE")
                    intent.setComponent(componentName)
                    intent.putExtra("appWidgetId", intValue)
                    context.sendBroadcast(intent)
                }
                MethodRecorder.o(3524)
            }
        } else {
            val intent2 = Intent("com.mi.globalminusscreen.SUMMER_GAMES_WIDGET_FULLY_UPDATE")
            intent2.setComponent(
                ComponentName(
                    app,
                    DorbeToWidgetProvider::class.java
                )
            )
            intent2.putExtra("appWidgetId", widgetId)
            app.sendBroadcast(intent2)
        }

        // Serializes the stored data, which after a null result is still the previous value.
        MethodRecorder.i(2)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(
                    "SportsManager",
                    "onSuccess...." + GsonUtil.toJson(DorbeToManager.dorbeToData)
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        MethodRecorder.o(3636)
    }
}
