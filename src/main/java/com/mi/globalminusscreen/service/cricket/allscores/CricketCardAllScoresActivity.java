/*
 * Shows the full cricket scores screen. onCreate binds the views and reads the series from the
 * launching intent. While no matches are shown, onResume attaches the activity to the shared
 * AllScoresItem presenter and loads the tournament list and the sub-screen banner config. Those
 * results return to the UI thread as runnables posted on the spinner or the banner button, and
 * scheduleBannerTask redraws the match rows through ListRefreshTask. onPause detaches from the
 * presenter, and onDestroy releases the views and cancels the pending refresh.
 */
package com.mi.globalminusscreen.service.cricket.allscores;

import animation.DeferredAction;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.util4.AnimationUtil;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.dispatch.TaskRunner;
import app.helper.AppHelper;
import ui.popup.TournamentSpinnerAdapter;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.cricket.CricketDataManager;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.utility.pojo.Category;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import miuix.animation.Folme;

import miuix.appcompat.internal.app.widget.o_2;
import miuix.appcompat.widget.Spinner;

public class CricketCardAllScoresActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final int DEFAULT_INDEX = 0;
    public CricketScoresAdapter adapter;
    // The matches that the list's rows show (ListRefreshTask), which a row's tap and onResume read.
    public final ArrayList matches = new ArrayList();
    // The tournament picker's entries, set by TaskRunner kind 12.
    public final ArrayList tournaments = new ArrayList();
    /**
     * Taken from the "key_fav_series" extra, which defaults to "featured". It stays null when the
     * intent has no extras.
     */
    public String seriesKey;
    public String seriesName;
    public ListView matchListView;
    public int selectedPosition = -1;
    public ImageView bannerImage;
    public ImageView actionButton;
    /**
     * Read by onClick, which opens it only when its url_action is non-empty.
     */
    public Category banner;
    public Spinner sportSpinner;
    // The spinner's adapter over tournaments, made by TaskRunner kind 12 with the first tournament list.
    public TournamentSpinnerAdapter tournamentAdapter;
    /**
     * The pending ListRefreshTask. It holds at most one task, because scheduleBannerTask cancels
     * the previous one first.
     */
    public ListRefreshTask bannerTask;
    public AllScoresItem presenter;
    public boolean isLoading;
    public boolean hasBanner = false;
    public List matchItems;
    // Set by TaskRunner kind 12: a tournament list applied, the saved series found in it.
    public boolean listLoaded;
    public boolean selectionFound;
    // Skips the follow-click event of the next spinner selection once (DeferredAction kind 6).
    public boolean skipFollowTrack;

    public CricketCardAllScoresActivity() {
    }

    /**
     * Removes the queued task from TaskExecutor's handler and clears its weak reference. If the
     * task still runs, it finds no activity and returns without touching the list.
     */
    public final void cancelBannerTask() {
        MethodRecorder.i(13753);
        if (bannerTask != null) {
            TaskExecutor.getHandler().removeCallbacks(bannerTask);
            ListRefreshTask task = bannerTask;
            if (task != null) {
                WeakReference weakRef = task.i;
                if (weakRef != null) {
                    weakRef.clear();
                }
            }
            bannerTask = null;
        }
        MethodRecorder.o(13753);
    }

    /**
     * Cancel-then-post keeps only the latest refresh. For example, calling with true and then
     * false leaves just the false task, which shows matchItems instead of loading rows.
     */
    public final void scheduleBannerTask(boolean refresh) {
        MethodRecorder.i(13749);
        cancelBannerTask();
        bannerTask = new ListRefreshTask(this, refresh);
        TaskExecutor.post(bannerTask);
        MethodRecorder.o(13749);
    }

    @Override
    public void onClick(View view) {
        EventRecorder.recordViewClick(view, "onClick");
        MethodRecorder.i(13752);
        int id = view.getId();
        if (id == R.id.ad_banner) {
            Category category = this.banner;
            // Opening the link, sending the click event and recording the click time all need a
            // banner with a non-empty action URL; otherwise the tap does nothing.
            if (category != null && !TextUtils.isEmpty(category.getUrl_action())) {
                if (!TextUtils.isEmpty(this.banner.getTitle())) {
                    this.banner.getTitle();
                }
                AppUtils.openUrl(this, this.banner.getUrl_action(), Boolean.TRUE, false);
                TrackReporter.trackEventByName("cm_banner_click");
                app.util.AppUtils.Companion.recordAdPreloadClickTime();
            }
        }
        if (id == android.R.id.home) {
            finish();
        }
        MethodRecorder.o(13752);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onCreate");
        MethodRecorder.i(13737);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onCreate");
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.pa_cricket_card_all_scores);
        MethodRecorder.i(13738);
        setTitle(R.string.cricket_title);
        miuix.appcompat.app.b_2 appCompatActionBar = getAppCompatActionBar();
        if (appCompatActionBar != null) {
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.cricket_all_scores_bg));
            ((o_2) appCompatActionBar).f.setPrimaryBackground(colorDrawable);
        }
        MethodRecorder.o(13738);
        this.sportSpinner = findViewById(R.id.SportSelector);
        this.sportSpinner.setOnItemSelectedListener(this);
        this.matchListView = findViewById(R.id.match_list);
        this.bannerImage = findViewById(R.id.ad_image);
        this.actionButton = findViewById(R.id.ad_banner);
        MethodRecorder.i(15758);
        AnimationUtil.addTouchAnimation(this.actionButton, this.actionButton);
        MethodRecorder.o(15758);
        this.actionButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle2 = intent.getExtras();
            bundle2.getInt("appWidgetId", -1);
            this.seriesKey = bundle2.getString("key_fav_series", "featured");
        }
        // The source name is taken from the series key even when that key is null.
        this.seriesName = app.util.AppUtils.Companion.getTournamentSource(this.seriesKey);
        // The banner button shows only when a series key exists and its source matches one
        // specific provider name; every other case hides it.
        if (!TextUtils.isEmpty(this.seriesKey) && TextUtils.equals(this.seriesName, "Sportskeeda")) {
            this.actionButton.setVisibility(View.VISIBLE);
        } else {
            this.actionButton.setVisibility(View.GONE);
        }
        // The presenter is shared across screens. Its tournament source is set here, so the cache
        // keys built in onResume use this screen's source.
        AllScoresItem scoresItem = AllScoresItem.getInstance(getApplicationContext());
        this.presenter = scoresItem;
        String v = this.seriesName;
        scoresItem.getClass();
        MethodRecorder.i(13734);
        scoresItem.tournamentSource = v;
        MethodRecorder.o(13734);
        TrackReporter.trackEventByName("cricket_more_show");
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onCreate");
        MethodRecorder.o(13737);
    }

    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onDestroy");
        MethodRecorder.i(13754);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onDestroy");
        super.onDestroy();
        // Passes the stored "cricket_tournament_list" preference to refreshTournamentCache before
        // the views are released.
        app.util.AppUtils.Companion.refreshTournamentCache(com.bumptech.glide.PrefHelpers.getString("cricket_tournament_list"));
        ImageView imageView = this.actionButton;
        if (imageView != null) {
            Folme.clean(imageView);
            this.actionButton = null;
        }
        ImageView imageView2 = this.bannerImage;
        if (imageView2 != null) {
            Folme.clean(imageView2);
            this.bannerImage = null;
        }
        Spinner spinner = this.sportSpinner;
        if (spinner != null) {
            Folme.clean(spinner);
            this.sportSpinner = null;
        }
        ListView listView = matchListView;
        if (listView != null) {
            // Detaching the adapter and nulling matchListView means a refresh still queued returns
            // early, since ListRefreshTask checks matchListView for null.
            listView.setAdapter(null);
            Folme.clean(matchListView);
            matchListView = null;
        }
        cancelBannerTask();
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onDestroy");
        MethodRecorder.o(13754);
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        MethodRecorder.i(13742);
        Spinner spinner = this.sportSpinner;
        if (spinner != null) {
            spinner.post(new DeferredAction(this, i, 6));
        }
        MethodRecorder.o(13742);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        MethodRecorder.i(13743);
        MethodRecorder.o(13743);
    }

    @Override
    public final void onPause() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onPause");
        MethodRecorder.i(13741);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onPause");
        super.onPause();
        // Pairs with attach(this) in onResume. The cached-list path and the banner task check the
        // presenter's listener for null before posting to the activity.
        this.presenter.attach(null);
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onPause");
        MethodRecorder.o(13741);
    }

    @Override
    public final void onResume() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onResume");
        MethodRecorder.i(13740);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onResume");
        super.onResume();
        this.presenter.attach(this);
        this.isLoading = false;
        // Loading starts only while no matches are shown, so resuming a screen that already has
        // rows fetches nothing.
        if (this.matches.isEmpty()) {
            AllScoresItem scoresItem = this.presenter;
            Context applicationContext = getApplicationContext();
            scoresItem.getClass();
            MethodRecorder.i(13725);
            StringBuilder sb = new StringBuilder("cricket_tournament_list_");
            sb.append(scoresItem.tournamentSource);
            String stringPref = com.bumptech.glide.PrefHelpers.getString(sb.toString());
            // The source of the last stored general tournament list, compared with this screen's
            // source in the check below.
            String source = app.util.AppUtils.getSource(com.bumptech.glide.PrefHelpers.getString("cricket_tournament_list"));
            // Use the cached tournament list unless it belongs to the same source and has expired
            if (!TextUtils.isEmpty(stringPref) && (!TextUtils.equals(scoresItem.tournamentSource, source) || !scoresItem.isTourListExpired())) {
                List list = app.util.AppUtils.parseTournamentList(stringPref);
                CricketCardAllScoresActivity cricketCardAllScoresActivity = (CricketCardAllScoresActivity) scoresItem.getListener();
                if (cricketCardAllScoresActivity != null) {
                    MethodRecorder.i(13744);
                    // View.post runs the runnable on the UI thread, so the spinner is updated
                    // there even when this path is reached off it.
                    cricketCardAllScoresActivity.sportSpinner.post(new TaskRunner(12, cricketCardAllScoresActivity, list));
                    MethodRecorder.o(13744);
                }
            } else {
                MethodRecorder.i(13727);
                // The network request is made only when the presenter has an AppHelper target;
                // otherwise no tournament list is loaded on this resume.
                if (((AppHelper) scoresItem.getTarget()) != null) {
                    AllScoresTournamentReceiver dataManager = (AllScoresTournamentReceiver) scoresItem.getSecondary();
                    dataManager.getClass();
                    MethodRecorder.i(13759);
                    MethodRecorder.o(13759);
                    // Requests the tournament list from the network; the presenter's tournament
                    // receiver takes the result.
                    AppHelper.requestTournamentList(applicationContext, true, dataManager.responseReceiver);
                }
                MethodRecorder.o(13727);
            }
            MethodRecorder.o(13725);
            AllScoresItem scoresItem2 = this.presenter;
            getApplicationContext();
            scoresItem2.getClass();
            MethodRecorder.i(13729);
            Logger2.debug("Cricket-AllScoresItem ", "getBannerDetails : ");
            // Creates the TaskExecutor singleton if needed before the banner task is handed to it.
            synchronized (TaskExecutor.class) {
                MethodRecorder.i(387);
                if (TaskExecutor.instance == null) {
                    TaskExecutor.instance = new TaskExecutor(0);
                }
                MethodRecorder.o(387);
            }
            TaskExecutor.execute(new CricketSubScreenBannerTask(scoresItem2));
            MethodRecorder.o(13729);
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/cricket/allscores/CricketCardAllScoresActivity", "onResume");
        MethodRecorder.o(13740);
    }

    /**
     * The match list refresh that scheduleBannerTask posts: refresh true shows the adapter's
     * skeleton rows while a load runs, false shows matchItems. The adapter is created on the
     * first run. It holds the activity weakly, so cancelBannerTask can cut it off.
     */
    public static final class ListRefreshTask implements Runnable {
        public final WeakReference i;
        public final boolean refresh;

        public ListRefreshTask(CricketCardAllScoresActivity activity, boolean refresh) {
            this.i = new WeakReference(activity);
            this.refresh = refresh;
        }

        @Override
        public void run() {
            // The activity is held weakly, and a null activity or list view means the screen was
            // destroyed or the task cancelled, so nothing is drawn.
            CricketCardAllScoresActivity activity = (CricketCardAllScoresActivity) i.get();
            if (activity == null || activity.matchListView == null) {
                return;
            }
            // The adapter is created and attached to the list only on the first run; later runs
            // reuse it.
            if (activity.adapter == null) {
                activity.adapter = new CricketScoresAdapter();
                activity.adapter.activity = activity;
                activity.adapter.matches = new ArrayList();
                activity.matchListView.setAdapter(activity.adapter);
            }
            activity.adapter.loading = refresh;
            // The shown list is rebuilt from matchItems each run, and a null matchItems leaves it
            // empty. For example, refresh true with five items shows five rows in loading mode.
            activity.matches.clear();
            if (activity.matchItems != null) {
                activity.matches.addAll(activity.matchItems);
            }
            activity.adapter.matches = activity.matches;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
