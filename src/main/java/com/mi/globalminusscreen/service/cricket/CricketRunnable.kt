/*
 * Runs one of four unrelated tasks, picked by mode, and the same five fields carry a different
 * meaning in each. In mode 0, primary and secondary are the source and target widget ids. In mode
 * 1 they are passed straight to MamlAccessHelper.d. In mode 2 they are the vertical and horizontal
 * growth of a touch area. In any other mode they are ids passed to PickerStatHelper. Each branch
 * casts obj and extra to the type it needs, so a caller has to pair the mode with matching objects
 * or run throws ClassCastException.
 */
package com.mi.globalminusscreen.service.cricket

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.TouchDelegate
import android.view.View

import app.stat.PickerStatHelper
import app.ads.Strings
import util.AppLog

import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.miui.maml.util.MamlAccessHelper
import com.miui.ixnefen.block.core.MethodRecorder

import kotlin.jvm.internal.Ref

/**
 * Cricket module runnable, its work is chosen by [mode]:
 * 0 copies a widget's cached cricket data from one id to another and updates the widget,
 * 1 forwards to [MamlAccessHelper],
 * 2 widens the touch area of a view,
 * any other value resolves and caches a widget id.
 */
class CricketRunnable(
    @JvmField val primary: Int,
    @JvmField val obj: Any?,
    @JvmField val extra: Any?,
    @JvmField val secondary: Int,
    @JvmField val mode: Int
) : Runnable {

    override fun run() {
        val id = mode
        if (id == 0) {
            val r = CricketWidgetProvider.pendingIntentRequestCode

            val provider = obj as CricketWidgetProvider

            val key = "cricket_fav_tournament_" + primary
            // Mode 0 copies anything only when the source id has a non-empty favourite tournament
            // entry. With null or empty data nothing is written and the widget is not updated.
            val data: String? = com.bumptech.glide.PrefHelpers.getString(key)

            if (!TextUtils.isEmpty(data)) {
                // sync favourite tournament data
                val targetMtKey: String =
                    "cricket_fav_tournament_" + secondary

                com.bumptech.glide.PrefHelpers.putString(
                    targetMtKey,
                    data
                )
                AppLog.logDebug(
                    "Cricket-Provider",
                    "mapIds: sync fav tournamet data from id [" + primary + "] to [" + secondary + "], data : " + data
                )

                // sync match list
                val oriMatchKey =
                    "cricket_match_list_" + primary
                // The match list is copied on its own terms. If it is empty, the tournament copy
                // and the widget update still happen.
                val oriMatchListValue = com.bumptech.glide.PrefHelpers.getString(oriMatchKey)

                if (!TextUtils.isEmpty(oriMatchListValue)) {
                    val targetMatchListKey: String =
                        "cricket_match_list_" + secondary
                    com.bumptech.glide.PrefHelpers.putString(
                        targetMatchListKey,
                        oriMatchListValue
                    )
                    // The debug check skips building the log text when debug logging is off.
                    if (AppLog.isDebugEnabled()) {
                        LogUtils2.logAppendedString(
                            Strings.concat(
                                primary,
                                "mapIds: sync match list from id [",
                                secondary,
                                "] to [",
                                "], data : "
                            ), oriMatchListValue, "Cricket-Provider"
                        )
                    }
                }
                // extra must be a Context here. The widget with id secondary is redrawn from the
                // copied entries; for example, primary 5 and secondary 9 copy
                // cricket_fav_tournament_5 into cricket_fav_tournament_9 and then update widget 9.
                provider.updateWidget(
                    (extra as Context),
                    AppWidgetManager.getInstance((extra as Context)), secondary
                )
            }
        } else if (id == 1) {
            val view = extra as View
            MamlAccessHelper.d(obj as MamlAccessHelper, view, primary, secondary)
        } else if (id != 2) {
            MethodRecorder.i(8681)
            val legacyProviders = PickerStatHelper.excludedProviders
            // The resolved id is handed back through the IntRef in obj, so the caller reads the
            // result from intRef.element after run.
            val originWidgetId = PickerStatHelper.getOriginWidgetId(primary, secondary)
            val intRef = obj as Ref.IntRef
            intRef.element = originWidgetId
            // If PickerStatHelper rejects the origin id, secondary is used instead.
            if (PickerStatHelper.isInvalidId(originWidgetId)) {
                intRef.element = secondary
            }
            // A session is saved only for an id that has none yet, so an existing session is kept.
            // extra must be a String on this path.
            if (PickerStatHelper.widgetSessions[intRef.element] == null) {
                PickerStatHelper.saveSession(intRef.element, extra as String)
            }
            MethodRecorder.o(8681)
        } else {
            MethodRecorder.i(8112)
            val rect = Rect()
            val target = obj as View
            // getHitRect gives the target's bounds in its parent's coordinates. primary widens
            // them vertically and secondary horizontally; for example, 0,0,100,40 with primary 10
            // and secondary 20 becomes -20,-10,120,50.
            target.getHitRect(rect)
            rect.top -= primary
            rect.bottom += primary
            rect.left -= secondary
            rect.right += secondary
            // the delegate goes to the given view, or to the target's parent when none is given
            val delegateParent: Any? = (extra as View?) ?: target.parent
            // Nothing is installed when the chosen parent is not a View, such as a detached target
            // with no parent. Otherwise the new delegate replaces any delegate that parent already
            // had.
            if (delegateParent is View) {
                val touchDelegate: TouchDelegate = TouchDelegate(rect, target)
                delegateParent.touchDelegate = touchDelegate
            }
            MethodRecorder.o(8112)
        }
    }

    /**
     * Maps maml to obj and view to extra, and fixes mode 1.
     */
    constructor(maml: MamlAccessHelper, view: View, primary: Int, secondary: Int) : this(primary, maml, view, secondary, 1)
}
