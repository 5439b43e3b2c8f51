/*
 * Drives the games list widget: it builds RemoteViews whose list is backed by
 * PelreDexRemoteViewsService, binds click and refresh intents, and reacts to update broadcasts,
 * clicks and network changes. updateWidget picks a layout from network state and locally stored
 * games. When online it asks PelreDexRepository for games and advances the shared page index. Taps
 * on items or the background are passed to ItemClickHandler, and the refresh button rebuilds one
 * widget on a task. The static counters are shared by every call: pendingRequestCode grows with
 * each bound click, and refreshCount cycles up to refreshLimit and drives
 * PelreDexUtil.refreshCycleCompleted.
 */
package com.mi.globalminusscreen.service.pelredex;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.List;

import app.util4.Logger2;

import app.kotlin.reflect.MergedUtils;

import app.utils.CommonUtils;

import app.pelredex.PelreDexUtil;

import app.service.ItemClickHandler;

import app.games.PelreDexRepository;

import app.picker4.WidgetUtils;

import app.util6.FloatingWindowUtils;


public class PelreDexWidgetProvider extends BaseAppWidgetProvider {

    private static final String TAG = "Widget-PelreDex";

    /**
     * Counts accepted refresh presses and goes back to 0 when it equals refreshLimit, so with the
     * limit of 5 successive presses leave it at 1, 2, 3, 4, 0.
     */
    public static int refreshCount = 0;
    public static int refreshLimit = 5;
    /**
     * Next request code for a click PendingIntent. Each setClickIntents call takes three codes, so
     * the first call uses 300 to 302 and the next 303 to 305. This keeps the system from treating
     * intents for different widgets or targets as one PendingIntent.
     */
    public static int pendingRequestCode = 300;

    public PelreDexWidgetProvider() {
    }

    /**
     * Only a regained connection causes work: every placed instance of this provider is updated
     * through the inherited dispatchUpdate for the list view. A lost connection is just logged.
     */
    @Override
    public final void onNetworkChanged(boolean isNetworkConnected) {
        MethodRecorder.i(12695);
        Logger2.debug(TAG, " onNetworkChanged ");
        if (isNetworkConnected) {
            Context context = PAApplication.getInstance();
            ComponentName componentName = new ComponentName(PAApplication.getInstance(), PelreDexWidgetProvider.class);
            int[] appWidgetIds = CommonUtils.getWidgetIds(componentName);
            int appWigetIdId = R.id.mint_game_widget_list;
            dispatchUpdate(context, appWidgetIds, appWigetIdId, true);
        }
        MethodRecorder.o(12695);
    }

    /**
     * Builds the complete views for one widget id and pushes them. The same RemoteViews object is
     * pushed on every path; only the data request and the page step depend on network state,
     * privacy state and the fetch result.
     */
    @Override
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        MethodRecorder.i(12689);
        Logger2.debug(TAG, "onUpdate : appWidgetId = " + appWidgetId);
        boolean toRequest;
        RemoteViews rv;
        // Online, the list layout is always used and a request is planned. Offline, locally stored
        // games still get the list layout. Only a null or empty local list falls back to the
        // placeholder layout with the title and default picture, and offline nothing is requested.
        if (AppUtils.isNetworkConnected()) {
            rv = new RemoteViews(context.getPackageName(), R.layout.mint_games_widget);
            Logger2.debug(TAG, "onUpdate : NetworkConnect, need request? " + true);
            toRequest = true;
        } else {
            List data = PelreDexUtil.loadPelreDexFromLocal();
            if (data != null && !data.isEmpty()) {
                Logger2.debug(TAG, "onUpdate : mPelreDexList.size = " + data.size());
                rv = new RemoteViews(context.getPackageName(), R.layout.mint_games_widget);
            } else {
                Logger2.debug(TAG, "onUpdate : !NetworkConnect ");
                rv = new RemoteViews(context.getPackageName(), R.layout.mint_games_widget_item_common);
                rv.setTextViewText(R.id.name, context.getString(R.string.mint_games_widget_title));
                rv.setImageViewResource(R.id.default_picture, R.drawable.default_picture_4_2);
            }

            toRequest = false;
        }

        // The initial progress bar is made visible on every path, whichever layout was chosen
        // above.
        rv.setViewVisibility(R.id.progress_bar_init, View.VISIBLE);
        Intent serviceIntent = new Intent(context, PelreDexRemoteViewsService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Extras are ignored when intents are compared, so the intent's own URI form is set as its
        // data. This makes the service intent differ per widget id, so each widget gets its own
        // adapter.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.mint_game_widget_list, serviceIntent);
        // R.id.empty_widget is shown in place of the list while the adapter reports no items.
        rv.setEmptyView(R.id.mint_game_widget_list, R.id.empty_widget);
        setClickIntents(appWidgetId, context, rv);

        // Games are fetched only when online and no privacy consent flow is pending. Every branch
        // still ends by pushing rv.
        if (toRequest && !PrivacyConsent.needsPrivacyFlow()) {
            List data = PelreDexRepository.getInstance().fetchGames(false);
            if (data != null && !data.isEmpty()) {
                Logger2.debug(TAG + "Request", "requested by update self");
                Logger2.debug(TAG, "requested new data! size = " + data.size());
                // Rotate through three pages of games
                MethodRecorder.i(12553);
                // The page index is advanced and saved to preferences in one step, wrapping after
                // three pages: an index of 2 becomes (2 + 1) % 3 = 0. It moves only when the fetch
                // returned a non-empty list.
                PrefHelpers.putInt("mint_games_page", PelreDexUtil.pageIndex = (PelreDexUtil.pageIndex + 1) % 3);
                MethodRecorder.o(12553);
                // Marks the list data as changed so the adapter reloads it, then pushes the
                // rebuilt views.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.mint_game_widget_list);
                appWidgetManager.updateAppWidget(appWidgetId, rv);
            } else {
                Logger2.warn(TAG, "new data is empty");
                appWidgetManager.updateAppWidget(appWidgetId, rv);
            }
        } else {
            Logger2.debug(TAG, "update directly.");
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }

        MethodRecorder.o(12689);
    }

    /**
     * Binds three click targets: a template for list rows, the whole background and the refresh
     * button. Each is built by AppUtils helpers from this class, the widget id and an action
     * string that onReceive matches. Every call consumes three values of the shared
     * pendingRequestCode.
     */
    public final void setClickIntents(int appWidgetId, Context context, RemoteViews rv) {
        MethodRecorder.i(12694);
        Logger2.debug(TAG, " setOnClick ");
        // Rows inside a collection view cannot take their own click intents, so the list gets a
        // PendingIntent template instead.
        rv.setPendingIntentTemplate(R.id.mint_game_widget_list,
                AppUtils.createPendingIntent(context, AppUtils.createTemplateIntent(context, getClass(), appWidgetId,
                        "com.mi.globalminusscreen.PELREDEX_WIDGET_ITEM_CLICK"), pendingRequestCode++));
        rv.setOnClickPendingIntent(R.id.background,
                AppUtils.createPendingIntent(context, AppUtils.createClickIntent(context, getClass(), appWidgetId,
                        "com.mi.globalminusscreen.PELREDEX_WIDGET_EMPTY"), pendingRequestCode++));
        rv.setOnClickPendingIntent(R.id.btn_refresh,
                AppUtils.createPendingIntent(context, AppUtils.createClickIntent(context, getClass(), appWidgetId,
                        "com.mi.globalminusscreen.WIDGET_BTN_REFRESH"), pendingRequestCode++));
        MethodRecorder.o(12694);
    }

    /**
     * Runs when the last instance is removed. No cleanup happens here; it only hands the recorder
     * numbers, the tag and a message to LogAndPrefShortcuts.n.
     */
    @Override
    public final void onDisabled(Context context) {
        LogAndPrefShortcuts.n(12691, 12691, TAG, "Widget-Recommend : delete the last widget ");
    }

    /**
     * No setup is done when the first instance is placed; only the recorder entry and exit calls
     * run.
     */
    @Override
    public final void onEnabled(Context context) {
        MethodRecorder.i(12690);
        MethodRecorder.o(12690);
    }

    /**
     * Handles update broadcasts and the three custom click actions. Every return path closes the
     * trace and the recorder pair in the same order, so each opened entry is matched.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/pelredex/PelreDexWidgetProvider", "onReceive");
        MethodRecorder.i(12692);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/pelredex/PelreDexWidgetProvider",
                "onReceive");
        // The base class sees every broadcast first; the branches below only add handling for the
        // update and custom actions.
        super.onReceive(context, intent);
        String action = intent.getAction();
        Logger2.debug(TAG, " onReceive : action = " + action);
        // Both update actions refresh exactly the ids carried in EXTRA_APPWIDGET_IDS for the list
        // view.
        if (action.equals("miui.appwidget.action.APPWIDGET_UPDATE") ||
                AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            dispatchUpdate(context, appWidgetIds, R.id.mint_game_widget_list, true);
        } else if (action.equals("com.mi.globalminusscreen.PELREDEX_WIDGET_ITEM_CLICK")) {
            // A rapid repeated tap, as judged by FloatingWindowUtils.isDoubleClick, is dropped.
            // The early return still closes the trace and the recorder pair.
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4,
                        "com/mi/globalminusscreen/service/pelredex/PelreDexWidgetProvider", "onReceive");
                MethodRecorder.o(12692);
                return;
            }
            // The received intent, with its extras, is handed on together with ItemClickHandler.
            // The empty-area branch below does the same.
            app.util3.AppUtils.startIntent(intent, context, ItemClickHandler.class, intent);
        } else if (action.equals("com.mi.globalminusscreen.PELREDEX_WIDGET_EMPTY")) {
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4,
                        "com/mi/globalminusscreen/service/pelredex/PelreDexWidgetProvider", "onReceive");
                MethodRecorder.o(12692);
                return;
            }
            app.util3.AppUtils.startIntent(intent, context, ItemClickHandler.class, intent);
        } else if (action.equals("com.mi.globalminusscreen.WIDGET_BTN_REFRESH")){
            if (FloatingWindowUtils.isDoubleClick()) {
                LifeCycleRecorder.onTraceEnd(4,
                        "com/mi/globalminusscreen/service/pelredex/PelreDexWidgetProvider", "onReceive");
                MethodRecorder.o(12692);
                return;
            }

            // Steps once per accepted press. With refreshLimit 5, the fifth press reaches 5,
            // resets to 0, and only then is refreshCycleCompleted true; presses one to four set it
            // to false.
            refreshCount++;
            if (refreshLimit == refreshCount) {
                refreshCount = 0;
            }
            PelreDexUtil.refreshCycleCompleted = refreshCount == 0;

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Looks up the ids of all live instances. A null result ends handling, with the trace
            // and recorder pair closed.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PelreDexWidgetProvider.class));
            if (appWidgetIds == null) {
                Logger2.error(TAG, " onUpdate   appWidgetIds : null");
                LifeCycleRecorder.onTraceEnd(4,
                        "com/mi/globalminusscreen/service/pelredex/PelreDexWidgetProvider", "onReceive");
                MethodRecorder.o(12692);
                return;
            }
            // The pressed widget's id comes from the click intent. If it is absent, the value is
            // INVALID_APPWIDGET_ID, no instance matches and nothing is rebuilt.
            int pointId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            for (int appWidgetId : appWidgetIds) {
                if (pointId == appWidgetId) {
                    // Any cached source other than the exact string Launcher, including a null
                    // entry, sets the flag. This code only ever sets it to true.
                    if (!TextUtils.equals("Launcher", WidgetUtils.getCachedWidgetSource(appWidgetId))) {
                        PelreDexUtil.refreshedOutsideLauncher = true;
                    }
                    // The rebuild runs as a task, given the widget id as a string and this class
                    // name. Unlike updateWidget, it checks no local data when offline, fetches
                    // nothing and leaves the page index alone.
                    MergedUtils.runWidgetTask(() -> {
                        Logger2.debug(TAG, " onUpdate  appWidgetId : " + appWidgetId);
                        RemoteViews rv;
                        if (AppUtils.isNetworkConnected()) {
                            rv = new RemoteViews(context.getPackageName(), R.layout.mint_games_widget);
                            Logger2.debug(TAG, "onUpdate : NetworkConnect ");
                        } else {
                            rv = new RemoteViews(context.getPackageName(), R.layout.mint_games_widget_item_common);
                            rv.setTextViewText(R.id.name, context.getString(R.string.mint_games_widget_title));
                            rv.setImageViewResource(R.id.default_picture, R.drawable.default_picture_4_2);
                            Logger2.debug(TAG, "onUpdate : !NetworkConnect ");
                        }
                        rv.setViewVisibility(R.id.progress_bar_init, View.VISIBLE);

                        Intent serviceIntent = new Intent(context,
                                PelreDexRemoteViewsService.class);
                        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                        rv.setRemoteAdapter(R.id.mint_game_widget_list, serviceIntent);
                        rv.setEmptyView(R.id.mint_game_widget_list, R.id.empty_widget);

                        setClickIntents(appWidgetId, context, rv);
                        // The views are pushed first, and then the list is told its data changed
                        // so the new adapter reloads.
                        appWidgetManager.updateAppWidget(appWidgetId, rv);

                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.mint_game_widget_list);
                    }, String.valueOf(appWidgetId), PelreDexWidgetProvider.class.getName());
                    // Widget ids are unique, so the search stops at the first match.
                    break;
                }
            }
        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/pelredex/PelreDexWidgetProvider",
                "onReceive");
        MethodRecorder.o(12692);
    }
}
