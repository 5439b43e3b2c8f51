package androidx.camera.core;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import app.compat.MultiListenerAdapter;
import app.search.config.SessionIdHolder;
import app.util4.Logger2;
import app.util6.FloatingWindowUtils;
import androidx.camera.core.impl.utils.executor.i_2;
import com.bumptech.glide.PrefHelpers;

/**
 * The app's static helpers that its callers reach as c_2 (an R8 merge, no camera code): preferences, the debug-log
 * gate, the local test finder switch, app labels, the status bar, image download and coroutine interception.
 */
public final class c_2 {

    /** The ui mode service, taken by the OM session factory when it starts. */
    public static UiModeManager e;

    /** The local test finder switch: -1 while no test value is set, else the value that overrides the remote one. */
    public static int localTestFinderSwitch = -1;

    private c_2() {
    }

    /** Whether debug logging is on; gates the callers' stack-trace logs. */
    public static boolean G() {
        return i_2.S();
    }

    public static void v(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static int t() {
        return localTestFinderSwitch;
    }

    public static void V(String key, boolean value) {
        PrefHelpers.putBoolean(key, value);
    }

    public static void X(String key, long value) {
        PrefHelpers.putLong(key, value);
    }

    /** Removes a key from the app's preferences (the MaMl track records). */
    public static void a0(String key) {
        PrefHelpers.remove(key);
    }

    /** The finder ui config store. */
    public static MultiListenerAdapter w() {
        return FloatingWindowUtils.getUiConfig();
    }

    /** The label of the application with the given package name, or the name itself when no such app is installed. */
    public static CharSequence n(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    /** Whether the current locale reads right to left. */
    public static boolean n() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** A transparent status bar with dark icons, light ones in night mode. */
    public static void M(Window window) {
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        boolean night = (decor.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        decor.setSystemUiVisibility(night ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Opens the image at url; null when the server does not answer 200. */
    public static InputStream k(String url) throws Exception {
        return i_2.j(url);
    }

    /**
     * Selects the news channel whose banner may report its exposure ("" on the zero page: any channel may), and
     * forgets the channels already reported, so each is reported once again under the new selection.
     */
    public static void J(String channelId) {
        SessionIdHolder.sessionId = channelId;
        SessionIdHolder.items.clear();
    }

    /**
     * The news banner's report (action 1 exposure, 2 click) for its channel; J keeps the once-a-channel rule. No
     * event name for it is shown: a stand-in for the analytics event, records nothing.
     */
    public static void L(int action, String channelId) {
    }

    /** The number of unlocks in a day: one row a screen unlock. */
    public static int g(List<?> unlocks) {
        return unlocks == null ? 0 : unlocks.size();
    }

    /**
     * Whether a workflow's output may await its run info (the discovery workflow blocks). The launcher completes the run
     * info before the output arrives, so every output may.
     */
    public static boolean d(Object result) {
        return true;
    }
}
