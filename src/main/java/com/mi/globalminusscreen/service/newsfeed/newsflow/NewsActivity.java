/*
 * Shows the news feed as a full-screen activity whose whole content is an inflated
 * AssistNewsTabLayout, held in tabLayout. launch starts it with a from_name extra that names where
 * the user came from. onCreate builds the layout, asks it to load cards, registers refreshReceiver
 * and reloads the news feed config. The receiver and the later lifecycle callbacks all reach the
 * layout through tabLayout and check it for null, because onDestroy clears it. onNewIntent resets
 * the list so a relaunch loads again from scratch, and back, stop and destroy each tell the layout
 * that the user left.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.ui.BaseActivity;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import java.util.ArrayList;

import app.newsfeed.NewsFeedUtils;
import trace.TraceHelper;
import app.tracking.util.AbstractTrackingDecoder;
import app.util4.Logger2;
import com.mi.globalminusscreen.R;

public class NewsActivity extends BaseActivity {

    /**
     * Set in onCreate and nulled in onDestroy. The receiver and each later callback check it for
     * null, so a broadcast or callback that arrives after destroy does nothing.
     */
    public AssistNewsTabLayout tabLayout;
    /**
     * NewsFeedUtils broadcasts REFRESH_REGION_SELECTOR when the device enters or leaves a region
     * of the selector list; the region and language selector is the tab's language button.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering in onDestroy can fail silently, so a broadcast may still arrive after
            // tabLayout has been cleared; this check covers that case.
            if (tabLayout != null) {
                tabLayout.updateLanguageButton();
            }
        }
    };

    /**
     * Any event source other than "from_ixbeno" is reported as the desktop widget.
     */
    public static void launch(Context context) {
        MethodRecorder.i(12056);
        Intent intent = new Intent(context, NewsActivity.class);
        // A context that is not an activity has no task to join, so startActivity needs NEW_TASK.
        // CLEAR_TASK also wipes any existing task for the activity, so it starts fresh.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // TextUtils.equals is null-safe, so a null eventSource also falls into the desktop-widget
        // branch.
        if (TextUtils.equals(AnalyticsTracker.eventSource, "from_ixbeno")) {
            intent.putExtra("from_name", "from_ixbeno");
        } else {
            intent.putExtra("from_name", "from_desktop_widget");
        }
        context.startActivity(intent);
        MethodRecorder.o(12056);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity", "onCreate");
        MethodRecorder.i(12057);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity", "onCreate");
        super.onCreate(savedInstanceState);
        Logger2.debug("Widget-NewsActivity", " onCreate ");
        getIntent();

        // The layout is inflated with no parent and then becomes the whole content view on the
        // next line.
        tabLayout = (AssistNewsTabLayout) LayoutInflater.from(this).inflate(R.layout.pa_activity_newsfeed, null);
        setContentView(tabLayout);
        // Called after setContentView, so the layout is already the window's content when it
        // starts loading.
        tabLayout.updateCard();
        // Registered only after tabLayout is set, so the receiver can reach the layout from the
        // first broadcast.
        registerReceiver();

        NewsFeedUtils newsFeedUtils = NewsFeedUtils.obtain(getApplicationContext());
        MethodRecorder.i(12310);
        newsFeedUtils.reloadNewsFeedConfig();
        MethodRecorder.o(12310);

        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity", "onCreate");
        MethodRecorder.o(12057);
    }

    private void registerReceiver() {
        MethodRecorder.i(12063);
        // Registration errors are swallowed, so the activity still opens, just without region
        // refreshes; onDestroy likewise ignores a failed unregister.
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Only this one action is matched, and the receiver never reads the intent's contents.
            intentFilter.addAction("com.mi.globalminusscreen.REFRESH_REGION_SELECTOR");
            AbstractTrackingDecoder.registerExportedReceiver(this, refreshReceiver, intentFilter);
        } catch (Exception ignore) {
        }
        MethodRecorder.o(12063);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        MethodRecorder.i(12058);
        super.onNewIntent(intent);
        Logger2.debug("Widget-NewsActivity", "onNewIntent:");

        // Emptying the adapter and clearing cardUpdating before updateCard makes a relaunch show
        // an empty list and then a fresh load instead of the earlier items.
        if (tabLayout != null) {
            // Clear the shown news and load them again
            MethodRecorder.i(12153);
            // A new empty list is passed in place of the old one, and then the adapter is told
            // that the whole data set changed.
            tabLayout.newsAdapter.setNewData(new ArrayList<>());
            tabLayout.newsAdapter.notifyDataSetChanged();
            MethodRecorder.o(12153);
            MethodRecorder.i(12175);
            tabLayout.cardUpdating = false;
            MethodRecorder.o(12175);
            tabLayout.updateCard();
        }
        MethodRecorder.o(12058);
    }

    @Override
    public final void onResume() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity", "onResume");
        MethodRecorder.i(12059);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity", "onResume");
        super.onResume();
        Logger2.debug("Widget-NewsActivity", "onResume : ");
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity", "onResume");
        MethodRecorder.o(12059);
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onBackPressed() {
        MethodRecorder.i(12060);
        // super handles the back navigation first. onLeaveMinus can then run again in onStop and
        // onDestroy for the same exit.
        super.onBackPressed();
        if (tabLayout != null) {
            tabLayout.onLeaveMinus();
        }
        MethodRecorder.o(12060);
    }

    @Override
    public final void onStop() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity", "onStop");
        MethodRecorder.i(12061);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity", "onStop");
        super.onStop();
        Logger2.debug("Widget-NewsActivity", "onStop : ");
        // Runs on every stop, including stops after which the activity is later resumed.
        if (tabLayout != null) {
            tabLayout.onLeaveMinus();
        }
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity", "onStop");
        MethodRecorder.o(12061);
    }


    @Override
    public final void onDestroy() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity", "onDestroy");
        MethodRecorder.i(12062);
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity",
                "onDestroy");
        super.onDestroy();
        Logger2.debug("Widget-NewsActivity", "onDestroy : ");
        if (tabLayout != null) {
            tabLayout.onLeaveMinus();
            // Clearing the reference makes the receiver and the other callbacks skip their work
            // after destroy.
            tabLayout = null;
        }
        MethodRecorder.i(12064);
        // Unregistering a receiver that was never registered, for example when registerReceiver
        // failed in onCreate, throws; the error is ignored here.
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception ignore) {
        }
        TraceHelper.endTrace(12064, 2, 12062, "com/mi/globalminusscreen/service/newsfeed/newsflow/NewsActivity",
                "onDestroy");
    }
}
