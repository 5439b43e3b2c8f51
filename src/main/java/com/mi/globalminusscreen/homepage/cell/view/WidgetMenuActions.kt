/*
 * Runs one side effect per accepted value, with the branch fixed by the integer given at
 * construction. The effects are: styling widget menu items, passing strings to ContextUtils,
 * shifting shortcut positions, tracking widget availability, reordering recent cards, reporting
 * search timing, running Runnables, or handing on a key. Each branch casts the value to its own
 * expected type, so a value of the wrong type throws ClassCastException. Some branches change
 * static state shared with other code, namely the WidgetSourceRegistry maps and
 * CardOrder.recentCards, and the timing branch reads the current ActiveSearchSession.
 * CallbackDispatcher uses branch 7 to run RecommendList items.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.content.SharedPreferences
import android.os.Bundle
import app.util.AppUtils
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.picker2.AppInfoLoader
import app.finder.widgetmenu.WidgetMenuItem
import app.search.adapter.CardOrder
import app.search.adapter.ResultEntry
import app.search.track.SearchStatsReporter
import session.ActiveSearchSession
import app.stat.PickerStatHelper
import app.util5.AppLogger
import util.ContextUtils
import widgetsource.WidgetSourceRegistry
import java.util.function.Consumer

/**
 * Here plateId is the branch selector, not a target object. Any value outside 0 to 8 falls to the
 * last branch, which expects a String.
 */
public class WidgetMenuActions(val plateId : Int) : Consumer<Any?> {


    /**
     * This constructor always selects branch 8.
     */
    constructor(preferences: SharedPreferences, key: String): this(8)

    override fun accept(t: Any?) {
        when(plateId){
            0 -> {
                val item = t as WidgetMenuItem
                // Modes 1 and 0 apply the same v2 padding, drawable padding and tint, differing
                // only in the MethodRecorder id. Any other mode shows the uninstall icon instead.
                when (item.mode) {
                    1 -> {
                        MethodRecorder.i(8187)
                        item.applyStyle()
                        val textView = item.textView
                        val context = textView.context
                        // Only start and end padding change; top and bottom keep the view's
                        // current values.
                        textView.setPadding(
                            context.resources.getDimensionPixelSize(R.dimen.widget_menu_item_padding_start_v2),
                            textView.paddingTop,
                            context.resources.getDimensionPixelSize(R.dimen.widget_menu_item_padding_end_v2),
                            textView.paddingBottom,
                        )
                        textView.compoundDrawablePadding =
                            context.resources.getDimensionPixelSize(R.dimen.widget_menu_item_drawable_padding_v2)
                        // compoundDrawables holds four slots (left, top, right, bottom). Empty
                        // slots are null and skipped.
                        for (drawable in textView.compoundDrawables) {
                            drawable?.setTint(context.getColor(R.color.widget_menu_item_tint_v2))
                        }
                        MethodRecorder.o(8187)
                    }

                    0 -> {
                        MethodRecorder.i(8199)
                        item.applyStyle()
                        val textView = item.textView
                        val context = textView.context
                        textView.setPadding(
                            context.resources.getDimensionPixelSize(R.dimen.widget_menu_item_padding_start_v2),
                            textView.paddingTop,
                            context.resources.getDimensionPixelSize(R.dimen.widget_menu_item_padding_end_v2),
                            textView.paddingBottom,
                        )
                        textView.compoundDrawablePadding =
                            context.resources.getDimensionPixelSize(R.dimen.widget_menu_item_drawable_padding_v2)
                        for (drawable in textView.compoundDrawables) {
                            drawable?.setTint(context.getColor(R.color.widget_menu_item_tint_v2))
                        }
                        MethodRecorder.o(8199)
                    }

                    else -> {
                        MethodRecorder.i(1159)
                        item.applyStyle()
                        val textView = item.textView
                        // The uninstall icon goes in the left slot, and the top, right and bottom
                        // slots are cleared to null.
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            AppUtils.getDrawable(
                                textView.context,
                                R.drawable.ic_uninstall_widget_v2
                            ),
                            null,
                            null,
                            null
                        )
                        MethodRecorder.o(1159)
                    }
                }
            }
            1 -> {
                // Branches 1 and 2 both pass the string, with the application instance, to
                // ContextUtils.processString.
                ContextUtils.processString(PAApplication.instance, t as String)
            }
            2 -> {
                ContextUtils.processString(PAApplication.instance, t as String)
            }
            3 -> {
                val launch = t as FunctionLaunch
                val position = launch.position
                // Positions up to 5 shift by 5, so 2 becomes 7; a position of 6 or more is left
                // unchanged.
                if (position <= 5) {
                    launch.position = position + 5
                }
            }
            4 -> {
                val entity = t as WidgetInfoEntity
                // The source and origin id mappings are written before the privacy check, so they
                // are recorded even when no event is tracked.
                WidgetSourceRegistry.sourceMap.put(entity.appWidgetId, "Ixbeno")
                WidgetSourceRegistry.originIdMap.put(entity.appWidgetId, entity.originWidgetId)
                val application = PAApplication.instance
                MethodRecorder.i(8970)
                // While the privacy flow is still needed, nothing is tracked and only a debug line
                // is logged.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    AppLogger.debug("CommonTracker", "trackMICTH5SUCCESS return ")
                    MethodRecorder.o(8970)
                } else {
                    val bundle = Bundle()
                    val itemType = entity.itemType
                    if (itemType == 1) {
                        val info = AppWidgetItemInfo(PAApplication.instance, entity)
                        // A widget with no provider ends the branch with no event.
                        // MethodRecorder.o is still called before returning, as on the other exit
                        // paths.
                        if (info.provider == null) {
                            MethodRecorder.o(8970)
                            return
                        }
                        // add_active is 1 when the add way maps to a picker source and 0
                        // otherwise. current_screen_index is -1 in both item branches.
                        bundle.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(info))
                        bundle.putInt(
                            "add_active",
                            if (TrackReporter.isPickerFromSource(TrackReporter.getFromNameByAddWay(info))) 1 else 0
                        )
                        bundle.putString("add_source", PickerStatHelper.getItemSession(info))
                        bundle.putString("add_position", "ixbeno")
                        PickerStatHelper.putAddTime(info.originWidgetId, info.widgetId, bundle)
                        bundle.putString("current_screen_index", "-1")
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.debug("CommonTracker", "trackWidgetAvailabilityStatusFromIxbeNo itemInfo = $info")
                        }
                    } else if (itemType == 2) {
                        // MaML items use implUniqueCode as the widget name; the remaining fields
                        // are filled as in the app widget branch.
                        val info = MaMlItemInfo(application, entity)
                        bundle.putString("widget_name", info.implUniqueCode)
                        bundle.putInt(
                            "add_active",
                            if (TrackReporter.isPickerFromSource(TrackReporter.getFromNameByAddWay(info))) 1 else 0
                        )
                        bundle.putString("add_source", PickerStatHelper.getItemSession(info))
                        bundle.putString("add_position", "ixbeno")
                        PickerStatHelper.putAddTime(info.originWidgetId, info.widgetId, bundle)
                        bundle.putString("current_screen_index", "-1")
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.debug("CommonTracker", "trackWidgetAvailabilityStatusFromIxbeNo itemInfo = $info")
                        }
                    }
                    // For an itemType other than 1 or 2, the bundle stays empty but the event is
                    // still sent.
                    app.core.CommonUtils.trackEvent(
                        8970,
                        "widget_availability_status",
                        bundle
                    )
                }
            }
            5 -> {
                // move the card to the end of the recent card list
                val card = (t as ResultEntry).card
                val recentCards = CardOrder.recentCards
                if (recentCards.contains(card)) {
                    recentCards.remove(card)
                }
                recentCards.add(card)
            }
            6 -> {
                val entry = t as ResultEntry
                // With no active session nothing is reported. The time elapsed since the session
                // start is passed as both duration arguments.
                val session = ActiveSearchSession.current
                if (session != null) {
                    val duration = System.currentTimeMillis() - session.startTime
                    val nodeName = SearchResultPage.getNodeName(entry.groupKey, entry)
                    SearchStatsReporter.reportDuration(duration, duration, nodeName, 0, 112, "search_a")
                }
            }
            7 -> {
                (t as Runnable).run()
            }
            8 -> {
                // Branch 8 only checks the value's type; any value that is not an AppInfoLoader
                // throws ClassCastException.
                t as AppInfoLoader
            }
            else ->{
                // Default branch: hands the key to n_2.R and logs it, between MethodRecorder calls
                // with id 3879.
                val key = t as String
                MethodRecorder.i(3879)
                androidx.camera.core.impl.utils.n_2.R(key)
                AppLogger.debug("MaMlEx:TrackProvider", "remove key -> $key")
                MethodRecorder.o(3879)
            }
        }
    }
}
