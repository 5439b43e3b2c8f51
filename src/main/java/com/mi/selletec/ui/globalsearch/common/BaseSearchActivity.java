/*
 * Non-abstract counterpart of BaseActivity for search screens. It applies the same edge-to-edge
 * window style after every setContentView, registers a region and locale receiver in onCreate and
 * unregisters it in onDestroy, and routes permission results through a PermissionRequester. Unlike
 * BaseActivity, it leaves activity starts, touch dispatch, resume, start and context menus to the
 * superclass, and it builds its receiver with argument 5 rather than 4.
 */
package com.mi.selletec.ui.globalsearch.common;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mi.globalminusscreen.service.top.shortcuts.TopBroadcastReceiver;

import miuix.appcompat.app.AppCompatActivity;

import permission.PermissionRequester;

import app.permission2.PermissionHost;

public class BaseSearchActivity extends AppCompatActivity implements PermissionHost {
    public PermissionRequester permissionHelper;
    public TopBroadcastReceiver regionReceiver;

    /**
     * Always true, so every setContentView overload applies the window style.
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
     * Called after super.setContentView, so the transparent navigation colour and the translucent
     * navigation flag land on the window that holds the new content.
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
        TopBroadcastReceiver topBroadcastReceiver = new TopBroadcastReceiver(5);
        this.regionReceiver = topBroadcastReceiver;
        // Kept in regionReceiver so that onDestroy unregisters the same instance; the null check
        // there covers a destroy that comes before this assignment.
        registerReceiver(topBroadcastReceiver, intentFilter, 2);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequester permissionRequester = this.permissionHelper;
        if (permissionRequester == null || !permissionRequester.handlePermissionResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final PermissionRequester getChecker() {
        return this.permissionHelper;
    }
}
