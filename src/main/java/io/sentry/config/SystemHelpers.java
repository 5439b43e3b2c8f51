package io.sentry.config;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import app.util4.Logger2;
import app.util4.StatusBarUtil;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import miui.branch.zeroPage.monitorcenter.viewholder.ClearCacheManager;

/**
 * The app's static helpers (an R8 merge, no Sentry code): the cleaner's package and
 * intents, the memory cleanup and its toast, the update fallback, the status bar, logs and the sockets' ALPN names.
 */
public final class SystemHelpers {

    /** The cleaner's package, resolved once by getCleanerPackage. */
    public static String cleanerPackage;

    private SystemHelpers() {
    }

    /**
     * The app build's id that the crash report sends as build_id. Nothing in the tree sets or names one, so
     * there is none (null: the report leaves the key out).
     */
    public static String getBuildId(Context context) {
        return null;
    }

    /** com.miui.cleaner when installed, else com.miui.cleanmaster. */
    public static String getCleanerPackage(Context context) {
        return AppUtils.isAppInstalled(context, "com.miui.cleaner", false) ? "com.miui.cleaner" : "com.miui.cleanmaster";
    }

    /** The cleaner's screen for the given action, started from any context. */
    public static Intent cleanerIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The cleaner's garbage cleanup screen. */
    public static Intent garbageCleanupIntent(Context context) {
        return cleanerIntent(context, "miui.intent.action.GARBAGE_CLEANUP");
    }

    /** The update without the in-app updater: this app's store page. */
    public static void openStorePage(Context context) {
        AppUtils.openAppStore(context, context.getPackageName());
    }

    /** The memory still free to apps, in megabytes: read before a cleanup, for the result toast (showCleanupResultToast). */
    public static int getFreeMemoryMb() {
        return ClearCacheManager.getFreeMemory();
    }

    /** The default cleanup: System UI clears the background tasks, this app's own package kept. */
    public static void cleanBackgroundTasks(Context context) {
        Intent intent = new Intent("com.android.systemui.taskmanager.Clear");
        ArrayList<String> protectedPackages = new ArrayList<>();
        protectedPackages.add(context.getPackageName());
        intent.putStringArrayListExtra("protected_pkgnames", protectedPackages);
        context.sendBroadcast(intent);
    }

    /**
     * The power cleanup (GARBAGE_POWER_CLEANUP, run 2 s after the click, before the result toast showCleanupResultToast): the system's
     * deeper cleaner is no part of the tree, so System UI clears the background tasks as in cleanBackgroundTasks.
     */
    public static void powerCleanup() {
        cleanBackgroundTasks(PAApplication.getInstance());
    }

    /** The cleanup's result toast: the memory freed since freeMemoryBefore (getFreeMemoryMb) and the memory free now. */
    public static void showCleanupResultToast(int freeMemoryBefore, Context context) {
        ClearCacheManager manager = new ClearCacheManager(context);
        int freeMemory = ClearCacheManager.getFreeMemory();
        int cleanedMemory = freeMemory - freeMemoryBefore;
        manager.showToast(cleanedMemory > 0 ? String.format(manager.getCleanSuccessMsg(),
                ClearCacheManager.formatMemory(cleanedMemory), ClearCacheManager.formatMemory(freeMemory))
                : manager.getCleanFailMsg());
    }

    /** The status bar icons for a dark or a light window: light icons when dark. */
    public static void setStatusBarIcons(Window window, boolean dark) {
        StatusBarUtil.setLightBackground(window, dark);
    }

    public static void z(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void h(String tag, String msg) {
        Logger2.error(tag, msg);
    }

    /**
     * The search result click report for settings (1), dial (2) and sms (3). No event name for it is shown: a
     * stand-in for the analytics event, records nothing.
     */
    public static void reportSearchResultClick(int type) {
    }

    /** okhttp's ALPN names: the protocols to offer, less http/1.0, which ALPN does not name. */
    public static List<String> alpnProtocolNames(List<String> protocols) {
        List<String> names = new ArrayList<>();
        for (String protocol : protocols) {
            if (!"http/1.0".equals(protocol)) {
                names.add(protocol);
            }
        }
        return names;
    }

    /** Whether the platform's own ALPN sockets (android.net.ssl.SSLSockets) are there: Android 10 and up. */
    public static boolean hasPlatformAlpnSockets() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
