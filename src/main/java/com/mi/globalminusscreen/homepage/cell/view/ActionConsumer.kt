/*
 * Runs one of many actions chosen by the integer code fixed at construction, so one Consumer class
 * can be passed to forEach and similar callbacks for different jobs. Code 0 reapplies a menu
 * item's theme, 1 and 2 preload an image, 3 shifts a launch position, 5 logs an analytics event, 6
 * reorders the search card list, 7 drops a preference key, 8 runs a Runnable, 9 reacts to package
 * broadcasts, and 10 to 15 pause, release or resume MAML views. Any other code records and tracks
 * a newly added widget. The instance keeps no state of its own, so every effect lands on the
 * argument or on shared singletons.
 */
package com.mi.globalminusscreen.homepage.cell.view

import android.content.Intent
import android.os.Bundle
import selletec.core.SharedState
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.track.TrackKey
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import app.search2.ScrollTracker
import app.search2.SearchRequest
import app.searchable.SearchableSourceManager
import app.stat.PickerStatHelper
import app.core.CommonUtils
import app.util4.Logger2
import picker.viewholder.GeneralTemplateViewHolder
import picker.viewholder.PickerGeneralHolder
import app.finder.widgetmenu.WidgetMenuItem
import app.picker4.WidgetUtils
import java.util.function.Consumer

/**
 * Consumer whose action is picked by [type].
 */
class ActionConsumer(val type: Int) : Consumer<Any?> {
    /**
     * The branch that runs depends on type. t must be the class that branch casts to, or the cast
     * throws. Any type outside 0–15, and 4, falls through to the last branch, which expects a
     * WidgetInfoEntity.
     */
    override fun accept(t: Any?) {
        when (type) {
            0 -> {
                (t as WidgetMenuItem).applyTheme()
            }

            // Types 1 and 2 do the same thing: preload the image named by the string, using the
            // application as context.
            1 -> {
                ImageLoadHelpers.preloadImage(PAApplication.instance, t as String)
            }

            2 -> {
                ImageLoadHelpers.preloadImage(PAApplication.instance, t as String)
            }

            3 -> {
                (t as FunctionLaunch).run {
                    // Only positions at or below 5 move up by 5: 2 becomes 7 while 6 stays 6. A
                    // negative value such as -4 becomes 1, which is still at or below 5 and would
                    // shift again on a later call.
                    if (position <= 5) {
                        position += 5
                    }
                }
            }

            5 -> {
                (t as TrackKey).let {
                    // The event is logged with the key's extras and label, passed in that order.
                    AnalyticsTracker.getInstance().logEvent(it.extras, it.label)
                }
            }

            6 -> {
                // The request's keyword is the card identity used in the shared cardOrder
                // collection.
                val card = (t as SearchRequest).keyword
                val cards = ScrollTracker.cardOrder
                // Move the card to the end of the list
                if (cards.contains(card)) {
                    cards.remove(card)
                }
                // If the order is a, b, c and the keyword is a, the result is b, c, a; an unknown
                // keyword is simply appended.
                cards.add(card)
            }

            7 -> {
                val key = t as String
                // The preference entry is removed first, and the key is then logged under the
                // MaMlEx:TrackProvider tag.
                PrefHelpers.remove(key)
                Logger2.debug("MaMlEx:TrackProvider", "remove key -> $key")
            }

            // The Runnable runs synchronously on the caller's thread.
            8 -> {
                (t as Runnable).run()
            }

            9 -> {
                // Each of these checks returns early: a null intent, no data, no loaded configs,
                // or a package not among them. In those cases the search manager is not refreshed.
                val intent = t as Intent? ?: return
                // Package broadcasts carry a package: URI, so its scheme-specific part is the bare
                // package name.
                val packageName: String = intent.data?.schemeSpecificPart ?: return
                val configs = SearchableSourceManager.loadAppConfigs() ?: return
                if (configs.none { it.packageName == packageName }) {
                    return
                }

                // Only a replaced or removed package drops its config; any other action leaves the
                // configs alone but still reaches the refresh below.
                when (intent.action) {
                    Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_REMOVED -> {
                        val appConfigs = SearchableSourceManager.appConfigs
                        // Removal runs while holding the list's monitor, so it is serialized with
                        // any other block that locks the same object.
                        synchronized(appConfigs) {
                            appConfigs.removeIf { config -> config.packageName == packageName }
                        }
                        // enabledPackages is changed outside that lock.
                        SearchableSourceManager.enabledPackages.remove(packageName)
                    }

                    else -> {}
                }

                // The refresh is skipped when mediationComponent2 is null.
                SharedState.state.mediationComponent2?.refresh(true)
            }

            // Types 10 to 15 come in pairs of pause, release and resume; the even type takes a
            // PickerGeneralHolder with one preview host, and the odd type takes a
            // GeneralTemplateViewHolder with two controllers. A null host or view is skipped.
            10 -> {
                (t as PickerGeneralHolder).run {
                    previewHost?.run { mamlView?.onPause() }
                }
            }

            11 -> {
                (t as GeneralTemplateViewHolder).run {
                    firstController?.run { mamlView?.onPause() }
                    secondController?.run { mamlView?.onPause() }
                }
            }

            12 -> {
                (t as PickerGeneralHolder).run {
                    previewHost?.release2()
                }
            }

            13 -> {
                (t as GeneralTemplateViewHolder).run {
                    firstController?.release2()
                    secondController?.release2()
                }
            }

            14 -> {
                (t as PickerGeneralHolder).run {
                    previewHost?.run { mamlView?.onResume() }
                }
            }

            15 -> {
                (t as GeneralTemplateViewHolder).run {
                    firstController?.run { mamlView?.onResume() }
                    secondController?.run { mamlView?.onResume() }
                }
            }

            else -> {
                val entity = t as WidgetInfoEntity
                // Both maps are keyed by widget id, so a repeated id overwrites the earlier source
                // and origin id.
                WidgetUtils.widgetSources.put(entity.appWidgetId, "Ixbeno")
                WidgetUtils.widgetOriginIds.put(entity.appWidgetId, entity.originWidgetId)
                val application = PAApplication.instance
                // When the privacy flow is needed, nothing is tracked, but the two map entries
                // above have already been written.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug("CommonTracker", "trackMICTH5SUCCESS return ")
                } else {
                    val bundle = Bundle()
                    // itemType 1 builds an app widget info and 2 builds a MaML info; any other
                    // itemType sends the event below with an empty bundle.
                    when (entity.itemType) {
                        1 -> {
                            val info = AppWidgetItemInfo(PAApplication.instance, entity)
                            // An app widget with no provider returns before any event is sent.
                            if (info.provider == null) {
                                return
                            }
                            bundle.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(info))
                            // add_active is 1 when the add way maps to a picker source and 0
                            // otherwise.
                            bundle.putInt("add_active", if (TrackReporter.isPickerFromSource(TrackReporter.getFromNameByAddWay(info))) 1 else 0)
                            bundle.putString("add_source", PickerStatHelper.getItemSession(info))
                            bundle.putString("add_position", "ixbeno")
                            PickerStatHelper.putAddTime(info.originWidgetId, info.getWidgetId(), bundle)
                            bundle.putString("current_screen_index", "-1")
                            if (Logger2.isLoggable()) {
                                Logger2.debug("CommonTracker", "trackWidgetAvailabilityStatusFromIxbeNo itemInfo = $info")
                            }
                        }

                        2 -> {
                            val info = MaMlItemInfo(application, entity)
                            bundle.putString("widget_name", info.implUniqueCode)
                            bundle.putInt("add_active", if (TrackReporter.isPickerFromSource(TrackReporter.getFromNameByAddWay(info))) 1 else 0)
                            bundle.putString("add_source", PickerStatHelper.getItemSession(info))
                            bundle.putString("add_position", "ixbeno")
                            PickerStatHelper.putAddTime(info.originWidgetId, info.getWidgetId(), bundle)
                            bundle.putString("current_screen_index", "-1")
                            if (Logger2.isLoggable()) {
                                Logger2.debug("CommonTracker", "trackWidgetAvailabilityStatusFromIxbeNo itemInfo = $info")
                            }
                        }
                    }
                    // The bundle is sent as the widget_availability_status event.
                    CommonUtils.trackEvent(14175, "widget_availability_status", bundle)
                }
            }
        }
    }
}
