/*
 * Runs one of several fixed callbacks on a single object, chosen once by the constructor's kind,
 * so each instance can be handed to any API that takes a Consumer. accept casts the incoming
 * object to the type its branch expects and then acts on app-wide singletons: the image preloader,
 * the analytics tracker, the referer list, the widget source maps, the searchable app registry and
 * a preference helper. The dispatcher holds no state besides kind, so every effect lands in shared
 * static state. A wrong object type makes the cast throw.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.content.Intent
import android.os.Bundle
import appsearch.SearchableAppRegistry
import com.bumptech.glide.PrefHelpers
import com.mi.selletec.ui.globalsearch.searchable.SearchableSourceManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackEvent
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import app.finder.core.SharedState
import app.globalsearch.RefererCounter
import app.finder.holder.SearchItemHolder
import app.picker4.WidgetUtils
import app.menu.WidgetMenuItem2
import app.stat.PickerStatHelper
import app.util.ImageUtil
import app.util4.Logger2
import java.util.function.Consumer

/**
 * Consumer that runs one of several small actions on the accepted object, chosen by [kind].
 */
class EventDispatcher(
    @JvmField val kind: Int,
) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        // kind is fixed at construction, so an instance always takes the same branch; any value
        // outside 0 to 8, negatives included, reaches the else branch.
        when (kind) {
            // Refreshes menu style
            0 -> {
                // A non-null cast, so passing null or another type throws instead of skipping the
                // refresh.
                val menu = `object` as WidgetMenuItem2
                menu.refreshStyle()
            }

            // Preloads image
            1 -> {
                // The nullable cast lets a null URL reach preloadImage unchanged.
                val url = `object` as String?
                ImageUtil.preloadImage(PAApplication.instance, url)
            }

            // Preloads image
            2 -> {
                // Same action as branch 1, so kinds 1 and 2 behave alike.
                val url = `object` as String?
                ImageUtil.preloadImage(PAApplication.instance, url)
            }

            // Shifts a shortcut position within the first 5 back by 5
            3 -> {
                val functionLaunch = `object` as FunctionLaunch
                val currentPosition = functionLaunch.position
                // Positions up to 5, including zero and negatives, gain 5: 3 becomes 8 and 0
                // becomes 5, while 6 stays 6.
                if (currentPosition <= 5) {
                    functionLaunch.position = currentPosition + 5
                }
            }

            // Tracks view events.
            4 -> {
                val trackEvent = `object` as TrackEvent
                // The event's params, name and flag are forwarded unchanged in the order
                // logEventInternal takes them.
                AnalyticsTracker.getInstance().logEventInternal(trackEvent.params, trackEvent.eventName, trackEvent.flag)
            }

            // Moves the item's value to the end of the referer list.
            5 -> {
                val currentUrl = (`object` as SearchItemHolder).title
                val refererList: MutableList<String> = RefererCounter.refererList
                // Removing before adding keeps one copy of the title at the tail: [a, b, c] with b
                // becomes [a, c, b], and a new d is simply appended.
                if (refererList.contains(currentUrl)) {
                    refererList.remove(currentUrl)
                }
                refererList.add(currentUrl)
            }

            // Records the widget source and tracks its availability status.
            6 -> {
                val widgetInfo = `object` as WidgetInfoEntity
                // Both maps are keyed by appWidgetId and are written before the consent check, so
                // they are filled even when no event is sent.
                WidgetUtils.widgetSources.put(widgetInfo.appWidgetId, "Ixbeno")
                WidgetUtils.widgetOriginIds.put(widgetInfo.appWidgetId, widgetInfo.originWidgetId)
                val application = PAApplication.instance
                val pendingCount = TrackReporter.pendingCount
                // While the privacy flow is pending, only a debug line is written and no tracking
                // event goes out.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug("CommonTracker", "trackMICTH5SUCCESS return ")
                } else {
                    val bundle = Bundle()
                    val itemType = widgetInfo.itemType
                    if (itemType == 1) {
                        val itemInfo = AppWidgetItemInfo(PAApplication.instance, widgetInfo)
                        // return leaves accept entirely, so a widget without a provider sends no
                        // event, though its map entries are already stored.
                        if (itemInfo.provider == null) {
                            return
                        }
                        bundle.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(itemInfo))
                        // add_active is 1 only when the name derived from the item's add way
                        // counts as a picker source, otherwise 0.
                        bundle.putInt(
                            "add_active",
                            if (TrackReporter.isPickerFromSource(TrackReporter.getFromNameByAddWay(itemInfo))) 1 else 0
                        )
                        bundle.putString("add_source", PickerStatHelper.getItemSession(itemInfo))
                        bundle.putString("add_position", "ixbeno")
                        // putAddTime writes into the bundle, so it must run before the bundle is
                        // sent.
                        PickerStatHelper.putAddTime(itemInfo.originWidgetId, itemInfo.widgetId, bundle)
                        bundle.putString("current_screen_index", "-1")
                        // The guard skips building the message, and the itemInfo string inside it,
                        // when debug logging is off.
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(
                                "CommonTracker",
                                "trackWidgetAvailabilityStatusFromIxbeNo itemInfo = $itemInfo"
                            )
                        }
                    } else if (itemType == 2) {
                        // itemType 2 builds a MaMlItemInfo, whose implUniqueCode then serves as
                        // the widget name.
                        val itemInfo = MaMlItemInfo(application, widgetInfo)
                        bundle.putString("widget_name", itemInfo.implUniqueCode)
                        bundle.putInt(
                            "add_active",
                            if (TrackReporter.isPickerFromSource(TrackReporter.getFromNameByAddWay(itemInfo))) 1 else 0
                        )
                        bundle.putString("add_source", PickerStatHelper.getItemSession(itemInfo))
                        bundle.putString("add_position", "ixbeno")
                        PickerStatHelper.putAddTime(itemInfo.originWidgetId, itemInfo.widgetId, bundle)
                        bundle.putString("current_screen_index", "-1")
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(
                                "CommonTracker",
                                "trackWidgetAvailabilityStatusFromIxbeNo itemInfo = $itemInfo"
                            )
                        }
                    }
                    // Reached for every itemType once consent is settled; a type other than 1 or 2
                    // sends the event with an empty bundle.
                    app.core.CommonUtils.trackEvent(13309, "widget_availability_status", bundle)
                }
            }

            // Calls the run method of the runnable.
            7 -> {
                (`object` as Runnable).run()
            }

            // Drops cached configs of a replaced or removed searchable app package.
            8 -> {
                val intent = `object` as Intent?
                if (intent != null) {
                    val uri = intent.data
                    if (uri != null) {
                        // For package broadcasts the data URI has the form package:name, so the
                        // scheme-specific part is the package name.
                        val packageName = uri.schemeSpecificPart
                        if (packageName != null) {
                            val configs = SearchableAppRegistry.getSearchableConfigs()
                            // Only packages already in the searchable configs go on; a null config
                            // list ends the branch.
                            if (configs != null && configs.any {
                                    (it as SearchableSourceManager.AppConfig).packageName == packageName
                                }) {
                                val action = intent.action
                                if (action != null) {
                                    // Only replace and remove actions drop the sorted config and
                                    // its listener; other actions skip that step but still release
                                    // the controller.
                                    if (action == Intent.ACTION_PACKAGE_REPLACED || action == Intent.ACTION_PACKAGE_REMOVED) {
                                        SearchableAppRegistry.sortedAppConfigs
                                            .removeIf {
                                                (it as SearchableSourceManager.AppConfig).packageName == packageName
                                            }
                                        SearchableAppRegistry.changeListeners
                                            .remove(packageName)
                                    }
                                }
                                // The safe call skips release when no controller is set; this runs
                                // only for a matched package.
                                SharedState.instance.controller?.release(true)
                            }
                        }
                    }
                }
            }

            // Removes the key from the MaMl track records.
            else -> {
                // The else branch covers every unmatched kind and treats the object as a nullable
                // preference key.
                val key = `object` as String?
                PrefHelpers.remove(key)
                Logger2.debug("MaMlEx:TrackProvider", "remove key -> $key")
            }
        }
    }
}
