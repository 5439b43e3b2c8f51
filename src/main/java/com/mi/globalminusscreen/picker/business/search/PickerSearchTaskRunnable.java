/*
 * Each run executes exactly one fire-and-forget job chosen by the task int and then returns. The
 * jobs are: advancing the search hint, re-merging picker widget maps, requesting module config,
 * broadcasting widget updates, logging analytics events, reloading stat sessions from the
 * database, and triggering GC or pending ad requests. Several cases read shared static state such
 * as DynamicZoneTracker.currentBean, PickerStatHelper.widgetSessions and TrackReporter's widget
 * cards. The outcome therefore depends on when the task runs, not when it is built. The three
 * broadcast cases share one pattern: the update action goes only to providers that have bound
 * widget ids.
 */
package com.mi.globalminusscreen.picker.business.search;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.base.report.entity.MamlUploadInfo;
import com.mi.globalminusscreen.base.report.entity.WidgetUploadInfo;
import com.mi.globalminusscreen.database.oldsettings.SwitchDispatcher;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.request.core.RequestHelper;
import com.mi.globalminusscreen.service.booking.BookingWidgetProvider2x2;
import com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2;
import com.mi.globalminusscreen.service.cricket.CricketWidgetProvider;
import com.mi.globalminusscreen.service.ecommerce.EcommerceWidgetProvider4x2;
import com.mi.globalminusscreen.service.zentenex.DiffSizeIconEcommerceWidgetDpaProvider4x2;
import com.mi.globalminusscreen.service.zentenex.EcommerceWidgetDpaProvider;
import com.mi.globalminusscreen.service.zentenex.SameIconEcommerceWidgetDpaProvider4x4;
import com.mi.globalminusscreen.service.free.ObriZa2x2;
import com.mi.globalminusscreen.service.free.ObriZa2x2_2;
import com.mi.globalminusscreen.service.health.HealthWidgetProvider;
import com.mi.globalminusscreen.service.health.HealthWidgetProvider_2x1;
import com.mi.globalminusscreen.service.mediapromotion.MediaPromotionExperienceWidgetProvider;
import com.mi.globalminusscreen.service.mediapromotion.MediaPromotionWidgetProvider;
import com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider;
import com.mi.globalminusscreen.service.novel.NovelWidgetProvider;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendCardView;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendIconNativeScrollCardView;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendNativeCardView;
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean;
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneTracker;
import com.mi.globalminusscreen.service.top.dynamiczone.manager.DynamicZoneTrackRunnable;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.utilities.UtilitiesUtil;
import com.mi.globalminusscreen.service.utilities.UtilitiesWidgetProvider;
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider;
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider4x4;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.miui.maml.util.Utils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.mobileads.admob.AdmobAdapterConfiguration;

import app.widget.card.WidgetCard;
import app.init2.ModuleConfigManager;
import app.dispatch2.ActionTask;
import app.assistant.TopCardDelegate;
import widget.session.SessionRecord;
import widget.session.SessionStore;
import app.tracking.util.AbstractTrackingDecoder;
import app.stat.PickerStatHelper;
import app.util4.LauncherDbReader;
import logging.Logger;
import app.util4.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

// Runs one of several background tasks, selected by the index passed in.
public final class PickerSearchTaskRunnable implements Runnable {
    /**
     * Selects the task: 0 to 23, 27 and 28 each name a case, and any other value runs the default branch.
     */
    public final int task;

    /**
     * No range check is done here; an unlisted index runs the default case when run is called.
     */
    public PickerSearchTaskRunnable(int task) {
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.task) {
            case 0:
                {
                    SearchBarHintManager manager = SearchBarHintManager.INSTANCE;
                    // MethodRecorder.i and o calls are kept paired with the same id around each
                    // block, and every return path closes what it opened.
                    MethodRecorder.i(7667);
                    // Advances the hint held by the shared SearchBarHintManager singleton.
                    SearchBarHintManager.INSTANCE.advanceHint(true);
                    MethodRecorder.o(7667);
                    return;
                }
            case 1:
                {
                    PickerDataManager manager = PickerDataManager.getInstance();
                    MethodRecorder.i(17039);
                    // Merges the local android widgets into the manager's id-keyed maps again, as
                    // the cache path does (no package map). The maps are read when the task runs,
                    // not when it was queued.
                    manager.fillAndroidWidgetMaps(manager.infosById, null, manager.widgetsByImplCode, manager.searchNamesByImplCode);
                    MethodRecorder.o(17039);
                    return;
                }
            case 2:
                ModuleConfigManager.requestModuleConfig(true);
                return;
            case 3:
                {
                    // Providers to refresh. The order only sets the order in which broadcasts are
                    // sent.
                    ArrayList list = new ArrayList<>();
                    list.add(MediaPromotionWidgetProvider.class);
                    list.add(MediaPromotionExperienceWidgetProvider.class);
                    list.add(EcommerceWidgetProvider4x2.class);
                    list.add(ObriZa2x2.class);
                    list.add(ObriZa2x2_2.class);
                    list.add(EcommerceWidgetDpaProvider.class);
                    list.add(DiffSizeIconEcommerceWidgetDpaProvider4x2.class);
                    list.add(SameIconEcommerceWidgetDpaProvider4x4.class);
                    Context context = PAApplication.getInstance();
                    for (Class c : (ArrayList<Class>) list) {
                        // A new intent is built for each provider because the component and the
                        // ids extra differ for each one.
                        Intent intent = new Intent("miui.appwidget.action.APPWIDGET_UPDATE");
                        ComponentName name = new ComponentName(context, c);
                        intent.setComponent(name);
                        // Only providers with at least one bound widget id get a broadcast. For
                        // example, a provider with ids 12 and 40 receives one intent carrying both
                        // ids, while a provider with none is skipped.
                        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(name);
                        if (appWidgetIds != null && appWidgetIds.length >= 1) {
                            Logger.debug("Operation-Helper", "notifyOperationWidgets: " + c);
                            // The key appWidgetIds is the same string as
                            // AppWidgetManager.EXTRA_APPWIDGET_IDS.
                            intent.putExtra("appWidgetIds", appWidgetIds);
                            context.sendBroadcast(intent);
                        }
                    }
                    return;
                }
            case 4:
                {
                    MethodRecorder.i(4765);
                    // The current dynamic zone card is read when the task runs; with no current
                    // card nothing is tracked.
                    DynamicZoneCardBean cardBean = DynamicZoneTracker.currentBean;
                    if (cardBean != null) {
                        MethodRecorder.i(4759);
                        // Tracking is handed to a separate executor task, with argument 1, rather
                        // than run inline.
                        TaskExecutor.execute(new DynamicZoneTrackRunnable(cardBean, 1));
                        MethodRecorder.o(4759);
                    }
                    MethodRecorder.o(4765);
                    return;
                }
            case 5:
                AnalyticsTracker.getInstance().updateUserProperties(false);
                return;
            case 6:
                // Stores the shortcuts_has_modified flag first, then reports the user edit, then
                // refreshes user properties with the same call case 5 makes on its own.
                com.bumptech.glide.PrefHelpers.putBoolean("shortcuts_has_modified", true);
                TrackReporter.trackUserEdit(false);
                AnalyticsTracker.getInstance().updateUserProperties(false);
                return;
            case 7:
                {
                    int state = TrackReporter.launchCount;
                    MethodRecorder.i(14045);
                    System.currentTimeMillis();
                    MethodRecorder.o(14045);
                    return;
                }
            case 8:
                {
                    // Cases 8, 9 and 13 each log a single named event with an empty bundle.
                    Bundle bundle = new Bundle();
                    AnalyticsTracker.getInstance().logEvent(bundle, "widget_add_pre_st");
                    return;
                }
            case 9:
                {
                    Bundle bundle = new Bundle();
                    AnalyticsTracker.getInstance().logEvent(bundle, "system_popup_show");
                    return;
                }
            case 10:
                // The icon popup event is logged only when no privacy flow is needed; otherwise
                // this case does nothing.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    Bundle bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("popup_name", "add");
                    bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId());
                    // exp_id falls back to none when no experiment id is stored.
                    bundle.putString("exp_id", com.bumptech.glide.PrefHelpers.getString("picker_group_exp_id", "none"));
                    AnalyticsTracker.getInstance().logEvent(bundle, "icon_popup_show");
                }
                return;
            case 11:
                {
                    // app_vault and whole both take the size of one widget card list, and home is
                    // always -1. For example, 7 cards give app_vault 7, home -1 and whole 7.
                    int size = TrackReporter.getAllWidgetCards().size();
                    Bundle bundle = new Bundle();
                    bundle.putInt("app_vault", size);
                    bundle.putInt("home", -1);
                    bundle.putInt("whole", size);
                    AnalyticsTracker.getInstance().logEvent(bundle, "number_widget");
                    return;
                }
            case 12:
                {
                    // One bundle is reused for every event in this case. Each event sets
                    // widget_name, widget_location and widget_size before logging, so no value
                    // from an earlier item survives into the next event.
                    Bundle bundle = new Bundle();
                    bundle.putString("widget_name", "ShortCutsCardView");
                    bundle.putInt("widget_location", -1);
                    bundle.putString("widget_size", "4_4");
                    // The shortcuts card is reported through addWidgetParams, while the later
                    // entries go through logEvent directly.
                    AnalyticsTracker.getInstance().addWidgetParams("widget_position", "ShortCutsCardView", bundle);
                    // The recommended apps card is reported only while that feature is open.
                    if (TopCardDelegate.isRecommendAppsOpen()) {
                        bundle.putString("widget_name", "AppRecommendCardView");
                        bundle.putInt("widget_location", -1);
                        bundle.putString("widget_size", "4_2");
                        AnalyticsTracker.getInstance().logEvent(bundle, "widget_position");
                    }
                    for (WidgetCard card : TrackReporter.getAllWidgetCards()) {
                        ItemInfo itemInfo = card.getItemInfo();
                        // App widgets are named through CommonUtils.getItemDisplayName; every other item is named
                        // by its implUniqueCode.
                        if (itemInfo instanceof AppWidgetItemInfo) {
                            bundle.putString("widget_name", app.utils.CommonUtils.getItemDisplayName(itemInfo));
                        } else {
                            bundle.putString("widget_name", itemInfo.implUniqueCode);
                        }
                        bundle.putInt("widget_location", -1);
                        // Size is written as spanX_spanY; for example, a card spanning 4 by 2
                        // gives 4_2.
                        bundle.putString("widget_size", itemInfo.spanX + "_" + itemInfo.spanY);
                        AnalyticsTracker.getInstance().logEvent(bundle, "widget_position");
                    }
                    // Widgets placed on the launcher are read from its database and reported with
                    // location 1, unlike the -1 used for the cards above.
                    List list = LauncherDbReader.getWidgetInfos(PAApplication.getInstance());
                    // A null list skips this section without error, and the same holds for the
                    // MaML list below.
                    if (list != null) {
                        for (WidgetUploadInfo info : (List<WidgetUploadInfo>) list) {
                            // The debug check avoids building the log string when debug logging is
                            // off.
                            if (Logger.isDebug()) {
                                Logger.debug("CommonTracker",
                                        "trackWidgetPosition getOriginWidgetId = " + info.getOriginWidgetId()
                                        + ", getWidgetProviderName = " + info.getWidgetProviderName());
                            }
                            // The provider class name is shortened by RequestHelper before it is
                            // reported.
                            bundle.putString("widget_name", RequestHelper.getProviderShortName(info.getWidgetProviderName()));
                            bundle.putInt("widget_location", 1);
                            bundle.putString("widget_size", info.getWidgetX() + "_" + info.getWidgetY());
                            AnalyticsTracker.getInstance().logEvent(bundle, "widget_position");
                        }
                    }
                    // MaML items are reported by product id, with their stored size string used as
                    // widget_size.
                    List mamlList = LauncherDbReader.getMamlUploadInfos(PAApplication.getInstance());
                    if (mamlList != null) {
                        for (MamlUploadInfo info : (List<MamlUploadInfo>) mamlList) {
                            Logger.debug("CommonTracker",
                                    "trackWidgetPosition getInstalledMamlInfos getProductId = " + info.getProductId());
                            bundle.putString("widget_name", info.getProductId());
                            bundle.putInt("widget_location", 1);
                            bundle.putString("widget_size", info.getMamlSize());
                            AnalyticsTracker.getInstance().logEvent(bundle, "widget_position");
                        }
                    }
                    return;
                }
            case 13:
                {
                    Bundle bundle = new Bundle();
                    AnalyticsTracker.getInstance().logEvent(bundle, "precise_popup_show");
                    return;
                }
            case 14:
                {
                    // Queries the theme manager's icon provider. A null cursor means nothing is
                    // logged.
                    Uri uri = Uri.parse("content://com.android.thememanager.icon");
                    Cursor cursor = PAApplication.getInstance().getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        try {
                            // Only the first row is read, and only when it has an iconId column.
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex("iconId");
                                if (columnIndex != -1) {
                                    String string = cursor.getString(columnIndex);
                                    Bundle bundle = new Bundle();
                                    // A null or empty icon id is reported as none.
                                    bundle.putString("icon_id", TextUtils.isEmpty(string) ? "none" : string);
                                    AnalyticsTracker.getInstance().logEvent(bundle, "enter_app_icon");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            cursor.close();
                        }
                    }
                    return;
                }
            case 15:
                Logger.debug("PrivacyHelper", " enable : doAgreeIdReport not privacy isNewUser");
                // Queues ActionTask 16 on the executor instead of doing the work in this task.
                TaskExecutor.execute(new ActionTask(16));
                return;
            case 16:
                MethodRecorder.i(6239);
                AbstractTrackingDecoder.trackHomeExpose();
                MethodRecorder.o(6239);
                return;
            case 17:
                // Recorder ids 6240 and 6246 are nested and closed in reverse order of opening,
                // around a trackHomeClick call with null.
                MethodRecorder.i(6240);
                MethodRecorder.i(6246);
                AbstractTrackingDecoder.trackHomeClick(null);
                MethodRecorder.o(6246);
                MethodRecorder.o(6240);
                return;
            case 18:
                UtilitiesUtil.refreshWidget();
                return;
            case 19:
                {
                    // Same id-gated broadcast as case 3, for the set logged as
                    // notifyWidgetsOnNightModeChanged. The list shares the ecommerce DPA and
                    // ObriZa providers with case 3.
                    ArrayList list = new ArrayList<>();
                    list.add(CricketWidgetProvider.class);
                    list.add(VideosWidgetProvider.class);
                    list.add(DiffSizeIconEcommerceWidgetDpaProvider4x2.class);
                    list.add(SameIconEcommerceWidgetDpaProvider4x4.class);
                    list.add(EcommerceWidgetDpaProvider.class);
                    list.add(VideosWidgetProvider4x4.class);
                    list.add(ObriZa2x2.class);
                    list.add(ObriZa2x2_2.class);
                    Context context = PAApplication.getInstance();
                    // With no application instance, no broadcast is sent.
                    if (context != null) {
                        for (Class c : (ArrayList<Class>) list) {
                            Intent intent = new Intent("miui.appwidget.action.APPWIDGET_UPDATE");
                            ComponentName name = new ComponentName(context, c);
                            intent.setComponent(name);
                            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(name);
                            if (appWidgetIds != null && appWidgetIds.length >= 1) {
                                Logger.debug("WidgetUpdateUtil", "notifyWidgetsOnNightModeChanged: " + c);
                                intent.putExtra("appWidgetIds", appWidgetIds);
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                    return;
                }
            case 20:
                {
                    // Eleven providers, logged as asyncNotifyNetworkWidget, get the same id-gated
                    // update broadcast.
                    ArrayList list = new ArrayList<>();
                    list.add(CricketWidgetProvider.class);
                    list.add(DraneNiaProvider.class);
                    list.add(VideosWidgetProvider.class);
                    list.add(VideosWidgetProvider4x4.class);
                    list.add(NovelWidgetProvider.class);
                    list.add(PelreDexWidgetProvider.class);
                    list.add(UtilitiesWidgetProvider.class);
                    list.add(HealthWidgetProvider.class);
                    list.add(HealthWidgetProvider_2x1.class);
                    list.add(BookingWidgetProvider4x2.class);
                    list.add(BookingWidgetProvider2x2.class);
                    Context context = PAApplication.getInstance();
                    for (Class c : (ArrayList<Class>) list) {
                        Intent intent = new Intent("miui.appwidget.action.APPWIDGET_UPDATE");
                        ComponentName name = new ComponentName(context, c);
                        intent.setComponent(name);
                        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(name);
                        if (appWidgetIds != null && appWidgetIds.length >= 1) {
                            Logger.debug("WidgetUpdateUtil", "asyncNotifyNetworkWidget: " + c);
                            intent.putExtra("appWidgetIds", appWidgetIds);
                            context.sendBroadcast(intent);
                        }
                    }
                    return;
                }
            case 21:
                Utils.triggerGC();
                return;
            case 22:
                AdmobAdapterConfiguration.runPendingRequests();
                return;
            case 23:
                {
                    // Loads persisted session records into the shared widgetSessions map. Entries
                    // already in the map stay unless a loaded record uses the same key.
                    MethodRecorder.i(8745);
                    PickerStatHelper helper = PickerStatHelper.INSTANCE;
                    MethodRecorder.i(8721);
                    MethodRecorder.i(8720);
                    SessionStore store = (SessionStore) PickerStatHelper.sessionStore.getValue();
                    MethodRecorder.o(8720);
                    MethodRecorder.i(17171);
                    SwitchDispatcher query = new SwitchDispatcher(12);
                    // performBlocking runs the SwitchDispatcher(12) query against the store's
                    // database on the calling thread and returns its result as a list of records.
                    List list = (List) androidx.room.util.DBUtil.performBlocking(store.database, true, false, query);
                    MethodRecorder.o(17171);
                    ConcurrentHashMap cache = PickerStatHelper.widgetSessions;
                    if (list != null) {
                        for (SessionRecord record : (List<SessionRecord>) list) {
                            if (record != null) {
                                MethodRecorder.i(8749);
                                // Records are keyed by their priority field. Two records that both
                                // have priority 3 leave only the later one in the map; null
                                // records are skipped.
                                int id = record.priority;
                                MethodRecorder.o(8749);
                                cache.put(id, record);
                            }
                        }
                    }
                    if (Logger.isDebug()) {
                        // The whole map is logged only when debug logging is on.
                        Logger.debug("PickerStatHelper", "loadSessionFromDb: originSessionCache: " + cache);
                    }
                    MethodRecorder.o(8721);
                    MethodRecorder.o(8745);
                    return;
                }
            case 27:
                {
                    // Cases 27, 28 and the default send the same app_recommend reports and differ
                    // only in which card class constant they read first.
                    int state = AppRecommendCardView.INITIAL_STATE;
                    if (!PrivacyConsent.needsPrivacyFlow()) {
                        // Nothing is reported while the privacy flow is still needed. Otherwise
                        // the code sends, in order, a page view, a widget_ad_show event with a
                        // null bundle, and a widget_show event.
                        AdReportHelper.reportPV("1.386.4.1");
                        AnalyticsTracker.getInstance().logEvent(null, "widget_ad_show");
                        Bundle bundle = new Bundle();
                        bundle.putString("widget_name", "app_recommend");
                        bundle.putString("add_source", "ixbeno");
                        bundle.putInt("add_active", 0);
                        // from_name is the event source current when the task runs.
                        bundle.putString("from_name", AnalyticsTracker.getEventSource());
                        AnalyticsTracker.getInstance().addWidgetParams("widget_show", "app_recommend", bundle);
                    }
                    return;
                }
            case 28:
                {
                    // Same reports as case 27.
                    int state = AppRecommendIconNativeScrollCardView.DEFAULT_FLAG;
                    if (!PrivacyConsent.needsPrivacyFlow()) {
                        AdReportHelper.reportPV("1.386.4.1");
                        AnalyticsTracker.getInstance().logEvent(null, "widget_ad_show");
                        Bundle bundle = new Bundle();
                        bundle.putString("widget_name", "app_recommend");
                        bundle.putString("add_source", "ixbeno");
                        bundle.putInt("add_active", 0);
                        bundle.putString("from_name", AnalyticsTracker.getEventSource());
                        AnalyticsTracker.getInstance().addWidgetParams("widget_show", "app_recommend", bundle);
                    }
                    return;
                }
            default:
                {
                    // Every unlisted index ends here, including 24, 25, 26 and negative values.
                    int state = AppRecommendNativeCardView.DEFAULT_VALUE;
                    if (!PrivacyConsent.needsPrivacyFlow()) {
                        AdReportHelper.reportPV("1.386.4.1");
                        AnalyticsTracker.getInstance().logEvent(null, "widget_ad_show");
                        Bundle bundle = new Bundle();
                        bundle.putString("widget_name", "app_recommend");
                        bundle.putString("add_source", "ixbeno");
                        bundle.putInt("add_active", 0);
                        bundle.putString("from_name", AnalyticsTracker.getEventSource());
                        AnalyticsTracker.getInstance().addWidgetParams("widget_show", "app_recommend", bundle);
                    }
                    return;
                }
        }
    }
}
