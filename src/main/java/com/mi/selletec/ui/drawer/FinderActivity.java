/*
 * Hosts the app search screen. onCreate runs the whole setup inside a StartupTracer cold-start
 * trace; that setup wires the search container, a NormalStateController sized by the grid span, a
 * close button and a receiver for package add/remove broadcasts. Intent extras set focus and span
 * at creation and again in onNewIntent. Later lifecycle callbacks reach the guide video and the
 * deep-view dialog only through finderManager.searchEventListener. onDestroy releases the guide
 * resources, dismisses a still-showing BranchDeepViewFragment dialog and unregisters the receiver.
 */
package com.mi.selletec.ui.drawer;

import app.util4.Logger2;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;

import app.filefilter.FinderConsumer;

import com.mi.selletec.main.nativemodel.utils.SimpleBroadcastReceiver;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.common.BaseActivity;
import com.mi.selletec.ui.search.AppsSearchContainerLayout;

import app.finder.search.SearchTextWatcher;

import app.recommend.ViewClickListener;

import io.sentry.android.core.MergedCallbacks;

import java.lang.ref.WeakReference;

import app.finder3.FinderSdkManager;
import app.finder3.NormalStateController;

import app.finder.state.BranchState;
import app.finder.state.GuideStateController;

import app.startup.StartupTracer;

import app.finder2.DeferredAction;

public class FinderActivity extends BaseActivity {// 应用搜索
    public boolean focus = false;
    /**
     * Grid column count; readIntentExtras keeps it at 4 or 5, and createActivity hands it to
     * NormalStateController, so it must be read before the controller is built.
     */
    public int span = 4;

    public NormalStateController finderManager;

    public SimpleBroadcastReceiver packageReceiver;
    public AppsSearchContainerLayout searchContainer;
    public ImageView closeButton;
    /**
     * Set to the same view as searchContainer; the two fields are aliases.
     */
    public AppsSearchContainerLayout appsSearchContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Creation is wrapped in a lambda so the tracer times it under activity_create; the lambda
        // always returns true.
        StartupTracer.recordColdStart(() -> {
            createActivity(this, savedInstanceState);
            return true;
        }, "activity_create", "FinderActivity");
    }

    /**
     * Lets the static createActivity, which runs inside the tracer lambda, reach super.onCreate,
     * which static code cannot call directly.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: super.onCreate first, then the layout so findViewById succeeds, then the
     * extras so span is known before the controller is constructed.
     */
    public static void createActivity(FinderActivity activity, Bundle savedInstanceState) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.selletec_ui_activity_finder_search);
        Logger2.d("FinderActivity", "onCreate()");

        activity.readIntentExtras(activity.getIntent());

        activity.searchContainer = activity.findViewById(R.id.et_search_container_all_apps_go);
        activity.appsSearchContainer = activity.searchContainer;

        activity.finderManager = new NormalStateController(activity, activity.span);
        AppsSearchContainerLayout container = activity.appsSearchContainer;
        // Held weakly, so the container's reference alone does not keep the activity reachable.
        container.activityRef = new WeakReference<>(activity);
        container.searchWatcher = new SearchTextWatcher();
        // activityRef and searchWatcher are assigned before bindActivity runs.
        container.bindActivity();

        //ZeroMaskStyle
        activity.closeButton = activity.findViewById(R.id.btn_zero_mask_close);
        activity.closeButton.setOnClickListener(new ViewClickListener(activity, 9));

        // The controller only moves to NONE_STATE, and the close button is only made visible, once
        // privacy is accepted; otherwise both keep their initial state.
        if (FinderSdkManager.isPrivacyAccepted()) {
            activity.finderManager.goToState(BranchState.NONE_STATE);
            activity.closeButton.setVisibility(View.VISIBLE);
        }

        // Registered here and unregistered in onDestroy.
        activity.packageReceiver = new SimpleBroadcastReceiver(new FinderConsumer(activity, 23));
        activity.packageReceiver.register(activity, "package", Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED);

        final View decorView = activity.getWindow().getDecorView();
        decorView.setBackgroundColor(activity.getColor(R.color.finder_main_view_bg_color));
        final MergedCallbacks insetsListener = new MergedCallbacks(18);
        ViewCompat.setOnApplyWindowInsetsListener(decorView, insetsListener);
    }

    public static final int DEFAULT_FLAGS = 0;


    public final void readIntentExtras(Intent intent) {
        focus = intent.getBooleanExtra("key_focus", false);
        intent.getIntExtra("key_dark", -1);
        intent.getIntExtra("key_background", -1);
        // Only 5 is honoured as given; for example, key_span 3, 6 or absent all yield 4.
        int keyGridSpan = intent.getIntExtra("key_span", 4);
        span = keyGridSpan == 5 ? 5 : 4;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.d("FinderActivity", "onNewIntent()");
        // Replaces the stored intent so later getIntent calls see the new extras, then re-reads
        // focus and span from it.
        setIntent(intent);
        readIntentExtras(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resume work is handed to a DeferredAction and traced under activity_resume.
        StartupTracer.recordColdStart(new DeferredAction(this, 3), "activity_resume", "FinderActivity");
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Logger2.d("FinderActivity", "onRestart: focus:" + focus);
        if (finderManager != null) {
            GuideStateController guideStateController = finderManager.searchEventListener;
            guideStateController.resumeVideo();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (finderManager != null) {
            GuideStateController guideStateController = finderManager.searchEventListener;
            if (guideStateController != null) {
                VideoView videoView = guideStateController.videoView;
                if (videoView != null) {
                    // Playback stops whenever the activity leaves the screen; onRestart resumes
                    // it.
                    videoView.stopPlayback();
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger2.d("FinderActivity", "onDestroy");
        if (finderManager != null) {
            GuideStateController guideStateController = finderManager.searchEventListener;
            if (guideStateController != null) {
                guideStateController.releaseResources();
                // The view reference is cleared after release so the controller no longer holds
                // the video view.
                guideStateController.videoView = null;
            }
            FragmentManager fragmentManager = finderManager.activity.getFragmentManager();
            if (fragmentManager != null) {
                Fragment fragment = fragmentManager.findFragmentByTag("BranchDeepViewFragment");
                // Dismissed only if its dialog exists and is showing.
                if (fragment != null && fragment instanceof DialogFragment) {
                    DialogFragment dialogFragment = (DialogFragment) fragment;
                    if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
                        dialogFragment.dismiss();
                    }
                }
            }
        }
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
