/*
 * Settings screen that lets the user pick the followed cricket tournament for one widget,
 * identified by the appWidgetId in the intent's data URI. onResume reloads the stored favourite,
 * attaches the activity as the receiver's ListCallback and starts loading the list. Replies come
 * back on the receiver's handler thread through onList, onError and onFinish. onList hands UI work
 * to the main thread. onStop detaches the callback first, then commits the pick:
 * curSelectedTournament holds the pick and selectedTournament holds the stored value it is
 * compared against. A failed load is retried up to twice at once, and again when connectivity
 * returns.
 */
package com.mi.globalminusscreen.service.cricket.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.MultiItemChildClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;

import ui.callback.ListCallback;

import com.bumptech.glide.PrefHelpers;
import com.bumptech.glide.AppExtensions;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.cricket.pojo.Tournament;
import com.mi.globalminusscreen.service.cricket.repo.receiver.CricketResponseReceiver;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.ui.BaseSettingActivity;
import com.mi.globalminusscreen.utiltools.ui.SettingListView;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util4.Logger2;
import app.util4.TaskExecutor;

import app.helper.AppHelper;

import java.util.Calendar;
import java.util.List;

import app.tracking.util.AbstractTrackingDecoder;

import app.cricket.tournament.TournamentListUpdater;
import app.cricket.tournament.TournamentViewUpdater;

import app.util.AppUtils;

public class CricketSettingActivity extends BaseSettingActivity implements ListCallback {
    private static final String TAG = "Cricket-SettingActivity";
    public static final int DEFAULT_INDEX = 0;
    /**
     * Refetches only after a failed load (hasError set by onError). The flag is cleared before
     * fetching, so a burst of connectivity broadcasts triggers one request rather than one per
     * broadcast.
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A tournament list that failed to load is fetched again once the network is back.
            if (hasError && com.mi.globalminusscreen.utiltools.util.AppUtils.isNetworkAvailable()) {
                hasError = false;
                fetchTournamentListFromServer();
            }
        }
    };
    /**
     * The current pick; onStop saves it when it is non-empty and differs from selectedTournament.
     */
    public String curSelectedTournament = "";
    public SettingListView tournamentListView;
    public List<Tournament> tournamentList;
    public CricketTournamentAdapter tournamentAdapter;
    /**
     * The favourite as stored when onCreate or onResume last loaded it, used as the baseline for
     * the change check in onStop.
     */
    public String selectedTournament = "";
    public int appWidgetId;
    /**
     * Saved next to the slug when onStop commits a pick.
     */
    public String favTournamentName;
    public boolean selectionPending;
    /**
     * Counts automatic retries after errors since the last successful list; onList resets it to 0.
     */
    public int retryCount = 0;
    public boolean hasError;
    public CricketResponseReceiver responseReceiver;
    public LinearLayout container;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity", "onCreate");
        MethodRecorder.i(13670);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity",
                "onCreate");
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, " onCreate ");
        setContentView(R.layout.cricket_layout_setting);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // The URI must carry a numeric appWidgetId query parameter; without a data URI the
            // field keeps its previous value, 0 on a fresh instance.
            appWidgetId = Integer.parseInt(uri.getQueryParameter("appWidgetId"));
        }
        Logger2.debug(TAG, "onCreate appWidgetId = " + appWidgetId);

        setTitle(R.string.cricket);

        AppHelper.setCardClicked("com.mi.globalminusscreen.service.cricket.CricketWidgetProvider");

        responseReceiver = new CricketResponseReceiver(this);
        container = findViewById(R.id.container);
        tournamentListView = findViewById(R.id.list);
        tournamentListView.setNestedScrollingEnabled(false);

        tournamentListView.setLayoutManager(new LinearLayoutManager(this));

        // Both fields start equal, so onStop commits nothing unless the pick changes.
        curSelectedTournament = selectedTournament = AppUtils.getFavTournament(appWidgetId);
        Logger2.debug(TAG, " onCreate mCurSelectedTournament = " + curSelectedTournament + ", mSelectedTournament = " + selectedTournament);

        // tournamentList has not been assigned yet, so rows appear only once onList delivers a
        // list.
        tournamentAdapter = new CricketTournamentAdapter(tournamentList, selectedTournament);
        tournamentListView.setAdapter(tournamentAdapter);

        tournamentAdapter.setOnItemChildClickListener(new MultiItemChildClickListener(this, 6));

        tournamentListView.setFocusable(false);
        MethodRecorder.i(13637);
        // Registered on the application context, so onDestroy must unregister on that same
        // context.
        AbstractTrackingDecoder.registerExportedReceiver(AppUtils.getAppContext(this), connectivityReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        MethodRecorder.o(13637);
        TrackReporter.trackCardAsync("widget_style", AppExtensions.getCricketLayoutKey(), "follow_page_show");
        refreshTournamentName();

        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity",
                "onCreate");
        MethodRecorder.o(13670);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        MethodRecorder.i(13671);
        Logger2.debug(TAG, " onNewIntent ");
        super.onNewIntent(intent);
        // onResume reads getIntent, so replacing it here lets a reused activity pick up the widget
        // id from the newest intent.
        setIntent(intent);
        MethodRecorder.o(13671);
    }

    @Override
    public final void onResume() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity", "onResume");
        MethodRecorder.i(13672);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity",
                "onResume");
        super.onResume();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            appWidgetId = Integer.parseInt(uri.getQueryParameter("appWidgetId"));
        }
        StringBuilder builder = new StringBuilder("onResume appWidgetId = ");
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.s(TAG, appWidgetId, builder);

        // Reloaded on every resume; after onStop has committed a pick, both fields again equal the
        // stored value.
        curSelectedTournament = selectedTournament = AppUtils.getFavTournament(appWidgetId);
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder("onResume mCurSelectedTournament = ").append(curSelectedTournament)
                .append(", mSelectedTournament = "), selectedTournament, TAG);

        // Mark the stored tournament as selected in the list
        CricketTournamentAdapter adapter = this.tournamentAdapter;
        MethodRecorder.i(13663);
        // The slug is set directly, and the full refresh makes every visible row re-run convert so
        // the highlight moves.
        adapter.selectedSlug = selectedTournament;
        adapter.notifyDataSetChanged();
        MethodRecorder.o(13663);

        // Attached before the load starts so its reply can be delivered; onStop detaches it.
        responseReceiver.setCallback(this);

        // Runs TournamentViewUpdater with argument 0 on the executor; onError posts it with
        // argument 1.
        fetchAvailableTournamentsUI();
        refreshTournamentName();

        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity",
                "onResume");
        MethodRecorder.o(13672);
    }

    @Override
    public final void onPause() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity", "onPause");
        MethodRecorder.i(13673);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity",
                "onPause");
        super.onPause();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity",
                "onPause");
        MethodRecorder.o(13673);
    }

    @Override
    public final void onStop() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity", "onStop");
        MethodRecorder.i(13674);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity",
                "onStop");
        // Detached before committing, so a reply that arrives late cannot reach a stopping
        // activity; this waits for any dispatch already running.
        responseReceiver.setCallback(null);

        updateMatchListBasedOnTournamentSelected();
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder(" onStop mCurSelectedTournament = ").append(curSelectedTournament)
                .append(", mSelectedTournament = "), selectedTournament, TAG);
        super.onStop();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity",
                "onStop");
        MethodRecorder.o(13674);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity", "onDestroy");
        MethodRecorder.i(13675);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity",
                "onDestroy");
        super.onDestroy();
        Logger2.debug(TAG, " onDestroy ");

        // Clearing the adapter and the animation state lets the view release its rows before the
        // activity is gone.
        if (tournamentListView != null) {
            tournamentListView.setAdapter(null);
            miuix.animation.Folme.clean(tournamentListView);
            tournamentListView = null;
        }
        MethodRecorder.i(13638);
        AppUtils.getAppContext(this).unregisterReceiver(connectivityReceiver);
        MethodRecorder.o(13638);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cricket/settings/CricketSettingActivity",
                "onDestroy");
        MethodRecorder.o(13675);
    }

    private void fetchAvailableTournamentsUI() {
        MethodRecorder.i(13677);
        Logger2.debug(TAG, " getCachedTournamentList ");
        TaskExecutor.execute(new TournamentViewUpdater(this, 0));
        MethodRecorder.o(13677);
    }

    private void updateMatchListBasedOnTournamentSelected() {
        MethodRecorder.i(13678);
        Logger2.debug(TAG, "updateMatchListBasedOnTournamentSelected called");

        // Example: stored "featured" and picked "featured" again commits nothing. Picking a
        // different slug saves the slug and the name, updates the widget, broadcasts the change
        // and resets the widget's request timestamp to 0.
        if (!TextUtils.isEmpty(curSelectedTournament) && !curSelectedTournament.equals(selectedTournament)) {
            StringBuilder builder = new StringBuilder("tournamentId selected: ").append(curSelectedTournament)
                    .append(",appWidgetId = ");
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.s(TAG, appWidgetId, builder);

            AppUtils.updateFavTournament(appWidgetId, curSelectedTournament);

            MethodRecorder.i(13624);
            Logger2.debug("Cricket-Utils", "updateCricketFavTournamentName appWidgetId = " + appWidgetId
                    + ",favTournamentName = " + favTournamentName);
            // The name is stored under a per-widget key, so each widget keeps its own favourite
            // name.
            PrefHelpers.putString(AppUtils.getFavTournamentNameKey(appWidgetId), favTournamentName);
            MethodRecorder.o(13624);
            AppUtils.sendWidgetUpdateBroadcast(appWidgetId, this);

            Bundle extras = new Bundle();
            extras.putString("key_fav_series", curSelectedTournament);
            extras.putInt("appWidgetId", appWidgetId);
            AppUtils.sendTournamentChangedBroadcast(PAApplication.getInstance(), extras);

            // Runs after both broadcasts, as the last step of the commit.
            AppUtils.updateRequestTimestamp(appWidgetId, 0L);
        }
        MethodRecorder.o(13678);
    }

    /**
     * Failure callback from the receiver (result 599).
     */
    @Override
    public final void onError() {
        MethodRecorder.i(13680);
        Logger2.error(TAG, "Tournament api on error");
        // Set first so the connectivity receiver can refetch later even when the retries below are
        // used up or skipped.
        hasError = true;
        TaskExecutor.post(new TournamentViewUpdater(this, 1));

        if (!com.mi.globalminusscreen.utiltools.util.AppUtils.isNetworkAvailable()) {
            hasError = true;
        } else {
            // The check runs before the increment, so retries happen at retryCount 0 and 1. That
            // allows two immediate retries per failure streak; a third error stops here.
            if (this.retryCount <= 1) {
                this.retryCount++;
                fetchTournamentListFromServer();
            }
        }
        MethodRecorder.o(13680);
    }

    public void fetchTournamentListFromServer() {
        MethodRecorder.i(13682);
        Logger2.debug(TAG, "fetchTournamentListFromServer ");
        AppHelper helper = AppHelper.getInstance();
        CricketResponseReceiver resultReceiver = this.responseReceiver;
        // The reply reaches this activity through responseReceiver on its handler thread, then
        // onFinish and onList or onError.
        helper.requestTournamentList(this, true, resultReceiver);
        MethodRecorder.o(13682);
    }

    @Override
    public final void onFinish() {
        MethodRecorder.i(13679);
        Logger2.info(TAG, "updating last fetch time for tournament list");
        // Called on the receiver's thread just before onList. It records the fetch time both in
        // the static field and in preferences.
        long now = Calendar.getInstance().getTimeInMillis();
        AppHelper.getInstance();
        MethodRecorder.i(13705);
        AppHelper.lastTournamentRequestTime = now;
        PrefHelpers.putLong("timestamp_cricket_tournament_list_request_time", now);
        MethodRecorder.o(13705);
        MethodRecorder.o(13679);
    }

    /**
     * Runs on the receiver's handler thread, so the list view and the source label are updated
     * through runOnUiThread.
     */
    @Override
    public final void onList(List result) {
        MethodRecorder.i(13681);
        Logger2.debug(TAG, "onTournamentListFetched");
        // A successful list resets the counter, so the next failure streak gets its two retries
        // again.
        this.retryCount = 0;

        // A null list leaves the current rows and label as they are.
        if (result != null) {
            Logger2.info(TAG, "onTournamentListFetched tournamentList.size() = " + result.size());
            this.tournamentList = result;
            MethodRecorder.i(13676);
            Logger2.info(TAG, " updateListView ");
            // The list and label belong to the main thread, so both updates are queued there in
            // order: rows first, then the source label.
            runOnUiThread(new TournamentListUpdater(this, result));
            MethodRecorder.o(13676);
            runOnUiThread(this::refreshTournamentName);
        }
        MethodRecorder.o(13681);
    }

    private void refreshTournamentName() {
        MethodRecorder.i(13683);
        String prefList = PrefHelpers.getString("cricket_tournament_list");
        // The source label is derived from the raw stored tournament list; an empty result leaves
        // the label's previous text.
        String src = AppUtils.getSource(prefList);

        if (!TextUtils.isEmpty(src)) {
            ((TextView) findViewById(R.id.tv_tournament_source)).setText(src);
        }
        MethodRecorder.o(13683);
    }
}
