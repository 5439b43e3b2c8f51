/*
 * Acts as one Consumer whose behaviour is picked by an integer action code fixed at construction;
 * accept casts its argument to the type that code expects and runs the matching branch. Codes
 * cover styling widget menu items, preloading images, shifting function positions, recording and
 * tracking a widget's availability, reordering recent search cards, reporting search timing,
 * running a Runnable and removing a key. Apart from the early return in action 4, every branch
 * that calls MethodRecorder.i also calls MethodRecorder.o with the same id, so the calls stay
 * paired. State lives in shared singletons such as RecentHandler, CardRegistry and PageTracker.
 */
package com.mi.globalminusscreen.homepage.cell.view

import app.stat.PickerStatHelper
import android.content.SharedPreferences
import android.os.Bundle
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
import app.util5.AppLogger
import app.util.ImageUtil
import app.common.SeparateAppSearchHelper
import app.finder.widgetmenu.WidgetMenuItem
import pagetrack.PageTracker
import recent.RecentHandler
import app.helper.ResultHolder
import app.search.item.CardNode
import app.search.item.CardRegistry
import java.util.function.Consumer

/**
 * The action value never changes after construction, so one instance always runs the same branch
 * of accept for every element it is given.
 */
class CellActionConsumer(val action:Int):Consumer<Any?> {

    /**
     * Both arguments are ignored; this constructor always yields action 8, which only checks that
     * the input is a ResultHolder.
     */
    constructor(preferences: SharedPreferences, key: String) : this(8)

    /**
     * Performs this operation on the given argument.
     *
     * @param t the input argument
     */
    override fun accept(t: Any?) {
        // Each branch casts t with as, so passing a value of the wrong type for the chosen action
        // throws ClassCastException.
        when(this.action){
            0->{
                val widgetMenuItem = t as WidgetMenuItem
                when(widgetMenuItem.type){
                    // Types 0 and 1 run the same styling steps and differ only in the
                    // MethodRecorder id.
                    0-> {
                        MethodRecorder.i(7027)
                        widgetMenuItem.applyTheme()
                        val textView = widgetMenuItem.itemView
                        val context = textView.context

                        // Left and right padding come from resources, while top and bottom keep
                        // the view's current values.
                        textView.setPadding(
                            context.resources.getDimensionPixelSize(R.dimen.size_11),
                            textView.paddingTop,
                            context.resources.getDimensionPixelSize(R.dimen.size_12),
                            textView.paddingBottom)
                        textView.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.size_9)
                        val compoundDrawables = textView.compoundDrawables
                        // The safe call is needed because TextView reports a side with no drawable
                        // as a null entry in this array.
                        for (drawable in compoundDrawables) {
                            drawable?.setTint(context.getColor(R.color.widget_menu_color));
                        }
                        MethodRecorder.o(7027)
                    }
                    1 -> {
                        MethodRecorder.i(7033)
                        widgetMenuItem.applyTheme()
                        val textView = widgetMenuItem.itemView
                        val context = textView.context

                        textView.setPadding(
                            context.resources.getDimensionPixelSize(R.dimen.size_11),
                            textView.paddingTop,
                            context.resources.getDimensionPixelSize(R.dimen.size_12),
                            textView.paddingBottom)
                        textView.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.size_9)
                        val compoundDrawables = textView.compoundDrawables
                        for (drawable in compoundDrawables) {
                            drawable?.setTint(context.getColor(R.color.widget_menu_color));
                        }
                        MethodRecorder.o(7033)
                    }
                    else -> {
                        MethodRecorder.i(320)
                        widgetMenuItem.applyTheme()
                        // Replaces all four compound drawables, putting the settings icon on the
                        // start side at its intrinsic size and clearing the others.
                        widgetMenuItem.itemView.setCompoundDrawablesWithIntrinsicBounds(
                            androidx.core.content.ContextCompat.getDrawable(
                                widgetMenuItem.itemView.context, R.drawable.ic_menu_settings
                            ), null, null, null
                        )
                        MethodRecorder.o(320)
                    }
                }
            }
            1->{
                // Action 2 runs the same preload, so a null or non-String t fails the cast in
                // both.
                ImageUtil.preloadImage(PAApplication.instance,t as String)

            }
            2->{
                ImageUtil.preloadImage(PAApplication.instance,t as String)

            }
            3->{
                val funcItem = t as FunctionLaunch
                // Positions up to 5 are shifted by 5 in place: 2 becomes 7 and 5 becomes 10, while
                // 6 stays 6; a negative position such as -1 becomes 4.
                if (funcItem.position <= 5) {
                    funcItem.position +=5
                }

            }
            4->{
                val widgetInfo = t as WidgetInfoEntity
                // Both maps are updated before the privacy check, so the widget is recorded even
                // when tracking is skipped.
                RecentHandler.sRecentWidgetMap.put(widgetInfo.appWidgetId, "Ixbeno")
                RecentHandler.sOriginWidgetIdMap.put(widgetInfo.appWidgetId, widgetInfo.originWidgetId)
                val application = PAApplication.instance
                MethodRecorder.i(11788)
                // While the privacy flow is still needed, no bundle is built and no event is sent.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    AppLogger.i("CommonTracker", "trackMICTH5SUCCESS return ")
                    MethodRecorder.o(11788)
                } else {
                    val bundle = Bundle()
                    val itemType = widgetInfo.itemType
                    if (itemType == 1) {
                        val info = AppWidgetItemInfo(PAApplication.instance, widgetInfo)
                        // A widget whose provider is null is not tracked at all; MethodRecorder.o
                        // is called first so the early return keeps the pair balanced.
                        if (info.provider == null) {
                            MethodRecorder.o(11788)
                            return
                        }
                        bundle.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(info))
                        bundle.putInt("add_active", if (TrackReporter.isPickerFromSource(TrackReporter.getFromNameByAddWay(info))) 1 else 0)
                        bundle.putString("add_source", PickerStatHelper.getItemSession(info))
                        bundle.putString("add_position", "ixbeno")
                        PickerStatHelper.putAddTime(info.originWidgetId, info.widgetId, bundle)
                        bundle.putString("current_screen_index", "-1")
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.i("CommonTracker", "trackWidgetAvailabilityStatusFromIxbeNo itemInfo = $info")
                        }
                    } else if (itemType == 2) {
                        // MaML items use their implUniqueCode as the widget name rather than a
                        // display name.
                        val info = MaMlItemInfo(application, widgetInfo)
                        bundle.putString("widget_name", info.implUniqueCode)
                        bundle.putInt("add_active", if (TrackReporter.isPickerFromSource(TrackReporter.getFromNameByAddWay(info))) 1 else 0)
                        bundle.putString("add_source", PickerStatHelper.getItemSession(info))
                        bundle.putString("add_position", "ixbeno")
                        PickerStatHelper.putAddTime(info.originWidgetId, info.widgetId, bundle)
                        bundle.putString("current_screen_index", "-1")
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.i("CommonTracker", "trackWidgetAvailabilityStatusFromIxbeNo itemInfo = $info")
                        }
                    }
                    // Reached for every item type, so a type other than 1 or 2 sends the event
                    // with an empty bundle.
                    app.core.CommonUtils.trackEvent(11788, "widget_availability_status", bundle)
                }

            }
            5->{
                val card = (t as CardNode).card
                val recentCards = CardRegistry.recentCards
                // Move the card to the end of the list
                if (recentCards.contains(card)) {
                    recentCards.remove(card)
                }
                // For a list [a, b, c] and card b, the removal gives [a, c] and the add gives [a,
                // c, b]; a card not yet present is simply appended.
                recentCards.add(card)

            }
            6->{
                val cardNode = t as CardNode
                if (PageTracker.current != null) {
                    // Elapsed time in milliseconds since the current page started, passed as both
                    // duration arguments below.
                    val currentTimeMillis = System.currentTimeMillis() - PageTracker.current!!.startTime
                    val cardName = SearchResultPage.getCardName(cardNode.cardKey, cardNode)
                    SeparateAppSearchHelper.reportSearchNodeDefaults(currentTimeMillis, currentTimeMillis,
                        cardName, 0,
                        112, "search_a")
                }
            }
            7->{
                val runnable:Runnable =t as Runnable
                runnable.run()
            }
            8->{
                // The result of the cast is unused; the branch does nothing except throw if t is
                // not a ResultHolder.
                t as ResultHolder

            }else->{
            // Covers any action outside 0 to 8, and the nullable cast lets a null key through to
            // the call below.
            val key = t as String?
                MethodRecorder.i(4999)
                androidx.camera.core.c_2.a0(key)
                AppLogger.i("MaMlEx:TrackProvider", "remove key -> $key")
                MethodRecorder.o(4999)
            }
        }
    }

}
