/*
 * Hosts the finder search screen and keeps the search container and FinderViewController in step
 * with the activity lifecycle. onCreate reads the launch extras, links the container to this
 * activity and a new SearchController, shows the mask when the finder SDK is enabled, and
 * registers a receiver for package added and removed events. onNewIntent re-reads the extras so
 * the next onResume uses them. onResume refreshes the finder view, sets up focus and either finder
 * data loading or the guide, and may start a DAU upload. onStop stops guide video playback, and
 * onDestroy releases the guide view, closes the deep-view dialog and unregisters the receiver.
 */
package com.mi.selletec.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.camera.core.q_2;

import finder.FinderSdk;
import finder.FinderViewController;

import guide.BranchGuideView;
import guide.FinderStateConstants;

import com.mi.selletec.main.nativemodel.utils.SimpleBroadcastReceiver;
import com.mi.selletec.ui.globalsearch.common.BaseActivity;
import com.mi.selletec.ui.search.AppsSearchContainerLayout;
import com.mi.globalminusscreen.homepage.cell.view.CellClickListener;
import com.mi.globalminusscreen.service.track.DauUploadTask;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import executors.BackgroundExecutor;

import listeners.ClickHandler;

import util.AppLog;

import prefs.Logger;

import remoteconfig.RemoteConfig;

import searchbar.SearchContainerRunnable;
import searchbar.SearchController;

public class FinderActivity extends BaseActivity {
  public static final int DEFAULT_MODE = 0;
  public AppsSearchContainerLayout searchContainerLayout;
  public FinderViewController finderViewController;
  public boolean focusRequested = false;
  public int gridSpan = 4;
  public SimpleBroadcastReceiver packageReceiver;
  public AppsSearchContainerLayout appsSearchContainer;
  public ImageView zeroMaskCloseButton;

  @Override // android.app.Activity
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_finder_search);
    AppLog.d("FinderActivity", "onCreate()");
    Intent intent = getIntent();
    // The focus flag defaults to false. It is only acted on in onResume, which reads it to decide
    // whether to post the focus request.
    this.focusRequested = intent.getBooleanExtra("key_focus", false);
    intent.getIntExtra("key_dark", -1);
    // Only an explicit span of 5 is kept. Any other value, including a missing extra that falls
    // back to 4, becomes 4; for example, a span of 6 gives 4.
    this.gridSpan = intent.getIntExtra("key_span", 4) == 5 ? 5 : 4;
    this.appsSearchContainer = findViewById(R.id.et_search_container_all_apps_go);
    this.searchContainerLayout = this.appsSearchContainer;
    // Built after gridSpan is read so the controller gets the normalized span.
    this.finderViewController = new FinderViewController(this, this.gridSpan);
    AppsSearchContainerLayout container = this.appsSearchContainer;
    // The container holds the activity only weakly, and onResume checks get() for null before
    // using it, so the container does not keep the activity alive.
    container.activityRef = new WeakReference<>(this);
    container.searchController = new SearchController();
    // activityRef and searchController are assigned first so both are in place when setup() runs.
    container.setup();
    this.zeroMaskCloseButton = findViewById(R.id.btn_zero_mask_close);
    this.zeroMaskCloseButton.setOnClickListener(new ClickHandler(this, 4));
    // The mask state and its close button are shown only when the SDK reports enabled; otherwise
    // the button keeps its layout visibility.
    if (FinderSdk.isEnabled()) {
      this.finderViewController.setState(FinderStateConstants.SHOW_MASK);
      this.zeroMaskCloseButton.setVisibility(View.VISIBLE);
    }
    // Listens for package added and removed broadcasts on the "package" scheme. The registration
    // is paired with unregisterReceiver in onDestroy.
    this.packageReceiver =
        new SimpleBroadcastReceiver(new CellClickListener(this, 10));
    this.packageReceiver.register(this,
        "package", "android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REMOVED");
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    AppLog.d("FinderActivity", "onDestroy");
    FinderViewController viewController = this.finderViewController;
    if (viewController != null) {
      BranchGuideView view = viewController.branchGuideView;
      if (view != null) {
        view.release();
        view.videoView = null;
      }
      FragmentManager fm = this.finderViewController.activity.getFragmentManager();
      if (fm != null) {
        Fragment fragment = fm.findFragmentByTag("BranchDeepViewFragment");
        // The dialog is dismissed only while it is showing, so a fragment whose dialog is already
        // hidden is left alone.
        if (fragment != null && fragment instanceof DialogFragment) {
          DialogFragment dialogFragment = (DialogFragment) fragment;
          Dialog dialog = dialogFragment.getDialog();
          if (dialog != null && dialog.isShowing()) {
            dialogFragment.dismiss();
          }
        }
      }
    }
    // packageReceiver is assigned only at the end of onCreate, hence the null check before
    // unregistering.
    if (this.packageReceiver != null) {
      unregisterReceiver(this.packageReceiver);
    }
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    AppLog.d("FinderActivity", "onNewIntent()");
    // setIntent makes later getIntent() calls return this newest intent. The focus and span values
    // read below take effect in the onResume that follows.
    setIntent(intent);
    this.focusRequested = intent.getBooleanExtra("key_focus", false);
    intent.getIntExtra("key_dark", -1);
    this.gridSpan = intent.getIntExtra("key_span", 4) == 5 ? 5 : 4;
  }

  @Override
  public final void onResume() {
    super.onResume();
    AppLog.d("FinderActivity", "onResume: focus:" + this.focusRequested);
    if (this.finderViewController != null) {
      this.finderViewController.branchGuideView.refresh();
      AppLog.d("FinderViewController", "onLauncherResume()");
      View rootView = this.finderViewController.rootView;
      // The current state is reapplied only while the finder root view is visible.
      if (rootView.getVisibility() == View.VISIBLE) {
        this.finderViewController.setState(this.finderViewController.currentState());
      }
      // Data is reported only when it is ready and the root view is visible; otherwise only a hide
      // message is logged.
      if (this.finderViewController.isDataReady() && rootView.getVisibility() == View.VISIBLE) {
        AppLog.d("FinderViewController", "onLauncherResume() -->reportRequestData()");
        this.finderViewController.dataReporter.report();
      } else {
        AppLog.d("FinderViewController", "onLauncherResume() --> hide ");
      }
    }
    // Set up the search box focus and finder state for the current activity
    AppsSearchContainerLayout container = this.appsSearchContainer;
    boolean focus = this.focusRequested;
    Reference activityRef = container.activityRef;
    // Setup is skipped entirely once the weakly held activity has been cleared.
    if (activityRef != null && activityRef.get() != null) {
      Context context = (FinderActivity) container.activityRef.get();
      AppLog.d("AppsSearchContainerLayout", "initEditTextFocus():focus:" + focus);
      if (container.getEditText() != null) {
        // Clears any pending action left from an earlier resume.
        container.finderViewController.pendingAction = null;
        boolean enabled = FinderSdk.isEnabled();
        if (container.finderEnabled != enabled) {
          container.finderEnabled = enabled;
        }
        if (enabled) {
          if (focus) {
            // The focus request is posted to the edit text's queue, so it runs after the current
            // pass rather than immediately.
            container.getEditText().post(new SearchContainerRunnable(container, 1));
            AppLog.d("AppsSearchContainerLayout", "initEditTextFocus():focus:tag:" + container.focusTag);
          }
          if (!container.finderViewController.isDataReady()) {
            if (!FinderSdk.initialized) {
              int initState = FinderSdk.initState;
              AppLog.w("AppsSearchContainerLayout",
                  "FinderSDK is not initialized when entering drawer: " + initState);
              FinderSdk.init(context.getApplicationContext());
              // initState is captured before init() is called. The retry runnable is therefore
              // posted based on the state from before this call, only when that state was failed
              // or idle.
              if (initState == FinderSdk.stateFailed || initState == FinderSdk.stateIdle) {
                container.post(new SearchContainerRunnable(container, 2));
              }
            } else {
              // The SDK is initialized but data is not ready yet, so data is loaded and the view
              // updated directly.
              container.loadFinderData(true);
              container.updateFinderView(true);
            }
          }
        } else {
          FinderViewController controller = container.finderViewController;
          controller.guideAction = new q_2(21, container, context);
          // Guide mode 1 shows the finder and mode 2 switches to the guide state. Any other mode
          // changes nothing beyond setting guideAction.
          if (RemoteConfig.getGuideMode() == 1L) {
            controller.showFinder(true);
          } else if (RemoteConfig.getGuideMode() == 2L) {
            controller.setState(FinderStateConstants.SHOW_GUIDE);
          }
        }
      }
    }
    long lastDauUploadTime =
        Logger.getInstance().preferences.getLong("launcher_DAU_upload_time_0x10004", -1L);
    long now = System.currentTimeMillis();
    // 1800000 ms is 30 minutes. A missing timestamp defaults to -1, so the check passes. For
    // example, a stored time 20 minutes ago skips the upload, while 40 minutes ago runs it on the
    // background executor.
    if (now - lastDauUploadTime > 1800000) {
      DauUploadTask dauUploadTask = new DauUploadTask(now, 1);
      BackgroundExecutor.EXECUTOR.execute(dauUploadTask);
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    FinderViewController viewController = this.finderViewController;
    if (viewController != null) {
      BranchGuideView branchGuideView = viewController.branchGuideView;
      if (branchGuideView != null) {
        VideoView videoView = branchGuideView.videoView;
        if (videoView != null) {
          // Playback is only stopped here; the guide view itself is released in onDestroy.
          videoView.stopPlayback();
        }
      }
    }
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // Passes every key event to the default handling unchanged.
    return super.dispatchKeyEvent(event);
  }
}
