/*
 * Keeps one shared instance that, once installed with a context, tracks the resumed activity and
 * listens for a broadcast that opens an inspector activity on top of it. Installation first
 * creates the preference store, then registers lifecycle callbacks and the receiver on the UI
 * thread. Only after that callback has run, and while a live resumed activity is held, does
 * openInspector start anything. Test mode and a chosen network name are saved in preferences.
 * Turning either on sets a default flag in a shared config store, and turning one off clears that
 * flag only when the other no longer holds.
 */
package com.xiaomi.debug;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.adapter.AdapterClassRegistry;
import com.xiaomi.miglobaladsdk.internal.config.ConfigStore;
import com.xiaomi.miglobaladsdk.internal.storage.PreferenceHelper;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util4.Logger2;

public class AdInspector {
    private static final String CACHE_KEY_IS_TEST_MODE = "miadsdk_ad_inspector_test";
    private static final String CACHE_KEY_TESTING_NETWORK = "miadsdk_ad_inspector_network";
    private static final String TAG = "AdInspector";
    /**
     * Set true by the first install attempt and reset to false when that attempt fails, so a later
     * install can retry; gates the test-mode and network setters and openInspector.
     */
    private final AtomicBoolean installed;
    private final AtomicBoolean prefsInitialized;
    private final InspectorReceiver receiver;
    /**
     * Assigned on the UI thread inside registerActivityCallbacks, so it stays null until that
     * posted task runs, even though installed is already true.
     */
    private ForegroundTracker foregroundTracker;
    /**
     * Built on the first getAdapterConfigs call and kept from then on; adapters registered later
     * are not picked up.
     */
    private List adapterConfigs;
    private PreferenceHelper prefs;

    public static class AdapterInfo {
        public final String className;
        public final String displayName;
        public final boolean enabled;
        public final String[] placements;

        public AdapterInfo(String str, String str2, boolean z, String... strArr) {
            this.className = str;
            this.displayName = str2;
            this.enabled = z;
            this.placements = strArr;
        }

        /**
         * Example: "ab_123" is cut to "ab" and matches the AdMob entry, while "abb" has no
         * underscore and matches directly; a null placement or an entry with no placements gives
         * false.
         */
        public boolean matchesPlacement(String str) {
            if (str == null || placements == null) {
                return false;
            }
            // Only the prefix before the first underscore identifies the network
            if (str.contains("_")) {
                // split returns the whole string as element 0 even for a leading underscore, so
                // "_x" becomes the empty string and matches nothing.
                str = str.split("_")[0];
            }
            for (String str2 : placements) {
                if (TextUtils.equals(str2, str)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Maps a registered adapter class name to a display name and its placement prefixes; every
         * entry starts disabled, and an unlisted name yields "Unknown" with an empty placement
         * array, which toNetworkConfigs filters out.
         */
        public static AdapterInfo fromClassName(String className) {
            switch (className) {
                case "com.xiaomi.mobileads.yandex.YandexAdapterConfiguration":
                    return new AdapterInfo(className, "Yandex", false, "yd", "ydo", "ydnb", "ydi", "ydr");
                case "com.xiaomi.mobileads.mytarget.MyTargetAdapterConfiguration":
                    return new AdapterInfo(className, "MyTarget", false, "mt", "mtb", "mtnb", "mti", "mtr");
                case "com.xiaomi.mobileads.pangle.PangleAdapterConfiguration":
                    return new AdapterInfo(className, "Pangle", false, "pg", "pgo", "pgb", "pgi", "pgr");
                case "com.xiaomi.mobileads.unity.UnityAdapterConfiguration":
                    return new AdapterInfo(className, "Unity", false, "ut", "utb", "uti", "utr");
                case "com.xiaomi.mobileads.columbus.ColumbusAdapterConfiguration":
                    return new AdapterInfo(className, "Columbus", false, "mi", "mio", "mib", "minb", "mi_local", "mii", "mir");
                case "com.xiaomi.mobileads.facebook.FacebookAdapterConfiguration":
                    return new AdapterInfo(className, "Facebook", false, "fb", "fbb", "fbnb", "fbi", "fbr");
                case "com.xiaomi.mobileads.admob.AdmobAdapterConfiguration":
                    return new AdapterInfo(className, "AdMob", false, "ab", "abo", "abb", "abnb", "abi", "abr");
                case "com.xiaomi.mobileads.applovin.ApplovinAdapterConfiguration":
                    return new AdapterInfo(className, "Applovin", false, "al", "alo", "alb", "ali", "alr");
                case "com.xiaomi.mobileads.ironsource.IronSourceAdapterConfiguration":
                    return new AdapterInfo(className, "IronSource", false, "irs", "irsb", "irsi", "irsr");
                case "com.xiaomi.mobileads.adsense.AdsenseAdapterConfiguration":
                    return new AdapterInfo(className, "AdSense", false, "asb");
                default:
                    return new AdapterInfo(className, "Unknown", false);
            }
        }
    }

    public static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Weak so the tracker never keeps an activity alive; null from a pause until the next
         * resume.
         */
        private WeakReference activityRef;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        /**
         * Seeds the reference with the installing activity, if there is one, so the inspector can
         * open before any resume callback arrives.
         */
        private ForegroundTracker(Activity activity) {
            if (activity != null) {
                activityRef = new WeakReference(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Clearing on pause means only a currently resumed activity counts as foreground.
            activityRef = null;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityRef = new WeakReference(activity);
        }

        /**
         * True only when a referenced activity is still reachable and neither finishing nor
         * destroyed.
         */
        private boolean isActivityValid() {
            WeakReference activityWeakReference = activityRef;
            if (activityWeakReference != null) {
                Activity activity = (Activity) activityWeakReference.get();
                return (activity == null || activity.isFinishing() || activity.isDestroyed()) ? false : true;
            }
            return false;
        }
    }

    public abstract static class InstanceHolder {
        /**
         * Created when the holder class is first initialized, which the JVM does lazily and
         * exactly once, even across threads.
         */
        private static final AdInspector instance = new AdInspector();

        public static AdInspector getInstance() {
            return instance;
        }
    }

    /**
     * Handles only the inspector action; every other action is logged and ignored, and a null
     * intent is dropped silently.
     */
    public static class InspectorReceiver extends BroadcastReceiver {
        private InspectorReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("com.xiaomi.ad.intent.AD_INSPECTOR".equals(action)) {
                    AdInspectorActivity.configLoaded = false;
                    AdInspector.getInstance().openInspector(context);
                } else {
                    Logger2.d(AdInspector.TAG, "Unknown action: " + action);
                }
            }
        }
    }

    private AdInspector() {
        receiver = new InspectorReceiver();
        installed = new AtomicBoolean(false);
        prefsInitialized = new AtomicBoolean(false);
    }

    public static AdInspector getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Preferences are set up before installOnce so the setters and getters have a store once
     * installed is true; any exception is logged rather than thrown to the caller.
     */
    public void install(Context context) {
        try {
            initPrefs(context);
            installOnce(context);
        } catch (Exception e) {
            Logger2.e(TAG, "install failed", e);
        }
    }

    /**
     * Returns false before installation, whatever value is stored.
     */
    public boolean isTestMode() {
        if (prefs != null && installed.get()) {
            return prefs.getBoolean(CACHE_KEY_IS_TEST_MODE, false);
        }
        return false;
    }

    public boolean isInstalled() {
        return installed.get();
    }

    /**
     * Resolves the stored name by comparing it with each adapter's displayName. Example: a stored
     * "Pangle" returns the Pangle entry only if that adapter class is registered; otherwise the
     * result is null, as it is with no preferences or no stored name.
     */
    public AdapterInfo getSelectedAdapter() {
        AdapterInfo config;
        if (prefs == null) {
            return null;
        }
        String selected = prefs.getString(CACHE_KEY_TESTING_NETWORK, null);
        if (selected == null) {
            return null;
        }
        List configs = getAdapterConfigs();
        if (configs == null) {
            return null;
        }
        for (Object obj : configs) {
            config = (AdapterInfo) obj;
            if (TextUtils.equals(config.displayName, selected)) {
                return config;
            }
        }
        return null;
    }

    private ForegroundTracker setForegroundTracker(ForegroundTracker tracker) {
        this.foregroundTracker = tracker;
        return tracker;
    }

    private void registerActivityCallbacks(Context context) {
        // Runs later on the UI thread; failures inside execute are logged under the given message
        // by the wrapper.
        ThreadHelper.postOnUiThread(new LoggingRunnable(TAG, "register failed") {
            @Override
            public void execute() {
                Context application = context.getApplicationContext();
                if (application instanceof Application) {
                    Activity activity;
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        activity = null;
                    }
                    // The tracker is stored before it is registered, so openInspector can see it
                    // as soon as callbacks start.
                    setForegroundTracker(new ForegroundTracker(activity));
                    ((Application) application).registerActivityLifecycleCallbacks(foregroundTracker);
                    AdInspector.this.registerReceiver(application);
                    Logger2.d(AdInspector.TAG, "AdInspector version 2 init finish");
                    return;
                }
                // Rolls back the flag that installOnce set optimistically, allowing a later
                // install to try again.
                installed.set(false);
                Logger2.d(AdInspector.TAG, "install failed, context is not application");
            }
        });
    }

    private void installOnce(Context context) {
        // getAndSet lets only the first caller go on, even with concurrent calls; later calls are
        // ignored until a failure resets the flag.
        if (installed.getAndSet(true)) {
            Logger2.d(TAG, "install ignored, already installed");
        } else if (context == null) {
            installed.set(false);
            Logger2.d(TAG, "install failed, context is null");
        } else {
            registerActivityCallbacks(context);
        }
    }

    /**
     * Checks run in order: installed, tracker present, context present, and then a live foreground
     * activity. Only when all of them pass is the inspector started.
     */
    public void openInspector(Context context) {
        if (!installed.get()) {
            Logger2.d(TAG, "start failed, not installed");
        } else if (foregroundTracker == null) {
            Logger2.d(TAG, "start failed, internal error");
        } else if (context == null) {
            Logger2.d(TAG, "start failed, context is null");
        } else if (foregroundTracker.isActivityValid()) {
            Intent intent = new Intent(context, AdInspectorActivity.class);
            if (!(context instanceof Activity)) {
                // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity context
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Logger2.d(TAG, "start failed, not foreground");
        }
    }

    private void initPrefs(Context context) {
        if (context == null) {
            return;
        }
        // getAndSet ensures the preference helper is created at most once; the context is only
        // checked here and is not passed to the helper.
        if (!prefsInitialized.getAndSet(true) && context.getApplicationContext() != null) {
            prefs = new PreferenceHelper(PreferenceHelper.getDefaultPreferenceName());
        }
    }

    public List getAdapterConfigs() {
        if (adapterConfigs == null) {
            // Builds the cache from the adapter classes registered at the time of the first call.
            adapterConfigs = toNetworkConfigs(AdapterClassRegistry.getAdapterClasses());
        }
        return adapterConfigs;
    }

    private void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.ad.intent.AD_INSPECTOR");
        // From API 34, context-registered receivers must state whether they are exported, so the
        // three-argument overload is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // 2 = RECEIVER_EXPORTED
            context.registerReceiver(receiver, intentFilter, 2);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void setTestMode(boolean z) {
        if (prefs != null && installed.get()) {
            prefs.putBoolean(CACHE_KEY_IS_TEST_MODE, z);
            // Enabling always sets the flag. Disabling clears it only when no selected network
            // resolves to a known adapter, so an active network keeps it set.
            if (z) {
                ConfigStore.getInstance().setDefaultFlag(true);
            } else if (getSelectedAdapter() == null) {
                ConfigStore.getInstance().setDefaultFlag(false);
            }
        }
    }

    public void setNetwork(String network) {
        if (prefs != null && installed.get()) {
            // Stored exactly as given. getSelectedAdapter matches it against displayName, so
            // callers pass names such as "Unity", not class names or placement prefixes.
            prefs.putString(CACHE_KEY_TESTING_NETWORK, network);
            ConfigStore.getInstance().setDefaultFlag(true);
        }
    }

    /**
     * Unlike the setters, this does not require installation. Before install, isTestMode reports
     * false, so the flag is always cleared in that case.
     */
    public void clearNetwork() {
        if (prefs != null) {
            prefs.putString(CACHE_KEY_TESTING_NETWORK, null);
            if (!isTestMode()) {
                ConfigStore.getInstance().setDefaultFlag(false);
            }
        }
    }

    /**
     * Keeps only adapters with a known display name, in the iteration order of the given set; a
     * null set yields an empty list rather than null.
     */
    private List toNetworkConfigs(Set set) {
        List configs = new ArrayList();
        if (set != null) {
            for (String className : (Set<String>) set) {
                AdapterInfo config = AdapterInfo.fromClassName(className);
                if (!TextUtils.equals(config.displayName, "Unknown")) {
                    configs.add(config);
                }
            }
        }
        return configs;
    }
}
