/*
 * Runs one of four small jobs chosen by type, so each can be executed or posted as a Runnable. The
 * jobs are: copying one widget's saved cricket preferences to another widget id and redrawing it,
 * forwarding a view and two sizes to MamlAccessHelper.d, resolving a widget id into a caller's
 * Ref.IntRef, or widening a view's touch area through a TouchDelegate. The constructors only store
 * fields, and nothing happens until run. What target, extra, value1 and value2 mean depends on
 * type.
 */
package com.mi.globalminusscreen.service.cricket

import dramerex.ic_2
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.TouchDelegate
import android.view.View
import logging.LogHelper
import com.miui.maml.util.MamlAccessHelper
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref
import util.AppLog
import widgetid.WidgetIdMapper

class CricketTask : Runnable {
    val type: Int
    val target: Any?
    val value1: Int
    val value2: Int
    val extra: Any?

    constructor(value1: Int, target: Any?, extra: Any?, value2: Int, type: Int) {
        this.type = type
        this.target = target
        this.value1 = value1
        this.value2 = value2
        this.extra = extra
    }

    /**
     * Builds a TYPE_D task: the helper becomes target, the view becomes extra, and width and
     * height become value1 and value2 for the call in run.
     */
    constructor(target: MamlAccessHelper?, view: View?, width: Int, height: Int) {
        type = TYPE_D
        this.target = target
        extra = view
        value1 = width
        value2 = height
    }

    override fun run() {
        when (type) {
            // Copies from widget id value1 to value2. The match list is copied and the widget
            // redrawn only when a favourite tournament was found, so an empty one leaves both ids
            // untouched.
            TYPE_3 -> {
                val provider = target as CricketWidgetProvider
                val favTournament =
                    com.bumptech.glide.PrefHelpers.getString("cricket_fav_tournament_" + value1)
                if (!TextUtils.isEmpty(favTournament)) {
                    com.bumptech.glide.PrefHelpers.putString("cricket_fav_tournament_" + value2, favTournament)
                    AppLog.debug(
                        "Cricket-Provider",
                        "mapIds: sync fav tournamet data from id [" + value1 + "] to [" + value2 + "], data : " + favTournament
                    )
                    val matchList =
                        com.bumptech.glide.PrefHelpers.getString("cricket_match_list_" + value1)
                    if (!TextUtils.isEmpty(matchList)) {
                        com.bumptech.glide.PrefHelpers.putString("cricket_match_list_" + value2, matchList)
                        if (AppLog.isDebugEnabled()) {
                            LogHelper.log(
                                ic_2.r(value1, value2, "mapIds: sync match list from id [", "] to [", "], data : "),
                                matchList,
                                "Cricket-Provider"
                            )
                        }
                    }
                    // extra must be a Context here, and the widget redrawn is the destination id
                    // value2.
                    val context = extra as Context?
                    provider.updateWidget(context, AppWidgetManager.getInstance(context), value2)
                }
            }
            TYPE_D -> {
                val view = extra as View?
                MamlAccessHelper.d(
                    target as MamlAccessHelper?, view, value1, value2
                )
            }
            TYPE_C -> {
                MethodRecorder.i(5719)
                // If the mapped id is invalid, the result falls back to value2.
                val mappedId = WidgetIdMapper.getMappedId(value1, value2)
                // target must be a Ref.IntRef, and the caller reads the resolved id from it after
                // run returns.
                val ref = target as Ref.IntRef
                ref.element = mappedId
                if (WidgetIdMapper.isInvalidId(mappedId)) {
                    ref.element = value2
                }
                // Adds info under the resolved id, with extra as its string, only when none
                // exists, so repeated runs don't replace it.
                if (WidgetIdMapper.widgetInfoMap.get(ref.element) == null) {
                    WidgetIdMapper.addWidgetInfo(ref.element, extra as String?)
                }
                MethodRecorder.o(5719)
            }
            else -> {
                // Enlarges the touch area of the target view through its parent
                MethodRecorder.i(4113)
                val rect = Rect()
                val view = target as View
                view.getHitRect(rect)
                // value1 widens the hit rect vertically and value2 horizontally, on both sides.
                // For example, a rect (10, 20, 50, 60) with value1 8 and value2 4 becomes (6, 12,
                // 54, 68).
                rect.top -= value1
                rect.bottom += value1
                rect.left -= value2
                rect.right += value2
                // A parent passed in extra wins; otherwise the view's own parent is used. If that
                // is not a View, no delegate is set.
                var parent: Any? = extra as View?
                if (parent == null) {
                    parent = view.parent
                }
                if (parent is View) {
                    // A View holds a single TouchDelegate, so this replaces any delegate set on
                    // the parent before.
                    parent.touchDelegate = TouchDelegate(rect, view)
                }
                MethodRecorder.o(4113)
            }
        }
    }

    companion object {
        /**
         * These values pick a branch in run, and any other value takes the touch-area branch.
         */
        const val TYPE_3 = 0
        const val TYPE_D = 1
        const val TYPE_C = 2
    }
}
