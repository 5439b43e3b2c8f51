/*
 * Keeps a home-screen widget of novel entries current. updateWidget picks a layout from the
 * network state and the cached novels, connects the list to NovelRemoteViewsService and to click
 * broadcasts, and roughly once a day fetches a new page of four novels from the newsfeed server.
 * Fetch results go to preferences (page number, novel JSON, more links) and to the shared
 * NovelCache fields requestTime and pageNum, and then AppWidgetManager refreshes the widget.
 * Clicks come back as broadcasts to onReceive, which forwards them to ItemClickHandler, and a
 * network reconnect updates all widget ids of this provider. MethodRecorder i/o calls with the
 * same number bracket each step and stay balanced on every exit path.
 */
package com.mi.globalminusscreen.service.novel;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.novel.bean.NovelDocBean;
import com.mi.globalminusscreen.service.novel.bean.NovelsBean;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.EncryptUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.widget.service.NovelCache;
import app.util5.GenericWrapper;
import app.util4.DeviceUtils2;
import app.util4.Logger2;
import app.utils.CommonUtils;
import app.util6.FloatingWindowUtils;
import app.service.ItemClickHandler;
import network.HttpUtils;
import network.NewsfeedConfig;
import singleton.InstanceHolder;
import singleton.SingletonAccess;

import java.util.HashMap;
import java.util.List;

public class NovelWidgetProvider extends BaseAppWidgetProvider {
    /**
     * Builds the views for one widget id and applies them. When a fetch is due, the HTTP request
     * runs inline before the update, so the call returns only after the request finishes or fails.
     */
    @Override
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        MethodRecorder.i(12947);
        NovelCache cache = NovelCache.getInstance();

        RemoteViews view;
        boolean needRequest;

        // Online, the list layout is always used and the fetch decision rests only on the saved
        // request time. Offline, no fetch is tried and the layout depends on whether cached novels
        // exist.
        if (AppUtils.isNetworkConnected()) {
            view = new RemoteViews(context.getPackageName(), R.layout.novel_widget_list);
            view.setImageViewResource(R.id.widget_bg, R.drawable.widget_bg_blur);

            // a new request is due once the last one is more than a day old
            MethodRecorder.i(3643);
            // Math.abs also triggers a request when the clock has moved back by more than a day.
            // For example, a requestTime 90,000,000 ms ahead of now gives 90,000,000 > 86,400,000.
            needRequest = Math.abs(System.currentTimeMillis() - cache.requestTime) > 86400000L;
            MethodRecorder.o(3643);
            Logger2.debug("Widget-Novel", "onUpdate : NetworkConnect, need request? " + needRequest);
        } else {
            List<NovelsBean> mNovelList = cache.getCachedNovels();

            // A null cache and an empty cache are treated alike: both fall through to the error
            // layout with the no-connection text.
            if (mNovelList != null && mNovelList.size() > 0) {
                Logger2.debug("Widget-Novel", "onUpdate : mNovelList.size = " + mNovelList.size());
                view = new RemoteViews(context.getPackageName(), R.layout.novel_widget_list);
                view.setImageViewResource(R.id.widget_bg, R.drawable.widget_bg_blur);
            } else {
                Logger2.debug("Widget-Novel", "onUpdate : !NetworkConnect ");
                view = new RemoteViews(context.getPackageName(), R.layout.widget_network_error);
                view.setTextViewText(R.id.name, context.getString(R.string.news_no_connection));
                view.setImageViewResource(R.id.refresh, R.drawable.widget_bg_blur);
            }
            needRequest = false;
        }


        // The adapter is attached whichever layout was chosen, and the intent carries the widget
        // id as an extra for the factory.
        Intent serviceIntent = new Intent(context, NovelRemoteViewsService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent.filterEquals ignores extras. Setting the data to the intent's own URI therefore
        // makes intents for different widget ids compare unequal; without it the service could
        // reuse one factory for every widget.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        view.setRemoteAdapter(R.id.widget_list, serviceIntent);
        view.setEmptyView(R.id.widget_list, R.id.widget_text_empty);
        setOnClick(context, view, appWidgetId);

        // Skipped while PrivacyConsent.needsPrivacyFlow() is true, so no request is sent before
        // the consent flow is done.
        if (needRequest && !PrivacyConsent.needsPrivacyFlow()) {
            long requestTime = System.currentTimeMillis();
            MethodRecorder.i(3645);
            Logger2.debug("Widget-NovelUtil", "updateRequestTimeStamp " + requestTime);
            // The time is stored in memory and in preferences before the request runs, so a failed
            // or empty fetch still blocks another attempt for a day.
            cache.requestTime = requestTime;
            PrefHelpers.putLong("timestamp_novel_request_time", requestTime);
            MethodRecorder.o(3645);

            MethodRecorder.i(12904);
            GenericWrapper wrapper = SingletonAccess.helper;
            MethodRecorder.o(12904);
            MethodRecorder.i(12905);
            InstanceHolder novelRequest = (InstanceHolder) wrapper.target;
            MethodRecorder.i(12902);
            Context appContext = PAApplication.getInstance();
            // Query parameters for the novel endpoint. The count must match the 4 used further
            // down to judge whether the returned page was full.
            HashMap<String, String> params = new HashMap<>();
            // the request count is fixed at 4
            MethodRecorder.i(3651);
            MethodRecorder.o(3651);
            params.put("count", String.valueOf(4));
            params.put("traceId", EncryptUtils.generateRandomHex());
            MethodRecorder.i(3646);
            LogAndPrefShortcuts.p(cache.pageNum, "getPageNumber: ", "Widget-NovelUtil");
            // pageNum selects which page of the feed is requested. It advances only after a full
            // page comes back.
            int pageNumber = cache.pageNum;
            MethodRecorder.o(3646);
            params.put("pageNum", String.valueOf(pageNumber));
            long timestamp = System.currentTimeMillis();
            params.put("timestamp", String.valueOf(timestamp));
            params.put("version_code", String.valueOf(20260722));
            params.put("server_code", "100");
            params.put("pkg", appContext.getPackageName());
            // client_info is built from the same timestamp that is sent as the timestamp
            // parameter, so both come from this one reading.
            if (!PrivacyConsent.needsPrivacyFlow()) {
                params.put("client_info", EncryptUtils.getClientInfo(appContext, String.valueOf(timestamp)));
            }
            params.put("r", DeviceUtils2.getRegion());
            params.put("l", DeviceUtils2.getLanguage());
            params.put("version_name", "13.73.0");
            params.put("t", AppUtils.getTimeZoneId());
            params.put("n", CommonUtils.getNetworkType(appContext));
            params.put("d", Build.DEVICE);

            MethodRecorder.i(12903);
            Logger2.debug("Widget-NovelRequest", "fetchAndGetDecryptedData:");
            List<NovelsBean> newData = null;
            // Any exception from the request or the parsing is caught below and leaves newData
            // null. Page-number changes made before the throw are kept.
            try {
                NovelDocBean bean = (NovelDocBean) HttpUtils.get(NewsfeedConfig.newsfeedBaseUrl + "/newsfeed/doc/v1/novel",
                        params, NovelDocBean.class);
                // A null bean leaves newData null and the page number untouched.
                if (bean != null) {
                    Logger2.debug("Widget-NovelRequest", "match api success");
                    Logger2.debug("Widget-NovelRequest", "fetchAndGetDecryptedData: jsonStr = " + GsonUtil.toJson(bean));
                    List<NovelsBean> novels = bean.getNovels();
                    if (novels != null && !novels.isEmpty()) {
                        int size = novels.size();
                        MethodRecorder.i(3651);
                        MethodRecorder.o(3651);
                        Logger2.debug("Widget-NovelRequest", "loaded size = " + size + ", requestCount = 4");
                        MethodRecorder.i(3651);
                        MethodRecorder.o(3651);
                        // Worked example: with pageNum 3, a response of 4 novels stores 4, while a
                        // response of 2 novels stores 1, so the next fetch starts over from the
                        // first page.
                        if (novels.size() < 4) {
                            // fewer than requested: start over from the first page
                            MethodRecorder.i(3647);
                            cache.pageNum = 1;
                            MethodRecorder.i(3650);
                            PrefHelpers.putInt("novel_card_request_page_num", cache.pageNum);
                            MethodRecorder.o(3650);
                            MethodRecorder.o(3647);
                        } else {
                            MethodRecorder.i(3648);
                            cache.pageNum++;
                            MethodRecorder.i(3650);
                            PrefHelpers.putInt("novel_card_request_page_num", cache.pageNum);
                            MethodRecorder.o(3650);
                            MethodRecorder.o(3648);
                        }
                        // An empty list URL or deeplink does not overwrite the stored value, so
                        // the last non-empty ones persist. The stored novel JSON is replaced by
                        // this response each time.
                        if (novels.size() > 0) {
                            String listUrl = bean.getList_url();
                            String homeDeeplink = bean.getHome_deeplink();
                            String novelJson = GsonUtil.toJson(novels);
                            MethodRecorder.i(3639);
                            if (listUrl != null && listUrl.length() != 0) {
                                PrefHelpers.putString("novel_more_url", listUrl);
                            }
                            if (homeDeeplink != null && homeDeeplink.length() != 0) {
                                PrefHelpers.putString("novel_more_deeplink", homeDeeplink);
                            }
                            PrefHelpers.putString("novel_data", novelJson);
                            MethodRecorder.o(3639);
                        }
                    } else {
                        // A null or empty list also resets paging to page 1. newData then ends up
                        // null or empty, which leads to the no-new-data branch below.
                        MethodRecorder.i(3647);
                        cache.pageNum = 1;
                        MethodRecorder.i(3650);
                        PrefHelpers.putInt("novel_card_request_page_num", cache.pageNum);
                        MethodRecorder.o(3650);
                        MethodRecorder.o(3647);
                    }
                    newData = novels;
                }
            } catch (Exception e) {
                Logger2.error("Widget-NovelRequest", "Exception while performing fetchAndGetDecryptedData");
            }
            MethodRecorder.o(12903);
            MethodRecorder.o(12902);
            MethodRecorder.o(12905);

            // When new rows arrived, the list is told to reload its data through the factory
            // before the views are applied. Otherwise only the views built above are applied.
            if (newData != null && !newData.isEmpty()) {
                Logger2.debug("Widget-Novel", "requested new data! size = " + newData.size());
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
                appWidgetManager.updateAppWidget(appWidgetId, view);
            } else {
                Logger2.warn("Widget-Novel", "new data is empty");
                appWidgetManager.updateAppWidget(appWidgetId, view);
            }
        } else {
            Logger2.debug("Widget-Novel", "update directly.");
            appWidgetManager.updateAppWidget(appWidgetId, view);
        }
        MethodRecorder.o(12947);
    }

    /**
     * Sets up two click targets, both aimed at this provider class and carrying the widget id. A
     * template on widget_list, which each row completes with its own fill-in intent, sends the
     * ITEM_CLICK action. The publisher view sends the MORE action directly.
     */
    private void setOnClick(Context context, RemoteViews widgetView, int appWidgetId) {
        MethodRecorder.i(12951);
        Logger2.debug("Widget-Novel", " setOnClick ");
        widgetView.setPendingIntentTemplate(R.id.widget_list, AppUtils.getPendingIntent(context, AppUtils.getTemplateIntent(
                context, getClass(), appWidgetId,
                "com.mi.globalminusscreen.NOVEL_WIDGET_ITEM_CLICK"), 0));

        PendingIntent publisherPendingIntent = AppUtils.getPendingIntent(context, AppUtils.getClickIntent(
                context, getClass(), appWidgetId,
                "com.mi.globalminusscreen.NOVEL_WIDGET_MORE"), 1);
        widgetView.setOnClickPendingIntent(R.id.publisher, publisherPendingIntent);
        MethodRecorder.o(12951);
    }

    /**
     * Nothing is prepared when the first widget is placed, apart from the method recording.
     */
    @Override
    public final void onEnabled(Context context) {
        MethodRecorder.i(12948);
        MethodRecorder.o(12948);
    }

    /**
     * Only logs that the last widget was removed. No cached data or preferences are cleared here.
     */
    @Override
    public final void onDisabled(Context paramContext) {
        MethodRecorder.i(12949);
        Logger2.debug("Widget-Novel", "Widget-Recommend : delete the last widget ");
        MethodRecorder.o(12949);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/novel/NovelWidgetProvider", "onReceive");
        MethodRecorder.i(12950);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/novel/NovelWidgetProvider", "onReceive");
        // The base provider's onReceive runs before the novel-specific actions are checked.
        super.onReceive(context, intent);
        int appWidgetId;
        String action = intent.getAction();
        Logger2.debug("Widget-Novel", " onReceive : action = " + action);

        // Both the MIUI update action and the standard one call dispatchUpdate over the ids in the
        // intent, passing the list's view id and true as the further arguments.
        if (action.equals("miui.appwidget.action.APPWIDGET_UPDATE") ||
                AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            appWidgetId = R.id.widget_list;
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            dispatchUpdate(context, appWidgetIds, appWidgetId, true);
        } else if (action.equals("com.mi.globalminusscreen.NOVEL_WIDGET_ITEM_CLICK")) {
            // A tap that counts as a double click is dropped. This early return must close the
            // trace and the method record itself, because it skips the closing calls at the end.
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/novel/NovelWidgetProvider",
                        "onReceive");
                MethodRecorder.o(12950);
                return;
            }
            // The received broadcast intent, with any fill-in extras from the tapped row, is
            // handed to ItemClickHandler.
            app.util3.AppUtils.startIntent(intent, context, ItemClickHandler.class, intent);

        } else if (action.equals("com.mi.globalminusscreen.NOVEL_WIDGET_MORE")) {
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/novel/NovelWidgetProvider",
                        "onReceive");
                MethodRecorder.o(12950);
                return;
            }
            // The more button goes to the same handler, with the MORE action still set on the
            // intent.
            app.util3.AppUtils.startIntent(intent, context, ItemClickHandler.class, intent);

        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/novel/NovelWidgetProvider", "onReceive");
        MethodRecorder.o(12950);
    }

    /**
     * Only a reconnect does any work: it updates every widget id of this provider, which lets
     * updateWidget fetch if the last request is over a day old. Losing the network changes nothing
     * until the next update.
     */
    @Override
    public final void onNetworkChanged(boolean isConnected) {
        MethodRecorder.i(12952);
        Logger2.debug("Widget-Novel", " onNetworkChanged ");

        if (isConnected) {
            Context context = PAApplication.getInstance();
            int[] appWidgetIds = CommonUtils.getWidgetIds(new ComponentName(context, NovelWidgetProvider.class));
            int appWidgetId = R.id.widget_list;
            dispatchUpdate(PAApplication.getInstance(), appWidgetIds, appWidgetId, true);
        }
        MethodRecorder.o(12952);
    }
}
