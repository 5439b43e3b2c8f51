/*
 * Draws a fallback app widget whose background tap broadcasts a GO_TO_PICKER intent back to this
 * same provider, and handles that broadcast by starting ItemClickHandler. Update actions caught in
 * onReceive forward their widget ids to onUpdate. Drawing is skipped while the privacy flow is
 * still needed or the context is null. A shared companion counter supplies the click PendingIntent
 * request codes.
 */
package com.mi.globalminusscreen.service.operation.fill

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.mibefen.sdk.R
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

import app.service.ItemClickHandler


import app.util4.Logger2

import app.util6.FloatingWindowUtils

import app.picker4.WidgetUtils

class OperationFillWidgetProvider : BaseAppWidgetProvider() {
    /**
     * Builds the fallback RemoteViews for one widget id and pushes it, and every exit path calls
     * MethodRecorder.o(3941) to close the i(3941) opened on entry.
     */
    override fun updateWidget(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
        MethodRecorder.i(3941)
        // The check keeps the source lookup and string building out of non-debug runs.
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(
                "OperationFillWidgetProvider",
                "updateAppWidget : appWidgetId = $appWidgetId, location = ${WidgetUtils.getWidgetSource(appWidgetId)}"
            )
        }
        // Returning here leaves the widget undrawn by this call until a later update runs after
        // consent.
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.error("OperationFillWidgetProvider", "need agree privacy.")
            MethodRecorder.o(3941)
            return
        }
        if (context == null) {
            MethodRecorder.o(3941)
            return
        }
        val packageName = context.packageName
        MethodRecorder.i(3940)
        MethodRecorder.o(3940)

        val remoteViews = RemoteViews(packageName, R.layout.pa_app_widget_fallback)
        // Post-increment hands out the current value, so the first draw uses 200 and leaves 201
        // for the next.
        remoteViews.setOnClickPendingIntent(
            R.id.background,
            AppUtils.getBroadcastPendingIntent(
                context, AppUtils.createWidgetIntent(
                    context,
                    OperationFillWidgetProvider::class.java,
                    appWidgetId,
                    "com.mi.globalminusscreen.action.GO_TO_PICKER"
                ),
                requestCode++
            )
        )
        // A null manager skips the push silently.
        appWidgetManager?.updateAppWidget(appWidgetId, remoteViews)
        MethodRecorder.o(3941)
    }

    override fun onReceive(context: Context, intent: Intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/operation/fill/OperationFillWidgetProvider", "onReceive")
        MethodRecorder.i(3942)
        LifeCycleRecorder.onTraceBegin(
            4,
            "com/mi/globalminusscreen/service/operation/fill/OperationFillWidgetProvider",
            "onReceive"
        )
        // The base class sees the intent first, and the dispatch below then adds this provider's
        // own handling.
        super.onReceive(context, intent)
        val action = intent.action
        Logger2.logConcat("   onReceive : action = ", action, "   ", "OperationFillWidgetProvider")
        when (action) {
            "miui.appwidget.action.APPWIDGET_UPDATE", "android.appwidget.action.APPWIDGET_UPDATE" -> {
                // An update intent with no id array in its extras redraws nothing.
                val appWidgetIds = intent.getIntArrayExtra("appWidgetIds")
                if (appWidgetIds != null) {
                    onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
                }
            }
            "com.mi.globalminusscreen.action.GO_TO_PICKER" -> {
                // On a repeated tap the trace and method record are closed here too, so begin and
                // end calls stay paired.
                if (FloatingWindowUtils.isDoubleClick()) {
                    LifeCycleRecorder.onTraceEnd(
                        4,
                        "com/mi/globalminusscreen/service/operation/fill/OperationFillWidgetProvider",
                        "onReceive"
                    )
                    MethodRecorder.o(3942)
                    return
                }
                if (context != null) {
                    // The received broadcast intent is handed on to ItemClickHandler.
                    app.util3.AppUtils.startIntent(intent, context, ItemClickHandler::class.java, intent)
                }
            }
        }
        // Closes the trace for every action, including ones that match no branch.
        LifeCycleRecorder.onTraceEnd(
            4,
            "com/mi/globalminusscreen/service/operation/fill/OperationFillWidgetProvider",
            "onReceive"
        )
        MethodRecorder.o(3942)
    }

    companion object {
        // Incremented on every update so each click PendingIntent gets its own request code.
        @JvmField
        var requestCode = 200
    }
}
