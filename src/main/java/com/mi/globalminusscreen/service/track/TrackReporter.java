/*
 * Turns user actions and screen state from the widget screen, picker, search, news feed and web
 * pages into named analytics events. Most methods first check PrivacyConsent.needsPrivacyFlow()
 * and return without reporting while it is true. They then either fill an android Bundle and pass
 * it to AnalyticsTracker.logEvent on the calling thread, or wrap their arguments in a task object
 * with a mode number and hand it to TaskExecutor. Shared state is small: the static launch time,
 * the pendingTracks map that holds events while the privacy flow is pending, and the static
 * AnalyticsTracker.eventSource that several methods read. Lookup helpers such as
 * getFromNameByAddWay, getAllWidgetCards and getWidgetIndex turn stored widget data into the
 * strings and positions the events carry.
 */
package com.mi.globalminusscreen.service.track;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.dispatch2.ParamActionTask;

import app.widget.card.WidgetCard;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.base.report.entity.WidgetUploadInfo;
import com.mi.globalminusscreen.core.view.WidgetCardView;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.homepage.stack.StackItemInfo;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.cache.PickerTask;
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.free.ObriZaType;
import com.mi.globalminusscreen.service.newsfeed.model.NewsFeedItemBean;
import com.mi.globalminusscreen.service.operation.OperationHelper;
import com.mi.globalminusscreen.service.operation.bean.Card;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc;
import com.miui.ixnefen.block.core.MethodRecorder;

import finder.config.SearchConfig;

import widget.WidgetActionRunnable;
import widget.WidgetContainer;

import app.widget.drag.DragObject;

import app.widget.AssistHolderController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import football.cache.FootballCardCache;
import app.newsfeed.NewsFeedUtils;
import app.picker4.WidgetUtils;
import app.stat.PickerStatHelper;
import app.assistant.AssetTextReader;
import app.assistant.AssistStateManager;
import app.assistant.TopCardDelegate;
import app.util4.LauncherDbReader;
import app.util4.Logger2;
import app.util4.TaskExecutor;

/**
 * Holds only static members, so it is called through the class rather than through an instance.
 */
public abstract class TrackReporter {
    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private static final String TAG = "CommonTracker";
    /**
     * Wall-clock time in milliseconds of the last trackEnterWidgetCenter call; it stays -1 until
     * that method first runs.
     */
    public static long sLastLaunchTime = -1L;
    public static int launchCount;
    // events held back while tracking is restricted
    public static final ConcurrentHashMap<String, Bundle> pendingTracks = new ConcurrentHashMap<>();

    /**
     * Maps the permission popup choice to "allow" or "don't" and reports it as
     * notification_permission_popup_click; nothing is reported while the privacy flow is pending.
     */
    public static void trackNotificationPermissionClick(boolean postEnable) {
        MethodRecorder.i(14063);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14063);
            return;
        }
        String content = postEnable ? "allow" : "don't";
        Bundle bundle = new Bundle();
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(bundle, "element_position", content,
                "notification_permission_popup_click", bundle);
        MethodRecorder.o(14063);
    }

    /**
     * Logs element_click with element_name, then, when needTrackItemClick is set, goes through
     * trackItemClickCommon, which may also log item_click depending on its source filter.
     */
    public static void trackElementClickInternal(String elementName, boolean needTrackItemClick) {
        MethodRecorder.i(14015);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14015);
            return;
        }
        Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("element_name", elementName);
        AnalyticsTracker.getInstance().logEvent(bundle, "element_click");
        if (needTrackItemClick) {
            trackItemClickCommon();
        }
        MethodRecorder.o(14015);
    }

    /**
     * Records the click time, then logs item_click with the current AnalyticsTracker.eventSource
     * unless that source is filtered out. Example: eventSource "from_desktop_widget" sets
     * needSkip, so only the preference is written and the method returns.
     */
    public static void trackItemClickCommon() {
        MethodRecorder.i(14057);
        // Written before the source filter, so the timestamp is updated even for clicks that
        // produce no item_click event.
        com.bumptech.glide.PrefHelpers.putLong("last_time_item_click_for_ad_preload", System.currentTimeMillis());
        String eventSource = AnalyticsTracker.eventSource;
        MethodRecorder.i(13978);
        // unknown sources and home screen widgets are not counted as item clicks
        boolean needSkip = true;
        // needSkip turns false only when both checks pass: a non-empty source other than
        // from_unknown, and neither of the two desktop sources.
        if (!TextUtils.isEmpty(eventSource) && !TextUtils.equals(eventSource, "from_unknown")) {
            if (!TextUtils.equals(eventSource, "from_desktop_widget")
                    && !TextUtils.equals(eventSource, "from_desktop_2*1")) {
                needSkip = false;
            }
        }
        MethodRecorder.o(13978);
        if (needSkip) {
            Logger2.info(TAG, "track returned for home widget");
            MethodRecorder.o(14057);
            return;
        }
        Bundle params = new Bundle();
        params.putString("from_name", AnalyticsTracker.eventSource);
        AssistStateManager.setUp();
        MethodRecorder.i(15091);
        boolean isWidgetCenter = AssetTextReader.loaded;
        MethodRecorder.o(15091);
        // content_type is "widgetcenter" in widget-center mode, "ixbeno" in app-vault mode, and
        // absent otherwise.
        if (isWidgetCenter) {
            params.putString("content_type", "widgetcenter");
        } else {
            // setUp() comes before every AssistStateManager.getInstance() call in this class.
            AssistStateManager.setUp();
            if (AssistStateManager.getInstance().isInEvroVan()) {
                params.putString("content_type", "ixbeno");
            }
        }
        AnalyticsTracker.getInstance().logEvent(params, "item_click");
        MethodRecorder.o(14057);
    }

    /**
     * Returns at once while the privacy flow is pending; otherwise all arguments go to a
     * WidgetAddTrackRunnable on TaskExecutor.execute, and that runnable builds the report, not
     * this method.
     */
    public static void trackItemInfoAsync(final int cardIndex, final ItemInfo itemInfo,
                                          final String fromId, final String fromName,
                                          final String pageType, final String widgetAddSource,
                                          final String targetApp, final boolean needInsertTargetApp) {
        MethodRecorder.i(13994);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13994);
            return;
        }
        // The runnable's constructor takes widgetAddSource before pageType, the reverse of this
        // method's parameter order; keep both sides in step when editing either.
        TaskExecutor.execute(new WidgetAddTrackRunnable(cardIndex, itemInfo, fromId, fromName, widgetAddSource, pageType, targetApp,
                needInsertTargetApp));
        MethodRecorder.o(13994);
    }

    public static void trackIxbeNoItemWithExtra(ItemInfo itemInfo, String fromId, int priority,
                                                  String fromName, boolean needInsertTargetApp, String targetApp) {
        MethodRecorder.i(13991);
        // The priority is used as the card index. Page type is empty and the add source is
        // "ixbeno".
        trackItemInfoAsync(priority, itemInfo, fromId, fromName, "", "ixbeno", targetApp, needInsertTargetApp);
        MethodRecorder.o(13991);
    }

    /**
     * Same as trackIxbeNoItemWithExtra with an empty target app and needInsertTargetApp set to
     * true.
     */
    public static void trackIxbeNoItemClick(int priority, ItemInfo itemInfo, String fromId, String fromName) {
        MethodRecorder.i(13992);
        trackItemInfoAsync(priority, itemInfo, fromId, fromName, "", "ixbeno", "", true);
        MethodRecorder.o(13992);
    }

    /**
     * Example: widgetName "clock", widgetId "7" and widgetResult "ok" give widget_style "clock_7"
     * and widget_id "clock_ok"; a null part appears as "null" through string concatenation.
     */
    public static void trackWidgetElementClick(String widgetName, String widgetId, String widgetResult, String elementName) {
        MethodRecorder.i(14020);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14020);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("widget_style", widgetName + "_" + widgetId);
        bundle.putString("widget_id", widgetName + "_" + widgetResult);
        bundle.putString("element_position", elementName);
        AnalyticsTracker.getInstance().logEvent(bundle, "element_click");
        MethodRecorder.o(14020);
    }

    /**
     * Builds one widget_availability_status event from whichever upload info is present.
     * widgetUploadInfo is checked first, so when both are given the maml info is ignored, and when
     * both are null nothing is logged.
     */
    public static void trackWidgetAvailability(WidgetInfoEntity widgetInfoEntity,
                                               WidgetUploadInfo widgetUploadInfo,
                                               MamlUploadInfo mamlUploadInfo) {
        Bundle params;
        MethodRecorder.i(14176);
        if (widgetUploadInfo != null) {
            // The entity is wrapped as an app widget item; an item whose provider is null is
            // dropped with no event.
            AppWidgetItemInfo itemInfo = new AppWidgetItemInfo(PAApplication.getInstance(), widgetInfoEntity);
            if (itemInfo.provider == null) {
                MethodRecorder.o(14176);
                return;
            }
            params = new Bundle();
            params.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(itemInfo));
            // add_active is 1 when the add way maps to a picker source. Example: addWay 1014 gives
            // from_picker_button, so 1; addWay 1001 gives from_recommend, so 0.
            params.putInt("add_active", isPickerFromSource(getFromNameByAddWay(itemInfo)) ? 1 : 0);
            params.putString("add_source", PickerStatHelper.getItemSession(itemInfo));
            params.putString("add_position", "desk");
            PickerStatHelper.putAddTime(itemInfo.originWidgetId, itemInfo.getWidgetId(), params);
            // The screen index is sent as a string, not as an int.
            params.putString("current_screen_index", String.valueOf(widgetUploadInfo.getScreenIndex()));
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "trackWidgetAvailabilityStatusFromIxbeNo, widgetUploadInfo = " + widgetUploadInfo + ", itemInfo = " + itemInfo);
            }
            AnalyticsTracker.getInstance().logEvent(params, "widget_availability_status");
        } else if (mamlUploadInfo != null) {
            params = new Bundle();
            // For maml items the widget name is the implUniqueCode rather than a display name, and
            // there is no provider check.
            MaMlItemInfo maMlItemInfo = new MaMlItemInfo(PAApplication.getInstance(), widgetInfoEntity);
            params.putString("widget_name", maMlItemInfo.implUniqueCode);
            params.putInt("add_active", isPickerFromSource(getFromNameByAddWay(maMlItemInfo)) ? 1 : 0);
            params.putString("add_source", PickerStatHelper.getItemSession(maMlItemInfo));
            params.putString("add_position", "desk");
            PickerStatHelper.putAddTime(maMlItemInfo.originWidgetId, maMlItemInfo.getWidgetId(), params);
            params.putString("current_screen_index", String.valueOf(mamlUploadInfo.getScreenIndex()));
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "trackWidgetAvailabilityStatusFromIxbeNo, widgetUploadInfo = " + mamlUploadInfo + ", itemInfo = " + maMlItemInfo);
            }
            AnalyticsTracker.getInstance().logEvent(params, "widget_availability_status");
        }
        MethodRecorder.o(14176);
    }

    /**
     * Queues a TrackReportTask in mode 2 with both ids, then runs trackItemClickCommon on the
     * calling thread; neither step here consults needsPrivacyFlow.
     */
    public static void trackAsyncItemClick(String fromId, String fromName) {
        MethodRecorder.i(14105);
        TaskExecutor.execute(new TrackReportTask(fromId, fromName, 2));
        trackItemClickCommon();
        MethodRecorder.o(14105);
    }

    /**
     * Element click that also goes through the shared item-click path.
     */
    public static void trackElementClick(String elementName) {
        MethodRecorder.i(14014);
        trackElementClickInternal(elementName, true);
        MethodRecorder.o(14014);
    }

    /**
     * True only for two fixed widget codes that share one prefix and end in _4x2 or _2x2; null or
     * any other value gives false.
     */
    public static boolean isRecommendSizeWidget(String widgetResult) {
        MethodRecorder.i(13979);
        if (widgetResult == null) {
            MethodRecorder.o(13979);
            return false;
        }
        boolean deal = TextUtils.equals("ma_d803d84dfeecfb54fba53281b02b290f_4x2", widgetResult)
                || TextUtils.equals("ma_d803d84dfeecfb54fba53281b02b290f_2x2", widgetResult);
        MethodRecorder.o(13979);
        return deal;
    }

    /**
     * Logs one element_show per comma-separated id. Example: "a,b" gives two events with
     * free_detail a and b; an empty id between two commas is logged too, while trailing empty ids
     * are dropped by String.split.
     */
    public static void trackObriZaShow(String widgetIds, String iconLabel) {
        MethodRecorder.i(14017);
        if (TextUtils.isEmpty(widgetIds) || PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14017);
            return;
        }

        String[] obriZaIds = widgetIds.split(",");
        for (int i = 0; i < obriZaIds.length; i++) {
            String id = obriZaIds[i];
            Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("free_detail", id);
            AnalyticsTracker.getInstance().logEvent(bundle, "element_show");
            // For the operation 2x1 type, the loop index i picks the card from OperationHelper,
            // and that card's impression URL, when present and non-empty, is sent through
            // trackPageAsync.
            if (TextUtils.equals(id, ObriZaType.OPERATION_2X1.getType())) {
                Card card = OperationHelper.getObriZaCard(i, iconLabel);
                if (card != null) {
                    String impressionReportUrl = card.getImpressionTracking();
                    if (!TextUtils.isEmpty(impressionReportUrl)) {
                        AnalyticsTracker.trackPageAsync(PAApplication.getInstance(), impressionReportUrl);
                    }
                }
            }
        }
        MethodRecorder.o(14017);
    }

    /**
     * Reports a GetApps shortcut show only when the privacy flow is not pending, isInEvroVan() is
     * true and a channel pair exists for the launch; any failed check returns silently.
     */
    public static void trackGetAppsShortcutShow(FunctionLaunch functionLaunch) {
        MethodRecorder.i(14021);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14021);
            return;
        }
        AssistStateManager.setUp();
        if (!AssistStateManager.getInstance().isInEvroVan()) {
            MethodRecorder.o(14021);
            return;
        }
        Pair<Boolean, String> getAppsChannelPair = AppUtils.getGetAppsChannelPair(functionLaunch);
        if (getAppsChannelPair == null) {
            MethodRecorder.o(14021);
            return;
        }
        Bundle bundle = new Bundle();
        // is_indus is the string "1" or "0" taken from the pair's boolean, not an int.
        bundle.putString("is_indus",
                String.valueOf(getAppsChannelPair.first ? 1 : 0));
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(bundle, "getapps_channel", getAppsChannelPair.second,
                "getapps_shortcut_show", bundle);
        MethodRecorder.o(14021);
    }

    /**
     * Click counterpart of trackGetAppsShortcutShow, with the same three guards and fields, logged
     * as getapps_shortcut_click.
     */
    public static void trackGetAppsShortcutClick(FunctionLaunch functionLaunch) {
        MethodRecorder.i(14022);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14022);
            return;
        }
        AssistStateManager.setUp();
        if (!AssistStateManager.getInstance().isInEvroVan()) {
            MethodRecorder.o(14022);
            return;
        }
        Pair<Boolean, String> getAppsChannelPair = AppUtils.getGetAppsChannelPair(functionLaunch);
        if (getAppsChannelPair == null) {
            MethodRecorder.o(14022);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("is_indus",
                String.valueOf(getAppsChannelPair.first ? 1 : 0));
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(bundle, "getapps_channel", getAppsChannelPair.second,
                "getapps_shortcut_click", bundle);
        MethodRecorder.o(14022);
    }

    /**
     * Logs search_click with the given source after AssistAiOptionsUtil.ensureInitialized(); this
     * method does not consult needsPrivacyFlow.
     */
    public static void trackSearchClick(String source) {
        MethodRecorder.i(14076);
        Bundle bundle = new Bundle();
        bundle.putString("search_resource", source);
        AssistAiOptionsUtil.ensureInitialized();
        AnalyticsTracker.getInstance().logEvent(bundle, "search_click");
        MethodRecorder.o(14076);
    }

    /**
     * Logs shortcuts_edit_item_click with no parameters and then the shared item click; both are
     * skipped while the privacy flow is pending.
     */
    public static void trackShortcutsEditClick() {
        MethodRecorder.i(14075);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14075);
            return;
        }
        AnalyticsTracker.getInstance().logEvent(null, "shortcuts_edit_item_click");
        trackItemClickCommon();
        MethodRecorder.o(14075);
    }

    /**
     * Logs element_show with element_name; only the privacy check can stop it.
     */
    public static void trackElementShow(String elementName) {
        MethodRecorder.i(14013);
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "trackElementShow return ");
            MethodRecorder.o(14013);
            return;
        }
        AnalyticsTracker.getInstance().logEvent(com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("element_name", elementName), "element_show");
        MethodRecorder.o(14013);
    }

    /**
     * Card event queued through executeSerial as a TrackEventRunnable in mode 3, with the widget
     * id as the first argument.
     */
    public static void trackAsyncCardEvent(String widgetId, String fromName, String trackEvent) {
        MethodRecorder.i(13972);
        TaskExecutor.executeSerial(new TrackEventRunnable(widgetId, fromName, trackEvent, 3));
        MethodRecorder.o(13972);
    }

    /**
     * Same runnable class as trackAsyncCardEvent, here in mode 1 and through execute rather than
     * executeSerial.
     */
    public static void trackCardAsync(String trackEvent, String eventSource, String resultKey) {
        MethodRecorder.i(14029);
        TaskExecutor.execute(new TrackEventRunnable(trackEvent, eventSource, resultKey, 1));
        MethodRecorder.o(14029);
    }

    /**
     * Fills tracking fields of a non-null item from PickerDataManager's HomeTrackInfo cache, but
     * only when cacheFailed is set and at least one of alias, tags or expId is empty.
     */
    public static void fillItemInfoFromCache(ItemInfo itemInfo) {
        MethodRecorder.i(13968);
        if (itemInfo.cacheFailed && (TextUtils.isEmpty(itemInfo.alias) ||
                itemInfo.tags == null || itemInfo.tags.isEmpty() || TextUtils.isEmpty(itemInfo.expId))) {
            HomeTrackInfo cache = PickerDataManager.getInstance().getHomeTrackInfo(itemInfo.implUniqueCode);
            if (cache != null) {
                // Only non-empty cache values are copied; an empty cache field leaves the item's
                // value as it was.
                if (!TextUtils.isEmpty(cache.alias)) {
                    itemInfo.alias = cache.alias;
                }
                if (cache.tags != null && !cache.tags.isEmpty()) {
                    itemInfo.tags = cache.tags;
                }

                if (!TextUtils.isEmpty(cache.expId)) {
                    itemInfo.expId = cache.expId;
                }
                // cacheFailed is cleared whenever a cache entry exists, even if all its fields
                // were empty, so later calls skip the lookup; a null entry leaves it set, so the
                // next call tries again.
                itemInfo.cacheFailed = false;
                Logger2.debug(TAG, "loadFromCache: alias=" + cache.alias + ", tags=" + cache.tags);
            } else {
                Logger2.debug(TAG, "loadFromCache failed: cache is null");
            }
        }
        MethodRecorder.o(13968);
    }

    /**
     * True for six picker add sources; from_recommend is false while from_local_recommend is true.
     * A null fromName throws NullPointerException, as any switch on a null String does.
     */
    public static boolean isPickerFromSource(String fromName) {
        MethodRecorder.i(14122);
        boolean isPicker;
        switch (fromName) {
            case "from_local_recommend":
            case "from_picker_drag":
            case "from_picker_desktop":
            case "from_picker_detail_page_add":
            case "from_picker_detail_page_drag":
            case "from_picker_button":
                isPicker = true;
                break;
            default:
                isPicker = false;
                break;
        }

        MethodRecorder.o(14122);
        return isPicker;
    }

    /**
     * Queues a ParamActionTask in mode 5, with no privacy check.
     */
    public static void trackEventByName(String eventName) {
        MethodRecorder.i(14033);
        TaskExecutor.execute(new ParamActionTask(eventName, 5));
        MethodRecorder.o(14033);
    }

    /**
     * Mode 4 of ParamActionTask, queued only when the privacy flow is not pending.
     */
    public static void trackEventByString(String trackEvent) {
        MethodRecorder.i(14134);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14134);
            return;
        }
        TaskExecutor.execute(new ParamActionTask(trackEvent, 4));
        MethodRecorder.o(14134);
    }

    /**
     * Mode 6 of ParamActionTask, with no privacy check.
     */
    public static void trackEventAsyncByName(String eventName) {
        MethodRecorder.i(14031);
        TaskExecutor.execute(new ParamActionTask(eventName, 6));
        MethodRecorder.o(14031);
    }

    /**
     * Key and value go to a TrackReportTask in mode 12.
     */
    public static void trackEventPair(String key, String value) {
        MethodRecorder.i(14120);
        TaskExecutor.execute(new TrackReportTask(key, value, 12));
        MethodRecorder.o(14120);
    }

    /**
     * TrackReportTask in mode 1 with the event and its source.
     */
    public static void trackTwoArgEvent(String trackEvent, String eventSource) {
        MethodRecorder.i(14032);
        TaskExecutor.execute(new TrackReportTask(trackEvent, eventSource, 1));
        MethodRecorder.o(14032);
    }

    /**
     * The runnable receives its arguments in the order info, i, keyCode, trackEvent, resultKey,
     * then mode 4, which differs from this method's parameter order.
     */
    public static void trackGeneralTemplateInfo(PickerStreamTemplate.GeneralTemplateInfo generalTemplateInfo, String keyCode, String trackEvent, String i, String resultKey) {
        MethodRecorder.i(14089);
        TaskExecutor.execute(new androidx.work.MultiCaseRunnable((Object) generalTemplateInfo, (Object) i, (Object) keyCode, (Object) trackEvent, (Object) resultKey, 4));
        MethodRecorder.o(14089);
    }

    /**
     * Queued serially as a PickerTask whose constructor takes cardIndex, info, i, resultKey,
     * trackEvent, eventSource in that order; trackTemplateExposure builds the same task.
     */
    public static void trackTemplateInfoAsync(int cardIndex, PickerStreamTemplate.GeneralTemplateInfo generalTemplateInfo,
                                              String trackEvent, String eventSource,
                                              String i, String resultKey) {
        MethodRecorder.i(14088);
        TaskExecutor.executeSerial(new PickerTask(cardIndex, generalTemplateInfo, i, resultKey, trackEvent, eventSource));
        MethodRecorder.o(14088);
    }

    /**
     * Logs picker_app_show for a non-empty icon label. exp_id comes from the
     * picker_group_all_package_exp_id preference, or "none" when it is unset, and there is no
     * privacy check here.
     */
    public static void trackPickerAppShow(String iconLabel, String pickerContent, String fromChannel) {
        MethodRecorder.i(14090);
        if (TextUtils.isEmpty(iconLabel)) {
            MethodRecorder.o(14090);
            return;
        }
        Bundle args = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("app_name", iconLabel,
                "picker_channel", pickerContent);
        args.putString("picker_page", fromChannel);
        args.putString("exp_id", com.bumptech.glide.PrefHelpers.getString("picker_group_all_package_exp_id", "none"));
        AnalyticsTracker.getInstance().logEvent(args, "picker_app_show");
        MethodRecorder.o(14090);
    }

    /**
     * Runs PickerSearchTaskRunnable in mode 11 only when isInEvroVan() is true and the privacy
     * flow is not pending; both branches end the recorder the same way.
     */
    public static void trackPickerSearchShow() {
        MethodRecorder.i(14012);
        AssistStateManager.setUp();
        if (AssistStateManager.getInstance().isInEvroVan() && !PrivacyConsent.needsPrivacyFlow()) {
            TaskExecutor.execute(new PickerSearchTaskRunnable(11));
            MethodRecorder.o(14012);
        } else {
            MethodRecorder.o(14012);
        }
    }

    /**
     * Same guards as trackPickerSearchShow, with mode 12.
     */
    public static void trackPickerSearchEntry() {
        MethodRecorder.i(14011);
        AssistStateManager.setUp();
        if (AssistStateManager.getInstance().isInEvroVan() && !PrivacyConsent.needsPrivacyFlow()) {
            TaskExecutor.execute(new PickerSearchTaskRunnable(12));
            MethodRecorder.o(14011);
        } else {
            MethodRecorder.o(14011);
        }
    }

    /**
     * TrackEventRunnable in mode 2 through execute, with no guard.
     */
    public static void trackPickerSearchDetail(String eventSource, String fromName, String resultKey) {
        MethodRecorder.i(14091);
        TaskExecutor.execute(new TrackEventRunnable(eventSource, fromName, resultKey, 2));
        MethodRecorder.o(14091);
    }

    /**
     * PickerSearchTaskRunnable in mode 8, guarded only by the privacy check and not by
     * isInEvroVan().
     */
    public static void trackPickerSearchOpen() {
        MethodRecorder.i(13999);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13999);
            return;
        }
        TaskExecutor.execute(new PickerSearchTaskRunnable(8));
        MethodRecorder.o(13999);
    }

    /**
     * Reports a click known only by name: index 0, no item info and no expId.
     */
    public static void trackItemClickById(String widgetName) {
        MethodRecorder.i(14000);
        trackItemAsync(0, null, widgetName, null);
        MethodRecorder.o(14000);
    }

    /**
     * The runnable takes iconLabel, itemInfo, i and expId in that order, with mode 4; no privacy
     * check is made here.
     */
    public static void trackItemAsync(final int i, final ItemInfo itemInfo,
                                      final String iconLabel, final String expId) {
        MethodRecorder.i(14001);
        TaskExecutor.execute(new WidgetActionRunnable(iconLabel, itemInfo, i, expId, 4));
        MethodRecorder.o(14001);
    }

    /**
     * The TrackReportTask receives resultKey before fromName, the reverse of this method's
     * parameters, in mode 5.
     */
    public static void trackCardClickAsync(String fromName, String resultKey) {
        MethodRecorder.i(14004);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14004);
            return;
        }
        TaskExecutor.execute(new TrackReportTask(resultKey, fromName, 5));
        MethodRecorder.o(14004);
    }

    /**
     * Several widget methods here report only when isInEvroVan() is true; this one returns when it
     * is true, so it reports only outside that mode and only when the privacy flow is not pending.
     */
    public static void trackDeferredEvent(final int priority, final String itemInfo,
                                    final Bundle params) {
        MethodRecorder.i(13969);
        AssistStateManager.setUp();
        if (AssistStateManager.getInstance().isInEvroVan() || PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13969);
            return;
        }
        // itemInfo is a String here, passed with priority and params to a WidgetShowRunnable on
        // the serial executor.
        TaskExecutor.executeSerial(new WidgetShowRunnable(priority, itemInfo, params));
        MethodRecorder.o(13969);
    }

    /**
     * Logs element_show with position and detail only when the privacy flow is not pending and
     * isInEvroVan() is true; if either check fails, control falls through to the single exit.
     */
    public static void trackPickerSearchEntryShowDetail(String key, String view) {
        MethodRecorder.i(14016);
        if (!PrivacyConsent.needsPrivacyFlow()) {
            AssistStateManager.setUp();
            if (AssistStateManager.getInstance().isInEvroVan()) {
                Bundle bundle = new Bundle();
                bundle.putString("element_position", key);
                bundle.putString("element_detail", view);
                AssistAiOptionsUtil.ensureInitialized();
                AnalyticsTracker.getInstance().logEvent(bundle, "element_show");
                MethodRecorder.o(14016);
                return;
            }
        }
        MethodRecorder.o(14016);
    }

    /**
     * Click counterpart of trackPickerSearchEntryShowDetail with the same guards, logged as
     * element_click.
     */
    public static void trackElementClickDetail(String key, String view) {
        MethodRecorder.i(14019);
        if (!PrivacyConsent.needsPrivacyFlow()) {
            AssistStateManager.setUp();
            if (AssistStateManager.getInstance().isInEvroVan()) {
                Bundle bundle = new Bundle();
                bundle.putString("element_position", key);
                bundle.putString("element_detail", view);
                AssistAiOptionsUtil.ensureInitialized();
                AnalyticsTracker.getInstance().logEvent(bundle, "element_click");
                MethodRecorder.o(14019);
                return;
            }
        }
        MethodRecorder.o(14019);
    }

    /**
     * Shorter form of trackWidgetClickDetail with a fresh bundle and a null alias and tags list.
     */
    public static void trackWidgetClickSimple(String widgetName, String widgetId, String widgetSize,
                                              String targetApp, String widgetAddSource,
                                              String fromName, String clickSource
    ) {
        MethodRecorder.i(13973);
        trackWidgetClickDetail(new Bundle(), widgetName, widgetId, null, widgetSize,
                targetApp, widgetAddSource, fromName, clickSource, null
        );
        MethodRecorder.o(13973);
    }

    /**
     * Logs the arguments at debug level and queues a WidgetAddTrack serially; the caller's bundle
     * itself is handed to the task, and this method makes no copy of it.
     */
    public static void trackWidgetClickDetail(Bundle bundle, String widgetName, String widgetId,
                                              String widgetAlias, String widgetSize, String targetApp, String widgetAddSource,
                                              String fromName, String clickSource, List tagsList
    ) {
        MethodRecorder.i(13976);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13976);
            return;
        }
        Logger2.debug(TAG, "trackWidgetClick: " + widgetName + "; widgetId=" + widgetId + "; widgetAlias=" + widgetAlias +
                "; tagsList=" + tagsList + "; widgetSize=" + widgetSize + ";  targetApp=" + targetApp + ";  widgetAddSource=" + widgetAddSource
        );
        // WidgetAddTrack takes widgetAlias before widgetId and fromName before widgetSize, an
        // order that differs from this method's parameters.
        TaskExecutor.executeSerial(new WidgetAddTrack(bundle, widgetName, widgetAlias, widgetId, fromName, widgetSize, targetApp, widgetAddSource, clickSource, tagsList));
        MethodRecorder.o(13976);
    }

    /**
     * Queues a WidgetShowTrackTask in mode 0 for a card while isInEvroVan() is true and the
     * privacy flow is not pending; a null view, or a view with no item info, is ignored.
     */
    public static void trackWidgetCardClick(WidgetCardView widgetCardView, int i) {
        MethodRecorder.i(13967);
        AssistStateManager.setUp();
        if (!AssistStateManager.getInstance().isInEvroVan() || PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13967);
            return;
        }
        if (widgetCardView == null || widgetCardView.getItemInfo() == null) {
            MethodRecorder.o(13967);
            return;
        }
        TaskExecutor.executeSerial(new WidgetShowTrackTask(widgetCardView, i, 0));
        MethodRecorder.o(13967);
    }

    /**
     * Builds a widget_click bundle for a recommended widget, passes it to addWidgetParams, then
     * runs the shared item click. Example: an empty widgetDetail leaves widget_detail out while
     * every other key is set.
     */
    public static void trackRecommendWidgetClick(String widgetSize, String widgetId, String widgetType, String widgetDetail, String widgetResult, int i) {
        MethodRecorder.i(13971);
        AssistStateManager.setUp();
        if (!AssistStateManager.getInstance().isInEvroVan() || PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13971);
            return;
        }
        Bundle args = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("widget_name", "recommended_widget",
                "widget_size", widgetSize);
        args.putString("widget_id", widgetId);
        args.putInt("internal_position", i);
        args.putString("widget_type", widgetType);
        if (!TextUtils.isEmpty(widgetDetail)) {
            args.putString("widget_detail", widgetDetail);
        }
        args.putString("widget_result", widgetResult);
        // from_name reads the static eventSource field, while trackRecommendWidgetShow uses
        // getEventSource().
        args.putString("from_name", AnalyticsTracker.eventSource);
        args.putString("add_source", "ixbeno");
        AnalyticsTracker.getInstance().addWidgetParams("widget_click", "recommended_widget", args);
        trackItemClickCommon();
        MethodRecorder.o(13971);
    }

    /**
     * Show counterpart with the same fixed widget_name and add_source, add_active set to 0, and no
     * widget_result.
     */
    public static void trackRecommendWidgetShow(String widgetSize, int i, String widgetId, String widgetType) {
        MethodRecorder.i(13970);
        AssistStateManager.setUp();
        if (!AssistStateManager.getInstance().isInEvroVan() || PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13970);
            return;
        }
        Bundle args = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("widget_name", "recommended_widget",
                "widget_size", widgetSize);
        args.putString("widget_id", widgetId);
        args.putInt("internal_position", i);
        args.putString("widget_type", widgetType);
        args.putString("add_source", "ixbeno");
        args.putInt("add_active", 0);
        args.putString("from_name", AnalyticsTracker.getInstance().getEventSource());
        AnalyticsTracker.getInstance().addWidgetParams("widget_show", "recommended_widget", args);
        MethodRecorder.o(13970);
    }

    /**
     * Logs error_btn_click with all five values as strings, addActive included.
     */
    public static void trackErrorButtonClick(String widgetName, String addSource,
                                             String addActive, String addPosition,
                                             String pageType) {
        MethodRecorder.i(14165);
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "trackErrorButtonClick return ");
            MethodRecorder.o(14165);
            return;
        }

        Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("widget_name", widgetName, "add_source", addSource);
        bundle.putString("add_active", addActive);
        bundle.putString("add_position", addPosition);
        bundle.putString("page_type", pageType);
        AnalyticsTracker.getInstance().logEvent(bundle, "error_btn_click");
        MethodRecorder.o(14165);
    }

    /**
     * Logs h5_success with only the non-empty arguments; an empty argument leaves its key out
     * rather than writing an empty value.
     */
    public static void trackH5Success(String widgetName, String url, String openType, String webHit,
                                      String loadTime, String hitRate) {
        MethodRecorder.i(14169);
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "trackMICTH5SUCCESS return ");
            MethodRecorder.o(14169);
            return;
        }

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(widgetName)) {
            bundle.putString("widget_name", widgetName);
        }
        if (!TextUtils.isEmpty(url)) {
            // A URL longer than 99 characters is cut to its first 98. Example: a 150-character URL
            // is sent as 98 characters, while one of exactly 99 is sent whole.
            if (url.length() > 99) {
                bundle.putString("url", url.substring(0, 98));
            } else {
                bundle.putString("url", url);
            }
        }
        if (!TextUtils.isEmpty(openType)) {
            bundle.putString("open_type", openType);
        }
        if (!TextUtils.isEmpty(webHit)) {
            bundle.putString("instantweb_web_hit", webHit);
        }
        if (!TextUtils.isEmpty(loadTime)) {
            bundle.putString("load_time", loadTime);
        }
        if (!TextUtils.isEmpty(hitRate)) {
            bundle.putString("instantweb_hit_rate", hitRate);
        }

        AnalyticsTracker.getInstance().logEvent(bundle, "h5_success");
        MethodRecorder.o(14169);
    }

    /**
     * page_load_failed carries error_code in place of the hit fields; the same empty-skip rule and
     * URL cut apply.
     */
    public static void trackPageLoadFailed(String widgetName, String url, String openType,
                                           String errorCode, String loadTime) {
        MethodRecorder.i(14170);
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "trackMICTPageLoadFailed return ");
            MethodRecorder.o(14170);
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(widgetName)) {
            bundle.putString("widget_name", widgetName);
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.length() > 99) {
                bundle.putString("url", url.substring(0, 98));
            } else {
                bundle.putString("url", url);
            }
        }
        if (!TextUtils.isEmpty(openType)) {
            bundle.putString("open_type", openType);
        }
        if (!TextUtils.isEmpty(errorCode)) {
            bundle.putString("error_code", errorCode);
        }
        if (!TextUtils.isEmpty(loadTime)) {
            bundle.putString("load_time", loadTime);
        }
        AnalyticsTracker.getInstance().logEvent(bundle, "page_load_failed");
        MethodRecorder.o(14170);
    }

    /**
     * Same keys as trackH5Success, logged as page_load_success.
     */
    public static void trackPageLoadSuccess(String widgetName, String url, String openType, String webHit,
                                            String loadTime, String hitRate) {
        MethodRecorder.i(14168);
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "trackMICTPageLoadSuccess return ");
            MethodRecorder.o(14168);
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(widgetName)) {
            bundle.putString("widget_name", widgetName);
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.length() > 99) {
                bundle.putString("url", url.substring(0, 98));
            } else {
                bundle.putString("url", url);
            }
        }
        if (!TextUtils.isEmpty(openType)) {
            bundle.putString("open_type", openType);
        }
        if (!TextUtils.isEmpty(webHit)) {
            bundle.putString("instantweb_web_hit", webHit);
        }
        if (!TextUtils.isEmpty(loadTime)) {
            bundle.putString("load_time", loadTime);
        }
        if (!TextUtils.isEmpty(hitRate)) {
            bundle.putString("instantweb_hit_rate", hitRate);
        }
        AnalyticsTracker.getInstance().logEvent(bundle, "page_load_success");
        MethodRecorder.o(14168);
    }

    /**
     * Start event with only widget name, URL and open type, each optional, and the same URL cut.
     */
    public static void trackPageRequestStart(String widgetName, String url, String openType) {
        MethodRecorder.i(14166);
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "trackMICTPageRequestStart return ");
            MethodRecorder.o(14166);
            return;
        }

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(widgetName)) {
            bundle.putString("widget_name", widgetName);
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.length() > 99) {
                bundle.putString("url", url.substring(0, 98));
            } else {
                bundle.putString("url", url);
            }
        }
        if (!TextUtils.isEmpty(openType)) {
            bundle.putString("open_type", openType);
        }

        AnalyticsTracker.getInstance().logEvent(bundle, "page_request_start");
        MethodRecorder.o(14166);
    }

    /**
     * Same keys as trackH5Success, logged as webview_success.
     */
    public static void trackWebviewSuccess(String widgetName, String url, String openType,
                                           String webHit, String loadTime, String hitRate) {
        MethodRecorder.i(14167);
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "trackMICTWebviewSuccess return ");
            MethodRecorder.o(14167);
            return;
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(widgetName)) {
            bundle.putString("widget_name", widgetName);
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.length() > 99) {
                bundle.putString("url", url.substring(0, 98));
            } else {
                bundle.putString("url", url);
            }
        }
        if (!TextUtils.isEmpty(openType)) {
            bundle.putString("open_type", openType);
        }
        if (!TextUtils.isEmpty(webHit)) {
            bundle.putString("instantweb_web_hit", webHit);
        }
        if (!TextUtils.isEmpty(loadTime)) {
            bundle.putString("load_time", loadTime);
        }
        if (!TextUtils.isEmpty(hitRate)) {
            bundle.putString("instantweb_hit_rate", hitRate);
        }

        AnalyticsTracker.getInstance().logEvent(bundle, "webview_success");
        MethodRecorder.o(14167);
    }

    /**
     * While tracking is restricted the bundle is held in pendingTracks under its event name. A
     * second restricted event with the same name replaces the first, so at most one bundle per
     * name is kept. ConcurrentHashMap rejects null values, so params must be non-null on this
     * path.
     */
    public static void trackOrCacheEvent(Bundle params, String eventName) {
        MethodRecorder.i(14121);
        if (PrivacyConsent.needsPrivacyFlow()) {
            pendingTracks.put(eventName, params);
            MethodRecorder.o(14121);
        } else {
            AnalyticsTracker.getInstance().logEvent(params, eventName);
            MethodRecorder.o(14121);
        }
    }

    /**
     * Logs newsfeed_click and then the shared item click. content_type is prefixed with news_, so
     * a null contentType gives "news_null".
     */
    public static void trackNewsfeedClick(int adTag, String docId, String contentType) {
        MethodRecorder.i(14025);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14025);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("newsfeed_status", adTag);
        bundle.putString("doc_id", docId);
        bundle.putString("content_type", "news_" + contentType);
        AnalyticsTracker.getInstance().logEvent(bundle, "newsfeed_click");
        trackItemClickCommon();
        MethodRecorder.o(14025);
    }

    /**
     * Looks up the news card at position and logs content_show only when that card exists.
     */
    public static void trackContentShow(int position) {
        MethodRecorder.i(14024);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14024);
            return;
        }
        Bundle bundle = new Bundle();
        CopyOnWriteArrayList<NewsFeedItemBean> list = NewsFeedUtils.getInstance().getNewsCards();
        // This check bounds the position from above only, so position must not be negative.
        if (list != null && list.size() > position) {
            NewsFeedItemBean newsFeedItemBean = list.get(position);
            // Position within each group of three, counted from 1. Example: positions 0, 4 and 5
            // give 1, 2 and 3.
            bundle.putInt("content_position", position % 3 + 1);
            bundle.putString("doc_id", newsFeedItemBean.getDocid());
            // The three report fields are added only when report dots are present.
            if (newsFeedItemBean.getReportDots() != null) {
                bundle.putString("content_cp", newsFeedItemBean.getReportDots().getContentCp());
                bundle.putString("group", newsFeedItemBean.getReportDots().getGroup());
                bundle.putString("content_source", newsFeedItemBean.getReportDots().getContentSource());
            }
            AnalyticsTracker.getInstance().logEvent(bundle, "content_show");
        }
        MethodRecorder.o(14024);
    }

    /**
     * Logs notification_click with the two values as push_style and push_setting.
     */
    public static void trackNotificationClick(String param1, String param2) {
        MethodRecorder.i(14066);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14066);
            return;
        }
        Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("push_style", param1, "push_setting", param2);
        AnalyticsTracker.getInstance().logEvent(bundle, "notification_click");
        MethodRecorder.o(14066);
    }

    /**
     * ParamActionTask in mode 7 with the search keywords, with no privacy check.
     */
    public static void trackSearch(String searchKeyWords) {
        MethodRecorder.i(14118);
        TaskExecutor.execute(new ParamActionTask(searchKeyWords, 7));
        MethodRecorder.o(14118);
    }

    /**
     * Runs trackAsyncItemClick with empty ids.
     */
    public static void trackOpDotEvent() {
        MethodRecorder.i(14104);
        trackAsyncItemClick("", "");
        MethodRecorder.o(14104);
    }

    /**
     * push_click with a null bundle.
     */
    public static void trackPushClick() {
        MethodRecorder.i(14061);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14061);
            return;
        }
        AnalyticsTracker.getInstance().logEvent(null, "push_click");
        MethodRecorder.o(14061);
    }

    /**
     * switch_click carries exp_id from AssistAiOptionsUtil and the switch key, each only when
     * non-empty, so the bundle may be sent empty.
     */
    public static void trackSwitchClick(String switchKey) {
        MethodRecorder.i(14185);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(14185);
            return;
        }
        Bundle bundle = new Bundle();
        String nullable = AssistAiOptionsUtil.getExpId();
        if (!TextUtils.isEmpty(nullable)) {
            bundle.putString("exp_id", nullable);
        }
        if (!TextUtils.isEmpty(switchKey)) {
            bundle.putString("switch_position", switchKey);
        }
        AnalyticsTracker.getInstance().logEvent(bundle, "switch_click");
        MethodRecorder.o(14185);
    }

    /**
     * True when the launcher database lists a widget with both the given provider name and the
     * given id; a null list or no match gives false.
     */
    public static boolean isWidgetPositionTracked(String widgetProviderName, String widgetId) {
        MethodRecorder.i(14048);
        List<WidgetUploadInfo> list = LauncherDbReader.getWidgetInfos(PAApplication.getInstance());
        if (list != null) {
            for (WidgetUploadInfo widgetUploadInfo : list) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "trackWidgetPosition getOriginWidgetId = "
                            + widgetUploadInfo.getOriginWidgetId() + ", getWidgetProviderName = " + widgetUploadInfo.getWidgetProviderName());
                }
                // Ids are compared as strings, so widgetId "12" matches 12 but "012" does not.
                if (TextUtils.equals(widgetUploadInfo.getWidgetProviderName(), widgetProviderName) && TextUtils.equals(String.valueOf(widgetUploadInfo.getWidgetId()), widgetId)) {
                    MethodRecorder.o(14048);
                    return true;
                }
            }
        }
        MethodRecorder.o(14048);
        return false;
    }

    /**
     * The user_edit preference is set to true on every call, whatever editMode is; the widget_edit
     * user property is set only when editMode is true.
     */
    public static void trackUserEdit(boolean editMode) {
        MethodRecorder.i(14129);
        com.bumptech.glide.PrefHelpers.putBoolean("user_edit", true);
        if (editMode) {
            MethodRecorder.i(14279);
            AnalyticsTracker.getInstance().setUserProperty("widget_edit", "1");
            MethodRecorder.o(14279);
        }
        MethodRecorder.o(14129);
    }

    /**
     * Wraps the name and params in a BundleTrackRunnable in mode 0, with no privacy check.
     */
    public static void trackBundleEvent(final Bundle params, String eventName) {
        MethodRecorder.i(14030);
        TaskExecutor.execute(new BundleTrackRunnable(0, eventName, params));
        MethodRecorder.o(14030);
    }

    /**
     * Queues a TaskRunnable in mode 9 serially for a non-null item once the privacy flow is clear.
     */
    public static void trackInfoAsync(ItemInfo itemInfo, String page) {
        MethodRecorder.i(14007);
        if (PrivacyConsent.needsPrivacyFlow() || itemInfo == null) {
            MethodRecorder.o(14007);
            return;
        }
        TaskExecutor.executeSerial(new com.mi.globalminusscreen.picker.repository.cache.TaskRunnable(9, itemInfo, page));
        MethodRecorder.o(14007);
    }

    /**
     * widget_name joins name and result with an underscore, so "clock" and "ok" give "clock_ok";
     * no privacy check is made.
     */
    public static void trackEditClick(String clickModule, String widgetName, String widgetResult) {
        MethodRecorder.i(14177);
        Bundle bundle = new Bundle();
        bundle.putString("widget_name", widgetName + "_" + widgetResult);
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(bundle, "click_module", clickModule, "edit_click", bundle);
        MethodRecorder.o(14177);
    }

    /**
     * Queues a TaskRunnable with source "ixbeno", an empty string and mode 4, unless the privacy
     * flow is pending.
     */
    public static void trackIxbeNoItemShow(int cardIndex, ItemInfo itemInfo, String fromId) {
        MethodRecorder.i(13989);
        MethodRecorder.i(13990);
        if (PrivacyConsent.needsPrivacyFlow()) {
            MethodRecorder.o(13990);
        } else {
            TaskExecutor.execute(new com.chad.library.adapter.base.diff.TaskRunnable(itemInfo, cardIndex, fromId, "ixbeno", "", 4));
            MethodRecorder.o(13990);
        }
        MethodRecorder.o(13989);
    }

    /**
     * Reports a widget move when a drag ends somewhere other than where it started; a null drag
     * object or a null origin returns early.
     */
    public static void trackWidgetMoveByDragObject(DragObject dragObject) {
        MethodRecorder.i(14006);
        Logger2.debug(TAG, "trackWidgetMoveByDragObject");
        if (dragObject == null) {
            MethodRecorder.o(14006);
            return;
        }
        int[] originLocation = dragObject.originLocation;
        if (originLocation == null) {
            MethodRecorder.o(14006);
            return;
        }
        // The drag layer's current position of the dragged view: the shadow location that the
        // drag controller refreshes on every move.
        int offsetX = dragObject.shadowLocation[0] - originLocation[0];
        // The offsets are only logged and play no part in deciding whether to report;
        // shadowLocation must be non-null here.
        int offsetY = dragObject.shadowLocation[1] - originLocation[1];
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "trackWidgetMoveByDragObject offsetX = " + offsetX + ", offsetY = " + offsetY);
            Logger2.debug(TAG,
                    "trackWidgetMoveByDragObject targetDropPosition = " + Arrays.toString(dragObject.coordinates)
                    + ", dragStartCoordinates = " + Arrays.toString(dragObject.location));
        }
        // only report when the widget actually landed somewhere else
        if (!Arrays.equals(dragObject.location, dragObject.coordinates)) {
            // Arrays.equals treats two null arrays as equal, so there is no report then. A change
            // such as location {1,2} to coordinates {1,3} queues a WidgetTrackTask in mode 1.
            ItemInfo itemInfo = dragObject.getItemInfo();
            MethodRecorder.i(14005);
            TaskExecutor.execute(new WidgetTrackTask(itemInfo, 1));
            MethodRecorder.o(14005);
        }
        MethodRecorder.o(14006);
    }

    /**
     * Returns widget_desktop_click for a numeric id whose widget comes from the launcher, and
     * widget_click otherwise. Example: "37" for a launcher widget gives widget_desktop_click;
     * "abc" or "" gives widget_click.
     */
    public static String getWidgetClickType(String widgetPosition) {
        MethodRecorder.i(14137);
        if (TextUtils.isEmpty(widgetPosition) || !TextUtils.isDigitsOnly(widgetPosition)) {
            MethodRecorder.o(14137);
            return "widget_click";
        }
        // isDigitsOnly does not bound the length, so a digit string beyond the int range makes
        // parseInt throw NumberFormatException.
        if (isLauncherWidget(Integer.parseInt(widgetPosition))) {
            MethodRecorder.o(14137);
            return "widget_desktop_click";
        } else {
            MethodRecorder.o(14137);
            return "widget_click";
        }
    }

    /**
     * Uses the cached source first. Only when that is "Unknown" does the method decide
     * differently: on the main thread from whether eventSource is from_desktop_widget, and off it
     * by looking the source up again with getWidgetSource.
     */
    public static boolean isLauncherWidget(int appWidgetId) {
        MethodRecorder.i(14136);
        String source = WidgetUtils.getCachedWidgetSource(appWidgetId);
        if (TextUtils.equals(source, "Unknown")) {
            if (TaskExecutor.isMainThread()) {
                boolean isFromDesktopWidget = TextUtils.equals(AnalyticsTracker.eventSource, "from_desktop_widget");
                MethodRecorder.o(14136);
                return isFromDesktopWidget;
            } else {
                source = WidgetUtils.getWidgetSource(appWidgetId);
            }
        }
        // The widget counts as a launcher widget only when its source equals "Launcher".
        boolean isFromDesktopWidget = TextUtils.equals(source, "Launcher");
        MethodRecorder.o(14136);
        return isFromDesktopWidget;
    }

    /**
     * Forwards to trackAsyncItemClick, so eventSource and resultKey fill its fromId and fromName
     * slots.
     */
    public static void trackCustomEvent(String eventSource, String resultKey) {
        MethodRecorder.i(14103);
        trackAsyncItemClick(eventSource, resultKey);
        MethodRecorder.o(14103);
    }

    /**
     * 找到对应widgetId的WidgetItem，转换为实际的ItemInfo, 然后匹配类型
     *
     * @param widgetId id
     * @return add_way string
     */
    public static String getAddWayByWidgetId(String widgetId) {
        MethodRecorder.i(14040);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "getAddWayByID widgetID = " + widgetId);
        }
        // Cards are searched in list order and the first match wins; for a stack card, its inner
        // items are checked before the stack's own id.
        List<WidgetCard> widgetCards = getAllWidgetCards();
        int widgetCount = widgetCards.size();
        for (int index = 0; index < widgetCount; index++) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "getWidgetIndex widgetCards.widgetID = "
                        + widgetCards.get(index).getItemInfo().getWidgetId());
            }
            ItemInfo rawItemInfo = widgetCards.get(index).getItemInfo();
            if (rawItemInfo instanceof StackItemInfo) {
                List<ItemInfo> infoList = ((StackItemInfo) rawItemInfo).getItemInfos();
                for (ItemInfo itemInfo : infoList) {
                    if (String.valueOf(itemInfo.getWidgetId()).equals(widgetId)) {
                        String fromWay = getFromNameByAddWay(itemInfo);
                        MethodRecorder.o(14040);
                        return fromWay;
                    }
                }
            }
            if (String.valueOf(widgetCards.get(index).getItemInfo().getWidgetId()).equals(widgetId)) {
                String fromWay = getFromNameByAddWay(widgetCards.get(index).getItemInfo());
                MethodRecorder.o(14040);
                return fromWay;
            }
        }
        MethodRecorder.o(14040);
        // No match gives "default", the same string getFromNameByAddWay returns for add ways 1013
        // and 2000, so callers cannot tell those cases apart.
        return "default";
    }

    /**
     * Maps availability 1 to -1, 2 to 1, and any other value to 0.
     */
    public static int mapStatusToFlag(int availability) {
        MethodRecorder.i(14043);
        int livePage;
        switch (availability) {
            case 1:
                livePage = -1;
                break;
            case 2:
                livePage = 1;
                break;
            default:
                livePage = 0;
                break;
        }
        MethodRecorder.o(14043);
        return livePage;
    }

    /**
     * Stores the launch time, reports enter_widgetcenter through trackOrCacheEvent, then updates
     * the launch preference and the is_30_launch user property; those last two steps run even
     * while the event is being held in pendingTracks.
     */
    public static void trackEnterWidgetCenter(String fromName, String actionName) {
        MethodRecorder.i(14051);

        // Set first, so the debug line below prints this launch's time.
        sLastLaunchTime = System.currentTimeMillis();
        Logger2.debug(TAG, "s: " + fromName + "  a: " + actionName + "  t: " + sLastLaunchTime);
        Bundle args = new Bundle();
        args.putString("activity_name", actionName);
        args.putString("from_name", fromName);
        args.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
        args.putString("global_session_id", com.bumptech.glide.SharedStatics.getGlobalSessionId());
        // exp_id is fixed to "none" for this event.
        args.putString("exp_id", "none");
        trackOrCacheEvent(args, "enter_widgetcenter");
        MethodRecorder.i(14283);
        com.bumptech.glide.PrefHelpers.putLong("picker_last_launch_time", AppUtils.getCurrentTime());
        AnalyticsTracker.getInstance().setUserProperty("is_30_launch", "1");
        MethodRecorder.o(14283);

        MethodRecorder.o(14051);
    }

    /**
     * Hands a non-empty list to ExpIdTrackRunnable in mode 0 on the serial executor; a null or
     * empty list, or a pending privacy flow, queues nothing.
     */
    public static void trackIconPickerStyle(ArrayList<PickerStreamTemplate> packageList) {
        MethodRecorder.i(14163);
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "trackIconPickerStyle return");
        } else if (packageList != null && !packageList.isEmpty()) {
            TaskExecutor.executeSerial(new ExpIdTrackRunnable(packageList, 0));
        }
        MethodRecorder.o(14163);
    }

    /**
     * Logs icon_show with the content type, the operation_config_group_for_report preference as
     * user_test_type ("default" when unset), and open_type fixed to "click".
     */
    public static void trackIconHomeShow(String contentType) {
        MethodRecorder.i(14151);
        if (PrivacyConsent.needsPrivacyFlow()) {
            Logger2.debug(TAG, "trackIconHomeShow return ");
            MethodRecorder.o(14151);
            return;
        }

        Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("content_type", contentType);
        String StringPrefOrDefault = com.bumptech.glide.PrefHelpers.getString("operation_config_group_for_report", "default");
        bundle.putString("user_test_type", StringPrefOrDefault);
        bundle.putString("open_type", "click");
        AnalyticsTracker.getInstance().logEvent(bundle, "icon_show");
        MethodRecorder.o(14151);
    }

    /**
     * Copies each entry of paramMap whose key and value are both non-empty into params,
     * overwriting keys already present; a null map does nothing.
     */
    public static void trackExternalExtras(Bundle params, HashMap<String, String> paramMap) {
        MethodRecorder.i(14152);
        String paramKey;
        String paramValue;
        try {
            if (paramMap != null) {
                Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> param = iterator.next();
                    paramKey = param.getKey();
                    paramValue = param.getValue();
                    if (!TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(paramValue))
                        params.putString(paramKey, paramValue);
                }
            }
        } catch (Exception exception) {
            // Any exception, such as a null params meeting a non-empty entry, is swallowed and
            // logged only when debug logging is on.
            if (Logger2.isDebugEnabled()) {
                Logger2.debugWithThrowable(TAG, "trackExternalExtras extras处理异常：" + exception.getMessage(), exception);
            }
        }
        MethodRecorder.o(14152);
    }

    /**
     * True only for a maml item whose code starts with one fixed prefix, and only while
     * FootballCardCache holds data.
     */
    public static boolean isAiMamlWidget(ItemInfo itemInfo) {
        boolean z = false;
        MethodRecorder.i(13981);
        if (itemInfo instanceof MaMlItemInfo) {
            String str = itemInfo.implUniqueCode;
            if (str != null && str.startsWith("ma_a41b10bbd17e627f415789e2db6a8dfd")) {
                if (FootballCardCache.getCachedData() != null) {
                    z = true;
                }
            }
        }
        MethodRecorder.o(13981);
        return z;
    }

    /**
     * Returns the widget's 1-based position plus 1, or plus 2 when recommended apps are open.
     * Example: a match at list index 3 gives 5, or 6.
     */
    public static int getWidgetIndex(String widgetId) {
        MethodRecorder.i(14038);
        MethodRecorder.i(14039);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "getWidgetIndex widgetID = " + widgetId);
        }
        int index;
        // With no match realIndex stays -1, so the result is 0, or 1 with recommended apps open.
        // Stack cards are matched only by their own id, not by their inner items.
        int realIndex = -1;
        List<WidgetCard> widgetCards = getAllWidgetCards();
        int widgetCount = widgetCards.size();
        for (index = 0; index < widgetCount; index++) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "getWidgetIndex widgetCards.widgetID = " +
                        widgetCards.get(index).getItemInfo().getWidgetId());
            }
            if (String.valueOf(widgetCards.get(index).getItemInfo().getWidgetId()).equals(widgetId)) {
                realIndex = index + 1;
                break;
            }
        }
        index = TopCardDelegate.isRecommendAppsOpen() ? 2 : 1;
        realIndex += index;
        MethodRecorder.o(14039);
        MethodRecorder.o(14038);
        return realIndex;
    }

    /**
     * Returns the widget container's cards, or an immutable empty list when the controller, the
     * container or the list is missing; the container's list is returned as is, with no copy made
     * here.
     */
    public static List<WidgetCard> getAllWidgetCards() {
        MethodRecorder.i(14036);
        AssistHolderController assistController = AssistHolderController.getInstance();
        if (assistController == null) {
            Logger2.debug(TAG, "can't get AssistController");
            List<WidgetCard> emptyList = Collections.emptyList();
            MethodRecorder.o(14036);
            return emptyList;
        }
        WidgetContainer widgetController = assistController.getWidgetController();
        if (assistController.getWidgetController() == null) {
            Logger2.debug(TAG, "can't get WidgetController");
            List<WidgetCard> emptyList2 = Collections.emptyList();
            MethodRecorder.o(14036);
            return emptyList2;
        }
        List<WidgetCard> widgetCards = widgetController.getAllWidgets();
        if (widgetCards == null) {
            widgetCards = Collections.emptyList();
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "getAllWidgetCards : total size = " + widgetCards.size());
            for (int i = 0; i < widgetCards.size(); i++) {
                Logger2.debug(TAG, "getAllWidgetCards : " + widgetCards.get(i).getItemInfo().title + ","+ widgetCards.get(i).getItemInfo().implUniqueCode);
            }
        }
        MethodRecorder.o(14036);
        return widgetCards;
    }

    /**
     * Requires a non-null item. widget_name is set only for app widget and maml items, while
     * widget_size, component_type and component_source are always set, possibly to an empty
     * string.
     */
    public static Bundle buildItemBundle(ItemInfo itemInfo) {
        MethodRecorder.i(14037);
        Bundle bundle = new Bundle();
        if (itemInfo instanceof AppWidgetItemInfo) {
            bundle.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(itemInfo));
        } else if (itemInfo instanceof MaMlItemInfo) {
            bundle.putString("widget_name", itemInfo.implUniqueCode);
        }
        bundle.putString("widget_size", itemInfo.getWidgetSize());
        int itemType = itemInfo.itemType;
        String componentSource = "";
        // itemType 1 gives "widget", 2 gives "maml", and anything else an empty string.
        String componentType = itemType == 1 ? "widget" : itemType == 2 ? "maml" : "";
        bundle.putString("component_type", componentType);
        MethodRecorder.i(14236);
        // addSource 997, 998 and 999 map to operation, manual and default layout; any other value
        // leaves component_source empty.
        switch (itemInfo.addSource) {
            case 997:
                componentSource = "add_operation";
                break;
            case 998:
                componentSource = "add_manual";
                break;
            case 999:
                componentSource = "default_layout";
                break;
            default:
                break;
        }
        MethodRecorder.o(14236);
        bundle.putString("component_source", componentSource);
        MethodRecorder.o(14037);
        return bundle;
    }

    /**
     * Maps the item's add way to an add action. Example: 1006 gives drag, 1015 gives recommend,
     * and an unlisted value such as 1012 gives other.
     */
    public static String getAddActionByAddWay(ItemInfo itemInfo) {
        MethodRecorder.i(14042);
        String addAction;
        switch (itemInfo.addWay) {
            case 1002:
            case 1006:
                addAction = "drag";
                break;
            case 1008:
            case 1014:
                addAction = "button";
                break;
            case 1019:
                addAction = "icon_top_recommendations";
                break;
            case 1020:
                addAction = "selletec_button";
                break;
            case 1001:
            case 1015:
                addAction = "recommend";
                break;
            case 1003:
                addAction = "detail_button";
                break;
            case 1016:
                addAction = "edit";
                break;
            case 1017:
                addAction = "icon_popup";
                break;
            default:
                addAction = "other";
                break;
        }
        MethodRecorder.o(14042);
        return addAction;
    }

    /**
     * Returns the item's package name, replaced for app widgets whose provider short class name
     * contains one of the listed fragments; the provider must be non-null for app widget items.
     */
    public static String getTrackPackageName(ItemInfo itemInfo) {
        MethodRecorder.i(14044);
        String appPackageName = itemInfo.appPackageName;
        if (itemInfo instanceof AppWidgetItemInfo) {
            String shortClassName = ((AppWidgetItemInfo) itemInfo).provider.getShortClassName();
            // widgets hosted by the app itself are reported as app_vault
            if (shortClassName.contains("ShortCutsCardView") || shortClassName.contains("AppRecommendCardView")
                    || shortClassName.contains("advancedtool") || shortClassName.contains("health")
                    || shortClassName.contains("VideosWidgetProvider")
                    || shortClassName.contains("VideosWidgetProvider4x4") || shortClassName.contains("mintgame")
                    || shortClassName.contains("NovelWidgetProvider")
                    || shortClassName.contains("DraneNiaProvider")
                    || shortClassName.contains("CricketWidgetProvider")
                    || shortClassName.contains("UtilitiesWidgetProvider")
                    || shortClassName.contains("MediaPromotionWidgetProvider")
                    || shortClassName.contains("MediaPromotionExperienceWidgetProvider")
                    || shortClassName.contains("EcommerceWidgetProvider4x2")) {
                appPackageName = "app_vault";
            }
        }
        MethodRecorder.o(14044);
        return appPackageName;
    }

    /**
     * Maps the add way to a from-name. Unlisted values fall to from_picker_drag, so 1002 and any
     * unknown code count as a picker drag, and isPickerFromSource returns true for them.
     */
    public static String getFromNameByAddWay(ItemInfo itemInfo) {
        MethodRecorder.i(14041);
        int addWay = itemInfo.addWay;
        String fromWay;
        switch (addWay) {
            case 1003:
                fromWay = "from_picker_detail_page_add";
                break;
            case 1014:
                fromWay = "from_picker_button";
                break;
            case 1001:
                fromWay = "from_recommend";
                break;
            case 1015:
                fromWay = "from_local_recommend";
                break;
            case 1013:
            case 2000:
                fromWay = "default";
                break;
            case 1012:
                fromWay = "from_operation";
                break;
            case 1006:
                fromWay = "from_picker_detail_page_drag";
                break;
            case 1008:
                fromWay = "from_picker_desktop";
                break;
            case 1018:
                fromWay = "from_ai_assistant";
                break;
            default:
                fromWay = "from_picker_drag";
                break;
        }
        MethodRecorder.o(14041);
        return fromWay;
    }

    /**
     * Reports each item of a template shown in the search results the same way
     * trackTemplateInfoAsync reports one item. Rows without a template, such as headers, send
     * nothing.
     */
    public static void trackTemplateExposure(PickerStreamTemplate template, String channel, String pageName, String group) {
        if (template == null || template.generalItems == null || PrivacyConsent.needsPrivacyFlow()) {
            return;
        }
        for (PickerStreamTemplate.GeneralTemplateInfo info : template.generalItems) {
            // Each item gets card index 0; pageName fills the i slot, group the resultKey slot and
            // channel the trackEvent slot, and eventSource is empty.
            TaskExecutor.executeSerial(new PickerTask(0, info, pageName, group, channel, ""));
        }
    }

    /**
     * The recent games that a game card click stores as JSON under "recent_game_list", newest
     * first. A missing or unreadable list gives an empty one.
     */
    public static List<Doc> getRecentGames() {
        // The SearchConfig preferences' delegate is cast to SharedPreferences; an absent key reads
        // as an empty string and ends in the empty list below.
        String json = ((SharedPreferences) SearchConfig.getPrefs().delegate).getString("recent_game_list", "");
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        }
        try {
            // The anonymous TypeToken subclass keeps the List<Doc> type for Gson; the JSON text
            // "null" parses to null, which is also turned into an empty list.
            List<Doc> games = new Gson().fromJson(json, new TypeToken<List<Doc>>() { }.getType());
            return games != null ? games : Collections.<Doc>emptyList();
        } catch (Exception e) {
            // Any parse failure is logged and gives an empty list instead of propagating.
            Logger2.debug(TAG, "getRecentGames: " + e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * Start, success and failure of a maml preload download, reported as the
     * maml_super_download events with "preload" as their download source.
     */
    public static void trackDownloadStart(String productId) {
        if (PrivacyConsent.needsPrivacyFlow()) {
            return;
        }
        // TrackReportTask in mode 18 with the product id and the preload source.
        TaskExecutor.execute(new TrackReportTask(productId, "preload", 18));
    }

    public static void trackDownloadSuccess(long downloadTime, String productId) {
        if (PrivacyConsent.needsPrivacyFlow()) {
            return;
        }
        // Passes the elapsed download time, with 0L and an empty string as the remaining
        // arguments.
        TaskExecutor.execute(new DownloadSuccessTrack(downloadTime, productId, "preload", 0L, ""));
    }

    public static void postTrackWithParams(String productId, String failMessage) {
        if (PrivacyConsent.needsPrivacyFlow()) {
            return;
        }
        // The failure case uses PickerTask's string constructor with the failure message, two
        // empty strings and mode 0.
        TaskExecutor.execute(new PickerTask(productId, "preload", failMessage, "", "", 0));
    }

    // Analytics events with no name anywhere: the widget center popup's icon and banner clicks,
    // and a widget moved to home.
    public static void trackIconClickPopUpCount(int launchCount) {
    }

    public static void trackBannerClickPopUp(String url) {
    }

    public static void trackWidgetEvent(int event, ItemInfo itemInfo, Bundle params) {
    }
}
