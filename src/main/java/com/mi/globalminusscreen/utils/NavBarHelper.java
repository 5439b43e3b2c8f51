/*
 * Keeps one process-wide record of navigation bar facts: whether the display has a bar, three
 * gesture-related global settings, and the bar height in pixels. init fills these fields. It reads
 * the bar flag through reflection on the window manager service and the height from the platform
 * dimension resource. NavBarObserver holds the helper weakly; on each settings change it receives,
 * it reruns init and then calls each registered OnNavBarChangeListener, so listeners read fresh
 * field values.
 */
package com.mi.globalminusscreen.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.mi.globalminusscreen.compat.MiuiSettingsCompat;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

public final class NavBarHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper to
     * other threads.
     */
    public static volatile NavBarHelper instance = null;

    /*
     * 导航栏显示和隐藏观察者
     * */
    public final NavBarObserver observer;
    /*
     * show nav bar listener
     */
    public LinkedList<OnNavBarChangeListener> listeners;
    public boolean hasNavBar;//是否存在导航栏
    public boolean forceFsgNavBar;//强制全面屏手势导航
    public boolean gestureVersionThree;//使用第三版手势
    public boolean hideGestureLine;//不显示手势指示线
    /**
     * Height in pixels from the platform navigation_bar_height dimension; stays 0 until init or
     * updateNavBarHeight succeeds.
     */
    public int navBarHeight;
    public Context appContext;
    /**
     * Only the application context is kept, so an activity passed in is not retained.
     */
    public NavBarHelper(Context context) {
        observer = new NavBarObserver(this);
        appContext = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls return the existing helper and
     * ignore their argument.
     */
    public static NavBarHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NavBarHelper.class) {
                if (instance == null) {
                    instance = new NavBarHelper(context);
                }
            }
        }
        return instance;
    }

    public final void updateNavBarHeight() {
        try {
            // getIdentifier returns 0 when the resource is absent; getDimensionPixelSize then
            // throws, the catch logs it, and navBarHeight keeps its previous value.
            int id = appContext.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navBarHeight = appContext.getResources().getDimensionPixelSize(id);
        } catch (Exception exception) {
            Log.e("NavBarHelper", "getNavigationBarHeight", exception);
        }
    }

    public final boolean hasNavigationBarInternal() {
        boolean hasNav = false;
        try {
            // Reaches the hidden WindowManagerGlobal service by reflection and asks whether this
            // context's display has a bar; any failure, including a missing method, is logged and
            // leaves the result false.
            Method windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal").getMethod("getWindowManagerService");
            Object windowManager = windowManagerGlobalClass.invoke(null);
            Method hasNavigationBar = windowManager.getClass().getMethod("hasNavigationBar", int.class);
            //noinspection ConstantConditions
            hasNav = (boolean) hasNavigationBar.invoke(windowManager, appContext.getClass().getMethod("getDisplayId").invoke(appContext));
        } catch (Throwable throwable) {
            Log.e("NavBarHelper", "hasNavigationBarInternal", throwable);
        }
        return hasNav;
    }

    /**
     * Fields are assigned in order, so an exception part way leaves earlier fields updated and
     * later ones at their old values.
     */
    public final void init() {
        try {
            Log.i("NavBarHelper", "initialization");
            hasNavBar = hasNavigationBarInternal();
            forceFsgNavBar = MiuiSettingsCompat.Global.getBoolean(appContext.getContentResolver(), MiuiSettingsCompat.Global.FORCE_FSG_NAV_BAR);
            gestureVersionThree = MiuiSettingsCompat.Global.getBoolean(appContext.getContentResolver(), "use_gesture_version_three");
            hideGestureLine = MiuiSettingsCompat.Global.getBoolean(appContext.getContentResolver(), "hide_gesture_line");
            updateNavBarHeight();
        } catch (Exception e) {
            Log.e("NavBarHelper", "init", e);
        }
    }



    public interface OnNavBarChangeListener {
        void onNavBarChanged();
    }

    public static final class NavBarObserver extends ContentObserver {

        public final WeakReference<NavBarHelper> helperRef;

        public NavBarObserver(NavBarHelper helper) {
            // With a null handler, onChange is not posted to a looper but runs on the thread that
            // delivers the notification.
            super(null);
            // Weak reference so the observer alone does not keep the helper alive; once the helper
            // is collected, changes are ignored.
            helperRef = new WeakReference<>(helper);
        }

        @Override
        public final void onChange(boolean selfChange, @Nullable Uri uri) {
            super.onChange(selfChange, uri);
            LogUtils.log("NavBarHelper", "onChange selfChange = " + selfChange + " uri = " + uri);
            NavBarHelper helper = helperRef.get();
            if (helper != null) {
                // Refreshes all fields before listeners run, so each listener sees the new state;
                // listeners stays null until a list is assigned.
                helper.init();
                List<OnNavBarChangeListener> listeners = helper.listeners;
                if (listeners != null) {
                    for (OnNavBarChangeListener listener : listeners) {
                        listener.onNavBarChanged();
                    }
                }
            }
        }
    }
}
