/*
 * Caches navigation bar facts for the app: whether a bar exists, three global settings that
 * together decide gesture navigation, and the bar's pixel height. One shared instance holds the
 * application context. init fills the fields and isGestureNavBar reads them, while
 * registerObserver and unregisterObserver attach and detach a settings observer on one of those
 * settings. Until init runs, every flag reads false.
 */
package app.util4;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import app.assistant.SettingsChangeObserver;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.LinkedList;

public final class NavBarHelper {

    public final Context context;
    public final SettingsChangeObserver settingsObserver;
    public static volatile NavBarHelper instance;

    // loaded settings
    public boolean hasNavBar;
    public boolean gestureNavEnabled;
    public boolean gestureLineHidden;
    public boolean forceFsgNavBar;
    public int navBarHeight;
    public LinkedList pendingListeners;


    public NavBarHelper(Context context) {
        this.settingsObserver = new SettingsChangeObserver(this);
        // Keeping the application context stops the shared instance from holding on to the
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The volatile field and a second null check inside the lock build one instance even when
     * first calls race. The context matters only on the call that creates it.
     */
    public static NavBarHelper getInstance(Context context) {
        MethodRecorder.i(405);
        if (instance == null) {
            synchronized (NavBarHelper.class) {
                if (instance == null) {
                    instance = new NavBarHelper(context);
                }
            }
        }
        NavBarHelper result = instance;
        MethodRecorder.o(405);
        return result;
    }

    public final void updateNavBarHeight() {
        Context context = this.context;
        MethodRecorder.i(418);
        try {
            // getIdentifier returns 0 when the framework has no such dimen, and
            // getDimensionPixelSize then throws. The catch leaves navBarHeight at its previous
            // value, which is 0 at first.
            int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            this.navBarHeight = context.getResources().getDimensionPixelSize(identifier);
        } catch (Exception e) {
            Logger2.errorWithThrowable("NavBarHelper", "getNavigationBarHeight", e);
        }
        MethodRecorder.o(418);
    }

    /**
     * Re-reads the dimen on every call rather than trusting the value init stored.
     */
    public final int getNavBarHeight() {
        MethodRecorder.i(419);
        updateNavBarHeight();
        int i = navBarHeight;
        MethodRecorder.o(419);
        return i;
    }

    public final boolean checkHasNavigationBar() {
        Context context = this.context;
        MethodRecorder.i(420);
        boolean booleanValue;
        try {
            // Hidden framework calls are reached by reflection: the window manager service is
            // asked about the display whose id the context reports. Any failure, including a
            // missing method, yields false.
            Object windowManager = Class.forName("android.view.WindowManagerGlobal").getMethod("getWindowManagerService").invoke(null);
            booleanValue = ((Boolean) windowManager.getClass().getMethod("hasNavigationBar", new Class[]{Integer.TYPE}).invoke(windowManager, new Object[]{context.getClass().getMethod("getDisplayId").invoke(context)})).booleanValue();
        } catch (Throwable e) {
            Log.e("NavBarHelper", "hasNavigationBarInternal", e);
            MethodRecorder.o(420);
            return false;
        }
        MethodRecorder.o(420);
        return booleanValue;
    }

    public final void init() {
        Context context = this.context;
        MethodRecorder.i(406);
        // One try covers every step, so an exception part way through leaves the later fields at
        // their previous values.
        try {
            Logger2.info("NavBarHelper", "initialization");
            this.hasNavBar = checkHasNavigationBar();
            this.forceFsgNavBar = MiuiSettingsCompat.Global.getBoolean(context.getContentResolver(), MiuiSettingsCompat.Global.FORCE_FSG_NAV_BAR);
            this.gestureNavEnabled = MiuiSettingsCompat.Global.getBoolean(context.getContentResolver(), "use_gesture_version_three");
            this.gestureLineHidden = MiuiSettingsCompat.Global.getBoolean(context.getContentResolver(), "hide_gesture_line");
            updateNavBarHeight();
        } catch (Exception e) {
            Logger2.errorWithThrowable("NavBarHelper", "init", e);
        }
        MethodRecorder.o(406);
    }

    public final boolean isGestureNavBar() {
        boolean z = false;
        MethodRecorder.i(414);
        // Example: with a bar present, FORCE_FSG_NAV_BAR and use_gesture_version_three on, and
        // hide_gesture_line off, the answer is true; turning hide_gesture_line on makes it false.
        if (hasNavBar && forceFsgNavBar && gestureNavEnabled && !gestureLineHidden) {
            z = true;
        }
        MethodRecorder.o(414);
        return z;
    }

    public final void registerObserver() {
        MethodRecorder.i(407);
        try {
            Logger2.info("NavBarHelper", "registerObserver");
            // Only this one setting is watched, without descendant URIs, and its changes reach
            // settingsObserver until unregisterObserver runs.
            Uri uriFor = Settings.Global.getUriFor(MiuiSettingsCompat.Global.FORCE_FSG_NAV_BAR);
            context.getContentResolver().registerContentObserver(uriFor, false, settingsObserver);
        } catch (Exception e) {
            Logger2.errorWithThrowable("NavBarHelper", "registerObserver", e);
        }
        MethodRecorder.o(407);
    }

    public final void unregisterObserver() {
        MethodRecorder.i(408);
        try {
            Logger2.info("NavBarHelper", "unregisterObserver");
            context.getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Exception e) {
            Logger2.errorWithThrowable("NavBarHelper", "unregisterObserver", e);
        }
        MethodRecorder.o(408);
    }
}
