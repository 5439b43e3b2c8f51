/*
 * Builds one analytics parameter Bundle for a widget card shown at a given position and reports it
 * as a widget_show event, or hands other kinds to click tracking. For kind 0 it reads the card's
 * item info and picks provider-specific fields: keyed by display name for MIUI widgets that are
 * not MaML items, and by implUniqueCode otherwise. Those fields come from shared singletons and
 * preferences such as OperationHelper, NewsFeedUtils, ZenteNexViewModel and RemoteConfigManager.
 * Common fields follow, and AnalyticsTracker.addWidgetTags sends the event. The news feed branch
 * can instead reschedule a fresh copy of the task, with TrackReporter.launchCount counting the
 * attempts across those copies.
 */
package com.mi.globalminusscreen.service.track

import android.os.Bundle
import android.text.TextUtils
import app.booking.BookingManager
import app.config2.RemoteConfigManager
import app.util.AppUtils
import football.cache.FootballCardCache
import app.background.MaMLHealthDataHelper
import app.newsfeed.NewsFeedStyleHelper
import app.newsfeed.NewsFeedUtils
import app.stat.PickerStatHelper
import app.util4.Logger2
import app.util4.TaskExecutor
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.zentenex.ZenteNexViewModel
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.operation.targeting.active.ActiveTargetingHelper
import com.mi.globalminusscreen.service.sticker.repository.StickerDataSource
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import org.json.JSONObject

/**
 * A kind of 0 records a widget_show event. Any other value is handed to
 * TrackReporter.trackWidgetCardClick with the same card and position.
 */
class WidgetShowTrackTask(val cardView: WidgetCardView?,val position:Int, val kind:Int) : Runnable {
    override fun run() {
        val widgetPosition = position
        val cardView = cardView
        when (kind) {
            0 -> {
                // Kind 0 requires a non-null card; the !! throws before anything is tracked if the
                // card is missing.
                val itemInfo = cardView!!.itemInfo

                // Every branch below writes into this one bundle, and it is sent only once, at the
                // end, so an early return means no widget_show event at all.
                val bundle = Bundle()

                Logger2.debug("CommonTracker", "trackWidgetShow $itemInfo")
                // Only MIUI widgets that are not MaMlItemInfo are matched by provider display
                // name; every MaML item, and any item that is not a MIUI widget, falls through to
                // the implUniqueCode branch further down.
                if (itemInfo.isMIUIWidget && !(itemInfo is MaMlItemInfo)) {
                    // The name may be null; the ignoreCase equals calls below then simply return
                    // false, so a null name reaches the final else and is stored as a null
                    // widget_name.
                    val providerName = app.utils.CommonUtils.getItemDisplayName(itemInfo)

                    // The social, experience and commerce branches share one pattern: widget_id
                    // and widget_style are the module's config id and style prefixed with the
                    // module key, for example "social_" plus the id, and the widget_name is fixed.
                    if ("MediaPromotionWidgetProvider".equals(providerName, ignoreCase = true)) {
                        bundle.putString(
                            "widget_id",
                            "social_" + OperationHelper.getModuleConfigId("social")
                        )
                        bundle.putString(
                            "widget_style",
                            "social_" + OperationHelper.getWidgetStyle2("social")
                        )
                        bundle.putString("widget_name", "social_widget")

                        // Besides the bundle event, the module card's impression URL is fired on
                        // its own through trackPageAsync, but only when a module card exists and
                        // the URL is non-empty.
                        val moduleCard = OperationHelper.getModuleCard("social")
                        if (moduleCard != null) {
                            val url = moduleCard.getImpressionTracking()

                            if (!TextUtils.isEmpty(url)) {
                                AnalyticsTracker.trackPageAsync(
                                    PAApplication.instance,
                                    url
                                )
                            }
                        }
                    } else if ("MediaPromotionExperienceWidgetProvider".equals(
                            providerName,
                            ignoreCase = true
                        )
                    ) {
                        bundle.putString(
                            "widget_id",
                            "experience_" + OperationHelper.getModuleConfigId("experience")
                        )
                        bundle.putString(
                            "widget_style",
                            "experience_" + OperationHelper.getWidgetStyle2("experience")
                        )
                        bundle.putString("widget_name", "experience_widget")

                        val moduleCard = OperationHelper.getModuleCard("experience")
                        if (moduleCard != null) {
                            val url = moduleCard.getImpressionTracking()

                            if (!TextUtils.isEmpty(url)) {
                                AnalyticsTracker.trackPageAsync(
                                    PAApplication.instance,
                                    url
                                )
                            }
                        }
                    } else if ("EcommerceWidgetProvider4x2".equals(providerName, ignoreCase = true)) {
                        bundle.putString(
                            "widget_id",
                            "commerce_" + OperationHelper.getModuleConfigId("commerce")
                        )
                        bundle.putString(
                            "widget_style",
                            "commerce_" + OperationHelper.getWidgetStyle2("commerce")
                        )
                        bundle.putString("widget_name", "commerce_widget")

                        val moduleCard = OperationHelper.getModuleCard("commerce")
                        if (moduleCard != null) {
                            val url = moduleCard.getImpressionTracking()

                            if (!TextUtils.isEmpty(url)) {
                                AnalyticsTracker.trackPageAsync(
                                    PAApplication.instance,
                                    url
                                )
                            }
                        }
                    } else if (providerName != null && (TextUtils.equals(
                            "EcommerceWidgetDpaProvider",
                            providerName
                        ) || TextUtils.equals(
                            "SameIconEcommerceWidgetDpaProvider4x4",
                            providerName
                        ) || TextUtils.equals(
                            "DiffSizeIconEcommerceWidgetDpaProvider4x2",
                            providerName
                        ))
                    ) {
                        bundle.putString(
                            "widget_id",
                            "commerce_dpa_" + OperationHelper.getModuleConfigId("commerce_dpa")
                        )
                        bundle.putString("widget_name", "commerce_dpa")
                        if ("EcommerceWidgetDpaProvider".equals(
                                providerName,
                                ignoreCase = true
                            )
                        ) {
                            bundle.putString("widget_style", "commerce_dpa1")
                        } else if ("SameIconEcommerceWidgetDpaProvider4x4".equals(
                                providerName,
                                ignoreCase = true
                            )
                        ) {
                            bundle.putString("widget_style", "commerce_dpa4_4")
                        } else if ("DiffSizeIconEcommerceWidgetDpaProvider4x2".equals(
                                providerName,
                                ignoreCase = true
                            )
                        ) {
                            bundle.putString("widget_style", "commerce_dpa2")
                        }
                        // Each ZenteNexViewModel flag is recorded as the string "1" when true and
                        // "0" when false, so sku_1 to sku_4 are present for all three DPA
                        // providers.
                        bundle.putString(
                            "commerce_dpa_sku_1",
                            if (ZenteNexViewModel.packagesLoaded) "1" else "0"
                        )
                        bundle.putString(
                            "commerce_dpa_sku_2",
                            if (ZenteNexViewModel.dataLoaded) "1" else "0"
                        )
                        bundle.putString(
                            "commerce_dpa_sku_3",
                            if (ZenteNexViewModel.adsLoading) "1" else "0"
                        )
                        bundle.putString(
                            "commerce_dpa_sku_4",
                            if (ZenteNexViewModel.adsShown) "1" else "0"
                        )

                        // Only the 4x4 variant reports the two extra flags, sku_5 and sku_6.
                        if ("SameIconEcommerceWidgetDpaProvider4x4".equals(
                                providerName,
                                ignoreCase = true
                            )
                        ) {
                            bundle.putString(
                                "commerce_dpa_sku_5",
                                if (ZenteNexViewModel.pendingRefresh) "1" else "0"
                            )
                            bundle.putString(
                                "commerce_dpa_sku_6",
                                if (ZenteNexViewModel.widgetAdded) "1" else "0"
                            )
                        }
                        // The data source comes from a stored preference and falls back to
                        // "unknown" when none is stored.
                        bundle.putString(
                            "commerce_resource",
                            com.bumptech.glide.PrefHelpers.getString(
                                "ecommerce_dpa_data_source",
                                "unknown"
                            )
                        )
                    } else if ("DraneNiaProvider".equals(providerName, ignoreCase = true)) {
                        // Tracking here needs an appWidgetId to look up the feed's item count;
                        // other item types only log a debug line and send the event without any
                        // news fields.
                        if (itemInfo is AppWidgetItemInfo) {
                            val appWidgetId = itemInfo.appWidgetId
                            val itemCount =
                                NewsFeedUtils.getInstance()!!.getItemCount(appWidgetId)

                            val newsCards = NewsFeedUtils.getInstance()!!.newsCards
                            // Feed not filled far enough yet: retry later, at most three times
                            if (newsCards.size <= itemCount * 3 + 2) {
                                // launchCount lives on TrackReporter, so every rescheduled copy
                                // shares it. The fourth failed attempt stops rescheduling, and
                                // launchCount is set back to 0 only after a successful read
                                // further down.
                                if (++TrackReporter.launchCount <= 3) {
                                    val showTrackTask =
                                        WidgetShowTrackTask(cardView, widgetPosition, 0)
                                    // The retry is a new task with the same card and position, run
                                    // after 1000 ms; this run then returns without sending
                                    // anything.
                                    TaskExecutor.schedule(showTrackTask, 1000L)
                                }
                                return
                            }

                            bundle.putString("widget_name", "DraneNiaProvider")
                            bundle.putString(
                                "widget_style",
                                NewsFeedUtils.getInstance()!!.newsStyle.toString()
                            )

                            // The cast assumes the element at this index is a NewsFeedItemBean;
                            // any other type throws a ClassCastException.
                            val newsFeedItemBean =
                                newsCards.get(itemCount * 3) as NewsFeedItemBean

                            // The report fields are copied only when reportDots is present;
                            // otherwise the event is sent without content_cp, group or
                            // content_source.
                            if (newsFeedItemBean.reportDots != null) {
                                bundle.putString(
                                    "content_cp",
                                    newsFeedItemBean.reportDots!!.contentCp
                                )
                                bundle.putString("group", newsFeedItemBean.reportDots!!.group)
                                bundle.putString(
                                    "content_source",
                                    newsFeedItemBean.reportDots!!.contentSource
                                )
                            }

                            TrackReporter.launchCount = 0
                        } else {
                            Logger2.debug(
                                "CommonTracker",
                                " test:   not  AppWidgetItemInfo !!!  "
                            )
                        }
                    } else if ("FreeWidget2x2".equals(providerName, ignoreCase = true)) {
                        // Unlike the module widgets above, widget_id here is the bare config id
                        // with no prefix, and the widget's online keys from preferences are
                        // reported separately through trackObriZaShow.
                        bundle.putString(
                            "widget_id",
                            OperationHelper.getModuleConfigId("free_widget_2x2_1")
                        )
                        bundle.putString("widget_name", providerName)
                        TrackReporter.trackObriZaShow(
                            com.bumptech.glide.PrefHelpers.getString("free_widget_2x2_1_online_keys"),
                            "free_widget_2x2_1"
                        )
                    } else if ("ObriZa2x2_2".equals(providerName, ignoreCase = true)) {
                        // ObriZa2x2_2 maps to the free_widget_2x2_2 config and preference keys, in
                        // the same way that FreeWidget2x2 maps to free_widget_2x2_1.
                        bundle.putString(
                            "widget_id",
                            OperationHelper.getModuleConfigId("free_widget_2x2_2")
                        )
                        bundle.putString("widget_name", providerName)
                        TrackReporter.trackObriZaShow(
                            com.bumptech.glide.PrefHelpers.getString("free_widget_2x2_2_online_keys"),
                            "free_widget_2x2_2"
                        )
                    } else if ("NewsFeedWidgetProvider2x2".equals(
                            providerName,
                            ignoreCase = true
                        ) ||
                        "NewsFeedWidgetProvider4x2".equals(providerName, ignoreCase = true)
                    ) {
                        bundle.putString("widget_name", providerName)
                        bundle.putString(
                            "widget_style",
                            NewsFeedStyleHelper.getProviderStyle(providerName!!)
                        )
                    } else {
                        // For all remaining providers the raw display name becomes widget_name,
                        // and only the named providers below add further fields.
                        bundle.putString("widget_name", providerName)
                        if ("CricketWidgetProvider".equals(providerName, ignoreCase = true)) {
                            bundle.putString("widget_style", com.bumptech.glide.getCricketLayoutKey())
                            if (itemInfo is AppWidgetItemInfo) {
                                // For cricket, the card's source fields are merged into the bundle
                                // from AppUtils.buildSourceBundle, keyed by appWidgetId, when the
                                // item is an AppWidgetItemInfo.
                                bundle.putAll(AppUtils.buildSourceBundle(itemInfo.appWidgetId))
                            }
                        } else if ("VideosWidgetProvider".equals(
                                providerName,
                                ignoreCase = true
                            ) || "VideosWidgetProvider4x4".equals(
                                providerName,
                                ignoreCase = true
                            )
                        ) {
                            bundle.putString(
                                "widget_style",
                                VideoStyleHelper.getWidgetStyle(providerName)
                            )

                            // The provider's UI style selects both the reported video source and
                            // the local item list checked below.
                            val uiStyle = VideoStyleHelper.getUiStyle(providerName)
                            bundle.putString(
                                "video_resource",
                                VideoWidgetHelper.getVideoSource(uiStyle)
                            )

                            VideoWidgetHelper.getInstance()
                            val videoItems = VideoWidgetHelper.getLocalVideoItems(uiStyle)
                            // widget_state is "1" when local video items exist for that style, and
                            // "0" when the list is null or empty.
                            bundle.putString(
                                "widget_state",
                                if (videoItems != null && !videoItems.isEmpty()) "1" else "0"
                            )
                        } else if ("BookingWidgetProvider4x2".equals(
                                providerName,
                                ignoreCase = true
                            )
                            || "BookingWidgetProvider2x2".equals(providerName, ignoreCase = true)
                        ) {
                            if (itemInfo is AppWidgetItemInfo) {
                                bundle.putString(
                                    "widget_id",
                                    java.lang.String.valueOf(itemInfo.appWidgetId)
                                )
                            }
                            // booking_state is "1" when BookingManager finds an ending item and
                            // "0" when it returns null.
                            bundle.putString(
                                "booking_state",
                                java.lang.String.valueOf(
                                    if (BookingManager.findEndingItem() == null) 0 else 1
                                )
                            )
                        } else if ("ConstellationWidgetProvider".equals(
                                providerName,
                                ignoreCase = true
                            ) || "ConstellationWidgetProvider2x1".equals(
                                providerName,
                                ignoreCase = true
                            )
                        ) {
                            // The remote value is expected to be JSON with a style field. If
                            // parsing throws, the style falls back to "star_0".
                            var style = RemoteConfigManager.getInstance().getStarUiStyle()
                            try {
                                style = JSONObject(style).optString("style")
                            } catch (e: Exception) {
                                com.fasterxml.jackson.databind.LogAndPrefShortcuts.D(
                                    "get style error. ",
                                    style,
                                    "ConstellationUtils"
                                )
                                style = "star_0"
                            }
                            // Only an exact "star_1" is reported as such; any other value,
                            // including the empty string optString returns when the key is
                            // missing, becomes "star_0".
                            bundle.putString(
                                "widget_style",
                                if (TextUtils.equals("star_1", style)) "star_1" else "star_0"
                            )
                        } else if ("PelreDexWidgetProvider".equals(
                                providerName,
                                ignoreCase = true
                            )
                        ) {
                            // Both game values come from preferences. The source defaults to
                            // "gamecenter", and is_api is the stored int as a decimal string,
                            // defaulting to "0".
                            bundle.putString(
                                "game_source",
                                com.bumptech.glide.PrefHelpers.getString(
                                    "mint_games_source",
                                    "gamecenter"
                                )
                            )
                            bundle.putString(
                                "is_api",
                                Integer.valueOf(
                                    com.bumptech.glide.PrefHelpers.getInt(
                                        "mint_games_is_api",
                                        0
                                    )
                                ).toString()
                            )
                        }
                    }
                } else {
                    //maml
                    bundle.putString("widget_name", itemInfo.implUniqueCode)

                    if (TextUtils.equals(
                            "ma_e305f8381785f399cb3d1c6716125986_1",
                            itemInfo.implUniqueCode
                        )
                        || TextUtils.equals(
                            "ma_d08a1f5e9296f4b7b2d7f9d3f4f0ff49_1",
                            itemInfo.implUniqueCode
                        )
                    ) {
                        // health widget
                        bundle.putString("widget_state", MaMLHealthDataHelper.getSyncState())
                        // The style is "state_0_a" when the remote health MaML style equals 1, and
                        // "state_0_b" for any other value.
                        bundle.putString(
                            "widget_style",
                            if (RemoteConfigManager.getInstance().getHealthMamlStyle() == 1) "state_0_a" else "state_0_b"
                        )
                    } else if (TrackReporter.isRecommendSizeWidget(itemInfo.implUniqueCode)) {
                        // is_authorize is "1" when the lookup for the screen_time_enable_switch
                        // key returns true, and "0" otherwise, with false as its default.
                        bundle.putString(
                            "is_authorize",
                            if (com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(
                                    2203,
                                    2203,
                                    "screen_time_enable_switch",
                                    false
                                )
                            ) "1" else "0"
                        )
                    } else if (itemInfo.implUniqueCode != null && TextUtils.equals(
                            "ma_a4e6b9a21a31a123d7e9edb8d9699fa1_2x2",
                            itemInfo.implUniqueCode
                        )
                    ) {
                        // The sticker cover is looked up by the origin widget id as a string; an
                        // empty result is reported as "none" rather than left blank.
                        val imageXY = StickerDataSource.getImageXY(itemInfo.originWidgetId.toString())
                        bundle.putString(
                            "widget_cover",
                            if (TextUtils.isEmpty(imageXY)) "none" else imageXY
                        )
                    }
                }

                // This runs before alias, widgetSize, addWay and the other item fields below are
                // read, so those reads see whatever this call sets on itemInfo.
                TrackReporter.fillItemInfoFromCache(itemInfo)
                if (!TextUtils.isEmpty(itemInfo.alias)) {
                    bundle.putString(
                        "widget_alias",
                        itemInfo.alias
                    )
                }
                // The add-way source is computed once and used twice: as add_type, and to decide
                // add_active, which is 1 only for picker sources.
                val eventSource = TrackReporter.getFromNameByAddWay(itemInfo)

                bundle.putString("widget_size", itemInfo.widgetSize)
                bundle.putInt("widget_position", widgetPosition)
                bundle.putString(
                    "widget_add_source",
                    TrackReporter.getTrackPackageName(itemInfo)
                )
                bundle.putString("add_type", eventSource)
                bundle.putInt(
                    "add_active",
                    if (TrackReporter.isPickerFromSource(eventSource)) 1 else 0
                )
                val addSource = PickerStatHelper.getItemSession(itemInfo)
                bundle.putString("add_source", addSource)

                AnalyticsTracker.getInstance()
                bundle.putString("from_name", AnalyticsTracker.getEventSource())

                // putAddTime writes its values straight into this bundle, keyed by the item's
                // origin and current widget ids.
                PickerStatHelper.putAddTime(itemInfo.originWidgetId, itemInfo.getWidgetId(), bundle)

                //active targeting
                if (itemInfo.addWay == 1012) {
                    val trace = ActiveTargetingHelper.getTrace(itemInfo.implUniqueCode)
                    if (trace != null && !TextUtils.isEmpty(trace)) {
                        bundle.putString("Target", trace)
                    }
                }

                // This is called before isAiMamlWidget is checked below.
                AssistAiOptionsUtil.ensureInitialized()

                if (TrackReporter.isAiMamlWidget(itemInfo)) {
                    // cpType is added only when cached football data exists; without it the key is
                    // left out.
                    val cacheData = FootballCardCache.getCachedData()
                    if (cacheData != null) {
                        bundle.putInt("cpType", cacheData.cpType)
                    }
                }
                // This is the only dispatch of the event. The bundle, the event name and the
                // item's tags go to addWidgetTags together, after all the branch-specific and
                // common fields are in place.
                AnalyticsTracker.getInstance()
                    .addWidgetTags("widget_show", bundle, itemInfo.tags)
            }
            else -> {
                // Any kind other than 0 records no show event and passes the card and position
                // through unchanged, even when the card is null.
                TrackReporter.trackWidgetCardClick(cardView, widgetPosition)
            }
        }
    }
}
