/*
 * App widget provider for the cricket widget: it builds each widget's RemoteViews, decides per
 * widget whether to fetch a new match list, and forwards click broadcasts to ItemClickHandler.
 * updateWidget is the main path: offline it renders from the match list cached in preferences, and
 * online it uses per-widget live-match and request timestamps to limit fetches. A fetch goes
 * through the CricketDataManager singleton, whose currentSeries and mAppWidgetId are set by
 * CricketDataReceiver. onEnabled and onDisabled register and unregister that manager's receivers,
 * and onDeleted clears a widget's tournament, timestamp, live-state and cached-list preferences.
 */
package com.mi.globalminusscreen.service.cricket;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.mibefen.sdk.R;
import com.bumptech.glide.PrefHelpers;
import com.bumptech.glide.AppExtensions;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.cricket.pojo.Match;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.util6.FloatingWindowUtils;
import app.utils.CommonUtils;
import app.service.ItemClickHandler;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of App Widget functionality.
 */
public class CricketWidgetProvider extends BaseAppWidgetProvider {

    private static final String TAG = "Cricket-Provider";

    /**
     * Static counter for PendingIntent request codes: each updateWidget call uses the next four
     * values, e.g. starting at 100 the first call takes 100 to 103 and the next takes 104 to 107,
     * and the count keeps rising for as long as the process lives.
     */
    public static int pendingIntentRequestCode = 100;


    /**
     * The layout is chosen from the style returned by AppExtensions.getCricketUiStyle(): 1, 5 and 7 each have their own
     * layout. Styles 1 and 7 title the widget with this widget's favourite tournament name. Other
     * styles use a fixed string in a different view.
     */
    public static RemoteViews createRemoteViews(int appWidgetId, Context context) {
        MethodRecorder.i(13714);
        String pkgName = context.getPackageName();
        MethodRecorder.i(4318);
        int layout;
        int cricketUiStyle = AppExtensions.getCricketUiStyle();
        if (cricketUiStyle == 1) {
            layout = R.layout.pa_app_widget_cricket_style_scrollable_listview;
        } else if (cricketUiStyle == 5) {
            layout = R.layout.pa_app_widget_cricket_style_stack;
        } else if (cricketUiStyle == 7) {
            layout = R.layout.pa_app_widget_cricket_style_scrollable_listview_bottom_btn;
        } else {
            // An unknown style throws only when debug logging is on; otherwise it falls back to
            // the scrollable list layout that style 1 uses.
            if (Logger2.isDebugEnabled()) {
                // Closes the method recording before the throw so the entry and exit calls stay
                // paired.
                MethodRecorder.o(4318);
                throw new IllegalArgumentException("non support cricket style " + cricketUiStyle);
            }
            layout = R.layout.pa_app_widget_cricket_style_scrollable_listview;
        }
        MethodRecorder.o(4318);
        RemoteViews remoteViews = new RemoteViews(pkgName, layout);

        boolean use_fav_layout;
        MethodRecorder.i(4317);
        // The style is read again here rather than reusing cricketUiStyle, and the result decides
        // which view gets the title text.
        if (AppExtensions.getCricketUiStyle() == 1 || AppExtensions.getCricketUiStyle() == 7) {
            use_fav_layout = true;
        } else {
            use_fav_layout = false;
        }

        MethodRecorder.o(4317);
        if (!use_fav_layout) {
            remoteViews.setTextViewText(R.id.cricket_bottom_button, context.getString(R.string.cricket_title));
        } else {
            // Reads the tournament name stored for this widget id; onDeleted removes the matching
            // key.
            remoteViews.setTextViewText(R.id.tv_title, app.util.AppUtils.getFavTournamentName(appWidgetId));
        }
        MethodRecorder.o(13714);
        return remoteViews;
    }

    @Override
    public final Bundle createExtras(int appWidgetId, String targetKey) {
        MethodRecorder.i(13713);
        // Both arguments are ignored, so every widget gets the same widget_style value, taken from
        // the current cricket layout key.
        Bundle data = new Bundle();
        data.putString("widget_style", AppExtensions.getCricketLayoutKey());
        MethodRecorder.o(13713);
        return data;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/cricket/CricketWidgetProvider", "onReceive");
        MethodRecorder.i(13715);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/cricket/CricketWidgetProvider", "onReceive");
        // The base class handles the intent first; the branches below only add cricket-specific
        // actions.
        super.onReceive(context, intent);

        String action = intent.getAction();
        // INVALID_APPWIDGET_ID when the intent carries no single id, as happens with a batch
        // update that uses EXTRA_APPWIDGET_IDS instead.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        Logger2.debug(TAG, "onReceive: action = " + action + ", appWidgetId = " + appWidgetId);

        // The platform update action and a second custom update action are handled the same way.
        if (action.equals("miui.appwidget.action.APPWIDGET_UPDATE") ||
                AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            //当组件更新时，action 为 APPWIDGET_UPDATE
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            if (appWidgetIds != null) {
                // With an explicit id array, the base dispatchUpdate refreshes every listed widget
                // and targets list_view.
                dispatchUpdate(context, appWidgetIds, R.id.list_view, true);
            } else {
                // Without an id array, a deferred runnable runs for the single id read above,
                // which may be INVALID_APPWIDGET_ID.
                TaskExecutor.execute(new androidx.activity.MultiDeferredRunnable(this, context, appWidgetId, 13));
            }
        } else if (action.equals("com.mi.globalminusscreen.CRICKET_WIDGET_ITEM_CLICK")) {
            // A repeated tap within the double-click window is dropped, and the trace and method
            // recordings are closed before the early return so they stay paired.
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/cricket/CricketWidgetProvider", "onReceive");
                MethodRecorder.o(13715);
                return;
            }
            // The received intent goes to ItemClickHandler unchanged, so whatever extras the
            // clicked list item carried reach the handler.
            app.util3.AppUtils.startIntent(intent, context, ItemClickHandler.class, intent);
        } else if (action.equals("com.mi.globalminusscreen.CRICKET_WIDGET_BOTTOM_BTN")
                || action.equals("com.mi.globalminusscreen.CRICKET_WIDGET_EMPTY")) {
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/cricket/CricketWidgetProvider", "onReceive");
                MethodRecorder.o(13715);
                return;
            }
            // Bottom button and empty-area taps share this branch and the same handler.
            app.util3.AppUtils.startIntent(intent, context, ItemClickHandler.class, intent);
        } else if (action.equals("com.mi.globalminusscreen.CRICKET_WIDGET_BTN_FOLLOW")) {
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/cricket/CricketWidgetProvider", "onReceive");
                MethodRecorder.o(13715);
                return;
            }
            // Follow-button taps also go to ItemClickHandler; any difference between the buttons
            // is carried only by the action string.
            app.util3.AppUtils.startIntent(intent, context, ItemClickHandler.class, intent);
        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/cricket/CricketWidgetProvider", "onReceive");
        MethodRecorder.o(13715);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        MethodRecorder.i(13717);
        super.onDeleted(context, appWidgetIds);
        // For each deleted widget this removes its favourite tournament, tournament name, request
        // timestamp, live-competition flag and live-competition time.
        if (appWidgetIds != null) {
            for (int appWidgetId : appWidgetIds) {
                Logger2.debug(TAG, "onDeleted: appWidgetId" + " = " + appWidgetId);
                MethodRecorder.i(13620);
                Logger2.debug("Cricket-Utils", "removeCricketFavTournament appWidgetId = " + appWidgetId);
                PrefHelpers.remove(app.util.AppUtils.Companion.favTournamentKey(appWidgetId));
                MethodRecorder.o(13620);
                MethodRecorder.i(13625);
                Logger2.debug("Cricket-Utils", "removeCricketFavTournamentName appWidgetId = " + appWidgetId);
                PrefHelpers.remove(app.util.AppUtils.getFavTournamentNameKey(appWidgetId));
                MethodRecorder.o(13625);
                MethodRecorder.i(13617);
                Logger2.debug("Cricket-Utils", "removeRequestTimeStamp appWidgetId = " + appWidgetId);
                PrefHelpers.remove("timestamp_cricket_request_time_" + appWidgetId);
                MethodRecorder.o(13617);
                MethodRecorder.i(13613);
                Logger2.debug("Cricket-Utils", "removeHasLiveCompetition appWidgetId = " + appWidgetId);
                PrefHelpers.remove("cricket_has_live_competition" + appWidgetId);
                MethodRecorder.o(13613);
                MethodRecorder.i(13616);
                Logger2.debug("Cricket-Utils", "removeHasLiveCompetitionTime appWidgetId = " + appWidgetId);
                PrefHelpers.remove("cricket_has_live_competition_time" + appWidgetId);
                MethodRecorder.o(13616);
                // The cached match list is written as null through PrefHelpers.putString rather than removed with
                // PrefHelpers.remove.
                PrefHelpers.putString("cricket_match_list_" + appWidgetId, null);
            }
        }
        MethodRecorder.o(13717);
    }

    @Override
    public final void onEnabled(Context context) {
        MethodRecorder.i(13716);
        Logger2.debug(TAG, "onEnabled ");
        // The platform calls onEnabled when the first instance is placed; the singleton then
        // registers its receivers, which onDisabled later unregisters.
        CricketDataManager.getInstance(context).registerReceivers();
        MethodRecorder.o(13716);
    }

    @Override
    public final void onDisabled(Context context) {
        MethodRecorder.i(13718);
        Logger2.debug(TAG, "onDisabled ");
        CricketDataManager dataManager = CricketDataManager.getInstance(context);
        Context appContext = dataManager.context;
        MethodRecorder.i(13799);
        AtomicBoolean receiverRegistered = dataManager.isRegistered;
        // isRegistered is cleared only after both unregister calls succeed, so if one fails it
        // stays true and a later onDisabled tries again.
        if (!receiverRegistered.get()) {
            MethodRecorder.o(13799);
        } else {
            try {
                CricketDataReceiver tournamentChangedReceiver = dataManager.matchListReceiver;
                MethodRecorder.i(13636);
                // Unregisters through the application context obtained from the manager's context.
                app.util.AppUtils.getAppContext(appContext).unregisterReceiver(tournamentChangedReceiver);
                MethodRecorder.o(13636);
                CricketDataReceiver configUpdateReceiver = dataManager.configReceiver;
                MethodRecorder.i(13640);
                app.util.AppUtils.getAppContext(appContext).unregisterReceiver(configUpdateReceiver);
                MethodRecorder.o(13640);
                receiverRegistered.set(false);
            } catch (Exception e) {
                Logger2.error("Cricket-DataManager", "unregisterReceiver", e);
            }
            MethodRecorder.o(13799);
        }
        MethodRecorder.o(13718);
    }

    @Override
    public final void onNetworkChanged(boolean isNetworkConnected) {
        MethodRecorder.i(13720);
        Logger2.debug(TAG, "onNetworkChanged ");
        // Only a reconnect triggers work: every placed cricket widget is found by component name
        // and refreshed, so updateWidget can swap the no-network view for live content.
        if (isNetworkConnected) {
            ComponentName name = new ComponentName(PAApplication.getInstance(), CricketWidgetProvider.class);
            int[] appWidgetIds = CommonUtils.getWidgetIds(name);
            dispatchUpdate(PAApplication.getInstance(), appWidgetIds, R.id.list_view, true);
        }
        MethodRecorder.o(13720);
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        MethodRecorder.i(13721);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Handles a host-side id remap once: the options are rewritten with the changed flag off
        // and the completion flag on before the mapping runs, so later option callbacks for the
        // same options skip this block.
        if (newOptions.getBoolean("miuiIdChanged") && !newOptions.getBoolean("miuiIdChangedComplete")) {
            int[] oldWidgetIds = newOptions.getIntArray("miuiOldIds");
            int[] newWidgetIds = newOptions.getIntArray("miuiNewIds");
            newOptions.putBoolean("miuiIdChanged", false);
            newOptions.putBoolean("miuiIdChangedComplete", true);
            appWidgetManager.updateAppWidgetOptions(appWidgetId, newOptions);
            MethodRecorder.i(13722);
            // Old and new ids are paired by index, so newWidgetIds must be at least as long as
            // oldWidgetIds; each pair becomes a CricketTaskRunnable posted to TaskExecutor with 0
            // as its last argument.
            if (context != null && oldWidgetIds != null && newWidgetIds != null) {
                Logger2.debug(TAG, "mapIds: oldIds = " + Arrays.toString(oldWidgetIds) + ", newIds = " + Arrays.toString(newWidgetIds));
                for (int i = 0; i < oldWidgetIds.length; i++) {
                    int fromId = oldWidgetIds[i];
                    int toId = newWidgetIds[i];
                    CricketTaskRunnable task = new CricketTaskRunnable(fromId, this, context, toId, 0);
                    TaskExecutor.postTask(task);
                }
                MethodRecorder.o(13722);
            } else {
                MethodRecorder.o(13722);
            }
        }
        MethodRecorder.o(13721);
    }

    @Override
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        MethodRecorder.i(13710);
        Logger2.debug(TAG, "updateAppWidget: appWidgetId = " + appWidgetId);
        RemoteViews views;
        boolean mCanRequestData;
        // Offline branch: no fetch is attempted, and the widget shows the list layout when a
        // cached match list exists, otherwise the no-network layout.
        if (!AppUtils.isNetworkConnected()) {
            // Key example: widget 42 reads cricket_match_list_42, which a successful fetch below
            // fills and onDeleted sets to null.
            String cachedMatchList = PrefHelpers.getString("cricket_match_list_" + appWidgetId);
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "updateAppWidget: !NetworkConnect. \nloadCricketMatchList catch result = " + cachedMatchList);
            }
            /*no network, use the cached match list*/
            List<Match> mMatchList = app.util.AppUtils.parseMatchList(cachedMatchList);
            // True when the cached JSON parsed to at least one match.
            boolean isMatchDataEmpty = (mMatchList != null && mMatchList.size() > 0);
            if (isMatchDataEmpty) {
                Logger2.debug(TAG, "updateAppWidget: mMatchList.size = " + mMatchList.size());
                views = createRemoteViews(appWidgetId, context);
            } else {
                Logger2.debug(TAG, "updateAppWidget: mMatchList size 0");
                int widgetLayoutId = R.layout.pa_nonetwork;
                views = new RemoteViews(context.getPackageName(), widgetLayoutId);
                views.setTextViewText(R.id.name, context.getString(R.string.cricket_no_network));
                views.setImageViewResource(R.id.warning_icon, R.drawable.ic_cricket_no_network);
            }
            mCanRequestData = false;
        } else {
            /*has network*/
            views = createRemoteViews(appWidgetId, context);
            // Fetch throttle, based on the last request time and the time a live match was last
            // seen: with no live flag, fetch after more than 30 minutes; with a live match seen 10
            // or more minutes ago, also 30 minutes; with one seen within the last 10 minutes,
            // fetch after just 1 minute.
            boolean needRequest = false;
            MethodRecorder.i(13608);
            Logger2.debug("Cricket-Utils", "canRequestData appWidgetId = " + appWidgetId);
            MethodRecorder.i(13612);
            Logger2.debug("Cricket-Utils", "getHasLiveCompetition, appWidgetId = " + appWidgetId);
            // Defaults to false when the flag was never stored, which applies the 30-minute rule.
            boolean hasLiveCompetition = PrefHelpers.getBoolean("cricket_has_live_competition" + appWidgetId, false);
            MethodRecorder.o(13612);
            long time = System.currentTimeMillis();
            if (hasLiveCompetition) {
                MethodRecorder.i(13615);
                Logger2.debug("Cricket-Utils", "getHasLiveCompetitionTime, appWidgetId = " + appWidgetId);
                long hasLiveCompetitionTime = PrefHelpers.getLong("cricket_has_live_competition_time" + appWidgetId, 0L);
                MethodRecorder.o(13615);
                // 600000 ms is 10 minutes; Math.abs also counts a clock moved backwards as elapsed
                // time.
                if (Math.abs(time - hasLiveCompetitionTime) >= 600000L) {
                    /* 有直播赛事 上次请求点后先请求一次,接着每隔30min 请求一次数据 */
                    long lastRequestTime = app.util.AppUtils.Companion.getRequestTimestamp(appWidgetId);
                    // 1800000 ms is 30 minutes.
                    if (Math.abs(time - lastRequestTime) > 1800000L) {
                        needRequest = true;
                    }
                } else {
                    /* 上次请求1min 后会有刷新 */
                    long lastRequestTime = app.util.AppUtils.Companion.getRequestTimestamp(appWidgetId);
                    // Example: a live match flagged 5 minutes ago (300000 < 600000) and a last
                    // request 90 s ago (90000 > 60000) allows a fetch.
                    if (Math.abs(time - lastRequestTime) > 60000L) {
                        needRequest = true;
                    }
                }
            } else {
                long lastRequestTime = app.util.AppUtils.Companion.getRequestTimestamp(appWidgetId);
                if (Math.abs(time - lastRequestTime) > 1800000L) {
                    needRequest = true;
                }
            }
            MethodRecorder.o(13608);

            mCanRequestData = needRequest;
            Logger2.debug(TAG, "updateAppWidget: NetworkConnect, need request? " + mCanRequestData);
        }

        Logger2.debug(TAG, "updateAppWidget: style = " + AppExtensions.getCricketLayoutKey());
        /* 设置适配器 */
        Intent intent = new Intent(context, CricketRemoteViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setType(String.valueOf(AppExtensions.getCricketUiStyle()));
        // Setting the data to the intent's own URI form makes intents for different widgets
        // unequal under Intent.filterEquals, which ignores extras, so the host keeps a separate
        // adapter for each widget; the style in the type also separates intents when the style
        // changes.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.list_view, intent);
        // loading_warning is shown while the adapter reports no items.
        views.setEmptyView(R.id.list_view, R.id.loading_warning);

        MethodRecorder.i(13719);
        // Template for list item clicks: fill-in intents from the adapter's item views complete
        // it, and the resulting broadcast comes back to onReceive as the item-click action.
        views.setPendingIntentTemplate(R.id.list_view,
                AppUtils.createPendingIntent(context, AppUtils.createListClickIntent(context, getClass(), appWidgetId,
                        "com.mi.globalminusscreen.CRICKET_WIDGET_ITEM_CLICK"), pendingIntentRequestCode++));
        views.setOnClickPendingIntent(R.id.cricket_bottom_button,
                AppUtils.createPendingIntent(context, AppUtils.createClickIntent(context, getClass(), appWidgetId,
                        "com.mi.globalminusscreen.CRICKET_WIDGET_BOTTOM_BTN"), pendingIntentRequestCode++));
        views.setOnClickPendingIntent(R.id.cricket_follow_button,
                AppUtils.createPendingIntent(context, AppUtils.createClickIntent(context, getClass(), appWidgetId,
                        "com.mi.globalminusscreen.CRICKET_WIDGET_BTN_FOLLOW"), pendingIntentRequestCode++));
        views.setOnClickPendingIntent(R.id.background,
                AppUtils.createPendingIntent(context, AppUtils.createClickIntent(context, getClass(), appWidgetId,
                        "com.mi.globalminusscreen.CRICKET_WIDGET_EMPTY"), pendingIntentRequestCode++));
        MethodRecorder.o(13719);

        // The per-widget settings URI is stored under miuiEditUri; writing the options back raises
        // an options-changed callback, which onAppWidgetOptionsChanged ignores unless the
        // id-changed flag is set.
        String targetUri = app.util.AppUtils.Companion.buildSettingUri(String.valueOf(appWidgetId)).toString();

        Bundle mExtras = appWidgetManager.getAppWidgetOptions(appWidgetId);
        mExtras.putString("miuiEditUri", targetUri);
        appWidgetManager.updateAppWidgetOptions(appWidgetId, mExtras);

        // A fetch happens only when the throttle allowed it and no privacy consent flow is
        // pending; otherwise the views built above are pushed as they are.
        if (mCanRequestData && !PrivacyConsent.needsPrivacyFlow()) {
            CricketDataManager dataManager = CricketDataManager.getInstance(context);
            MethodRecorder.i(13792);
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder("loadCricketDataWidget: mSelectedTournament = "),
                    dataManager.currentSeries, "Cricket-DataManager");
            Context appContext = dataManager.context;
            String matchListJson;
            // Network is checked again because it may have dropped since the first check; in that
            // case an empty string is parsed and the empty-data path pushes the plain views.
            if (AppUtils.isNetworkConnected()) {
                // The request time is stamped before the fetch, so a failed fetch still counts
                // against the throttle window.
                app.util.AppUtils.updateRequestTimestamp(appWidgetId, System.currentTimeMillis());
                dataManager.mDataRequested = true;
                StringBuilder builder = new StringBuilder("loadCricketDataWidget: appWidgetId = ").append(appWidgetId)
                        .append(", mAppWidgetId = ");
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("Cricket-DataManager", dataManager.mAppWidgetId, builder);
                // A match means CricketDataReceiver just recorded a choice for this widget, so its
                // series is used once and the id is cleared; any other widget loads its stored
                // favourite.
                if (appWidgetId == dataManager.mAppWidgetId) {
                    // The tournament was just picked for this widget; fall back to "featured" if none
                    dataManager.currentSeries = TextUtils.isEmpty(dataManager.currentSeries)
                            ? "featured" : dataManager.currentSeries;
                    dataManager.mAppWidgetId = -1;
                } else {
                    dataManager.currentSeries = app.util.AppUtils.getFavTournament(appWidgetId);
                }
                Logger2.debug("Cricket-DataManager", "loadCricketDataWidget: mSelectedTournament = "
                        + dataManager.currentSeries + ",appWidgetId = " + appWidgetId);
                String selectedTournament = dataManager.currentSeries;
                MethodRecorder.i(13701);
                MethodRecorder.i(13688);
                MethodRecorder.o(13688);
                MethodRecorder.i(13689);
                Logger2.debug("Cricket-Request", "fetchMatchListFromServerWidget: selectedTournament = " + selectedTournament);
                MethodRecorder.i(13691);
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder("fetchMatchListFromServerWidget called tournamentId = "),
                        selectedTournament, "Cricket-Request");
                // The call returns the JSON directly, so updateWidget waits for the fetch; null
                // means failure, and the cache is then left as it was.
                matchListJson = AppExtensions.fetchCricketData(appContext, "ACTION_GET_CRICKET_MATCH_LIST", selectedTournament);
                ResultReceiver resultReceiver = dataManager.mResultReceiver;
                // A registered ResultReceiver gets 200 with live_match and tournament on success,
                // or 599 with no bundle on failure.
                if (matchListJson != null) {
                    PrefHelpers.putString("cricket_match_list_" + appWidgetId, matchListJson);
                    boolean hasLiveMatch = app.util.AppUtils.hasLiveMatch(app.util.AppUtils.parseMatchList(matchListJson));
                    if (resultReceiver != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("live_match", hasLiveMatch);
                        bundle.putString("tournament", selectedTournament);
                        resultReceiver.send(200, bundle);
                    }
                } else if (resultReceiver != null) {
                    resultReceiver.send(599, null);
                }
                MethodRecorder.o(13691);
                MethodRecorder.o(13689);
                MethodRecorder.o(13701);
                MethodRecorder.o(13792);
            } else {
                MethodRecorder.o(13792);
                matchListJson = "";
            }
            // Parsing the fresh JSON again here drives the live flag, the paging counters and the
            // list refresh.
            List<Match> mNewMatchList = app.util.AppUtils.parseMatchList(matchListJson);
            if (mNewMatchList != null && !mNewMatchList.isEmpty()) {

                // Only the first live match counts: it sets the live flag and its time, which
                // switches the throttle to the 1-minute rule for the next 10 minutes; a list with
                // no live match leaves any earlier flag and time as they were.
                for (int i = 0; i < mNewMatchList.size(); i++) {
                    Match match = mNewMatchList.get(i);
                    if (TextUtils.equals("live", match.getStatus())) {
                        MethodRecorder.i(13611);
                        Logger2.debug("Cricket-Utils", "setHasLiveCompetition true, appWidgetId = " + appWidgetId);
                        PrefHelpers.putBoolean("cricket_has_live_competition" + appWidgetId, true);
                        MethodRecorder.o(13611);
                        long timeStamp = System.currentTimeMillis();
                        MethodRecorder.i(13614);
                        Logger2.debug("Cricket-Utils", "setHasLiveCompetitionTime " + timeStamp + ", appWidgetId = " + appWidgetId);
                        PrefHelpers.putLong("cricket_has_live_competition_time" + appWidgetId, timeStamp);
                        MethodRecorder.o(13614);
                        break;
                    }
                }

                int matchSize = mNewMatchList.size();
                MethodRecorder.i(13711);
                MethodRecorder.o(13711);
                int refreshOncePageCount = 1;
                MethodRecorder.i(13712);
                MethodRecorder.o(13712);
                int pageItemCount = 2;
                // Refresh count is the match count divided by 2 items per page times 1 page per
                // refresh, rounded up: 5 matches give 2.5, stored as 3, and 4 matches give exactly
                // 2.
                double div = matchSize / (pageItemCount * refreshOncePageCount * 1.0);
                if (Logger2.isDebugEnabled()) {
                    StringBuilder log = new StringBuilder();
                    log.append("loadCricketMatchList: match size = ").append(mNewMatchList.size())
                            .append(", pageItemCount = ").append(pageItemCount)
                            .append(", refreshOncePageCount = ").append(refreshOncePageCount)
                            .append(", canRefreshTimes = ");
                    MethodRecorder.i(13711);
                    MethodRecorder.o(13711);
                    MethodRecorder.i(13712);
                    MethodRecorder.o(13712);
                    log.append(div).append(" -> ").append((int) Math.ceil(div));
                    Logger2.debug(TAG, log.toString());
                }

                //存刷新总次数
                PrefHelpers.putInt("cricket_refresh_count_" + appWidgetId, (int) Math.ceil(div));
                //清空刷新索引
                PrefHelpers.putInt("cricket_refresh_index_" + appWidgetId, 0);

                Logger2.debug(TAG, "requested new data! size = " + mNewMatchList.size());
                // Notifying list_view makes the host query the remote views service again so the
                // list reads the new cache, and the rest of the views are then pushed.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
                appWidgetManager.updateAppWidget(appWidgetId, views);
            } else {
                Logger2.warn(TAG, "new data is empty");
                // An empty or failed fetch still pushes the newly built views, so the adapter
                // intent and click intents are installed anyway.
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        } else {
            Logger2.debug(TAG, "update directly.");
            // Taken when the throttle blocked a fetch, the widget is offline, or privacy consent
            // is pending.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        Logger2.debug(TAG, "-------------------------------------");
        MethodRecorder.o(13710);
    }

}
