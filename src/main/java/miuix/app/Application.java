/*
 * Resets configuration caches before the framework handles a configuration change, and records a
 * snapshot of the starting configuration when the app is created. From Android 12 on, onCreate
 * reads an integer resource. When that value is 2, it sets the app-level night mode from two
 * boolean resources and the system's current night mode.
 */
package miuix.app;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import app.callbacks3.ActivityLifecycleDispatcher;
import app.callbacks3.ComponentCallbacksDispatcher;

import miuix.core.R;
import miuix.core.util.ConfigCache;
import miuix.core.util.ScreenConfigHolder;
import miuix.view.ConfigurationSnapshot;

public class Application extends android.app.Application {

    public final Object configLock = new Object();
    public ComponentCallbacksDispatcher uiModeHelper;

    public final Object themeLock = new Object();
    public ActivityLifecycleDispatcher themeConfig;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Clearing under the ConfigCache class lock keeps this write in step with any other code
        // that synchronizes on that class.
        synchronized (ConfigCache.class) {
            ConfigCache.cachedValue = null;
        }
        ScreenConfigHolder.invalidate();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        // The snapshot is set before super.onCreate, so it already exists while the superclass's
        // onCreate runs.
        ScreenConfigHolder.configSnapshot = new ConfigurationSnapshot(getResources().getConfiguration());
        super.onCreate();

        // UiModeManager.setApplicationNightMode exists only from API 31 (S), so earlier releases
        // skip the theme logic.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }

        Resources appRes = getApplicationContext().getResources();
        int thirdPartyTheme = appRes.getInteger(R.integer.miuix_theme_use_third_party_theme);

        // Values 0, 1 and anything other than 2 leave the night mode as it is.
        switch (thirdPartyTheme) {
            case 0:
            case 1:
                break;
            case 2: {
                UiModeManager mananger = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
                java.util.Objects.requireNonNull(mananger);
                // Every system mode other than MODE_NIGHT_NO (yes, auto or custom) takes the else
                // branch.
                if (mananger.getNightMode() == UiModeManager.MODE_NIGHT_NO) {
                    boolean useLightTheme = appRes.getBoolean(R.bool.miuix_theme_use_light_theme_in_light);
                    if (!useLightTheme) {
                        mananger.setApplicationNightMode(UiModeManager.MODE_NIGHT_YES);
                    }
                } else {
                    // True here forces the light theme.
                    boolean useDarkTheme = appRes.getBoolean(R.bool.miuix_theme_use_light_theme_in_dark);
                    if (useDarkTheme) {
                        mananger.setApplicationNightMode(UiModeManager.MODE_NIGHT_NO);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
