/*
 * Base activity for the search screens that sets up window styling, a region and locale broadcast
 * receiver, and a permission requester. onCreate registers the receiver and creates the requester,
 * and onDestroy unregisters the receiver. Each setContentView overload reapplies the edge-to-edge
 * window style after the content is set. Each startActivity variant stamps the browser application
 * id extra on the outgoing intent, touch dispatch swallows exceptions, and resume posts a runnable
 * to the main handler when the activity is in multi-window mode.
 */
package com.mi.selletec.ui.globalsearch.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mi.selletec.ui.R;
import com.mi.globalminusscreen.service.top.shortcuts.TopBroadcastReceiver;

import app.background.DispatchRunnable;
import app.finder.executors.SelleTecExecutors;
import app.permission2.PermissionHost;
import util.DensityUtils;

import miuix.appcompat.app.AppCompatActivity;

import permission.PermissionRequester;

public abstract class BaseActivity extends AppCompatActivity implements PermissionHost {
    /**
     * Static constant fixed at zero in the static initializer.
     */
    public static final int defaultFlag;
    public TopBroadcastReceiver regionReceiver;
    public PermissionRequester permissionHelper;

    static {
        defaultFlag = 0;
    }

    /**
     * Always true, so applyWindowStyle always takes its branch.
     */
    public final boolean edgeToEdge = true;

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        applyWindowStyle();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyWindowStyle();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        applyWindowStyle();
    }

    /**
     * Runs after super.setContentView, so the navigation bar colour 0, which is fully transparent,
     * and the translucent navigation flag apply to the window that now holds the content.
     */
    public final void applyWindowStyle() {
        if (this.edgeToEdge) {
            Window window = getWindow();
            window.setNavigationBarColor(0);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Dark status bar text (false sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR), as SearchActivity's resume does.
            app.util4.StatusBarUtil.setLightBackground(window, false);
            getWindow();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("miui.intent.action.MIUI_REGION_CHANGED");
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        TopBroadcastReceiver topBroadcastReceiver = new TopBroadcastReceiver(4);
        this.regionReceiver = topBroadcastReceiver;
        // The receiver is kept in a field so that onDestroy can unregister the same instance.
        registerReceiver(topBroadcastReceiver, intentFilter, 2);
        // Created after super.onCreate; until then getChecker returns null and permission results
        // go to the superclass.
        this.permissionHelper = new PermissionRequester(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        androidx.camera.core.c_2.M(getWindow());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TopBroadcastReceiver topBroadcastReceiver = this.regionReceiver;
        if (topBroadcastReceiver != null) {
            unregisterReceiver(topBroadcastReceiver);
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        // Each start variant passes its intent through addApplicationIdExtra before it delegates
        // to the superclass.
        addApplicationIdExtra(intent);
        super.startActivity(intent);
    }

    @Override
    public final void startActivity(Intent intent, Bundle bundle) {
        addApplicationIdExtra(intent);
        super.startActivity(intent, bundle);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        addApplicationIdExtra(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle bundle) {
        addApplicationIdExtra(intent);
        super.startActivityForResult(intent, requestCode, bundle);
    }

    @Override
    public final void startActivityFromChild(android.app.Activity activity, Intent intent, int requestCode) {
        addApplicationIdExtra(intent);
        super.startActivityFromChild(activity, intent, requestCode);
    }

    @Override
    public final void startActivityFromChild(android.app.Activity activity, Intent intent, int requestCode, Bundle bundle) {
        addApplicationIdExtra(intent);
        super.startActivityFromChild(activity, intent, requestCode, bundle);
    }

    @Override
    public final boolean startActivityIfNeeded(Intent intent, int requestCode) {
        addApplicationIdExtra(intent);
        return super.startActivityIfNeeded(intent, requestCode);
    }

    @Override
    public final boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle bundle) {
        addApplicationIdExtra(intent);
        return super.startActivityIfNeeded(intent, requestCode, bundle);
    }

    /**
     * Adds the extra only when it is absent, so a value set by the caller wins; a null intent is
     * passed on to super unchanged.
     */
    public final void addApplicationIdExtra(Intent intent) {
        if (intent != null && !intent.hasExtra("com.android.browser.application_id")) {
            intent.putExtra("com.android.browser.application_id", getPackageName());
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Any exception thrown during dispatch is swallowed, and the event is reported as not
        // consumed.
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester permissionRequester = this.permissionHelper;
        // The superclass handles the result when no requester exists or when the requester does
        // not claim the request code.
        if (permissionRequester == null || !permissionRequester.handlePermissionResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final PermissionRequester getChecker() {
        return this.permissionHelper;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isInMultiWindow = false;
        // isInMultiWindowMode is looked up reflectively once and cached.
        try {
            // The cached Method is held in a static field, so every activity shares the same
            // lookup.
            if (DensityUtils.firstResume == null) {
                DensityUtils.firstResume = Activity.class.getDeclaredMethod("isInMultiWindowMode");
            }
            isInMultiWindow = Boolean.TRUE.equals(DensityUtils.firstResume.invoke(this));
        } catch (Exception e) {
        }
        if (isInMultiWindow) {
            SelleTecExecutors.mainHandler.execute(new DispatchRunnable(this, 22));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The task label and icon bitmap are rebuilt on every start, from the app name string and
        // the launcher drawable.
        setTaskDescription(new ActivityManager.TaskDescription(getResources().getString(R.string.app_finder_name), BitmapFactory.decodeResource(getResources(), R.drawable.selletec_ui_ic_search_launcher)));
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // super is not called and no menu items are added, so a long press only gives haptic
        // feedback.
        view.performHapticFeedback(0);
    }
}
