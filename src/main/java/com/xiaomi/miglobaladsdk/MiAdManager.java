/*
 * Static entry point that initializes the ad mediation SDK and holds its process-wide init state.
 * Each applicationInit overload funnels into the six-argument form, which validates the app id,
 * context and consent, seeds the shared application context, starts the network, device info and
 * advertising-id helpers, then runs doInitSdk inline or on the cached executor. doInitSdk installs
 * the optional crash handler, loads config stores and hands off to AdapterConfigurationManager,
 * whose callback sets initialized, clears initializing and notifies both the per-call listener and
 * the global InitListener. Failures go through postInitFailed to handleInitFailed, and an
 * exception inside applicationInit stores what retryInit needs to replay the call. setGDPRConsent
 * must be called before applicationInit, or init fails.
 */
package com.xiaomi.miglobaladsdk;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.Strings;

import app.util4.Logger2;

import com.xiaomi.miglobaladsdk.internal.process.ProcessUtil;
import com.xiaomi.miglobaladsdk.config.mediationconfig.ConstantManager;
import com.xiaomi.miglobaladsdk.config.mediationconfig.MediationConfigCache;
import com.xiaomi.miglobaladsdk.config.mediationconfig.MediationConfigProxySdk;
import com.xiaomi.miglobaladsdk.internal.adapter.AdConfig;
import com.xiaomi.miglobaladsdk.internal.adapter.AdapterConfigurationManager;
import com.xiaomi.miglobaladsdk.internal.adapter.NativeAdLoaderFactory;
import com.xiaomi.miglobaladsdk.internal.autoload.AutoloadAdManager;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.internal.config.AdvertisingSettings;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfigManager;
import com.xiaomi.miglobaladsdk.internal.init.InitListener;
import com.xiaomi.miglobaladsdk.internal.config2.SdkInfo;
import com.xiaomi.miglobaladsdk.internal.module.ModuleLoader;
import com.xiaomi.miglobaladsdk.internal.process.GuUtils;
import com.xiaomi.miglobaladsdk.internal.privacy.PrivacyState;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;
import com.xiaomi.utils.network.OkHttpClientHolder;
import com.zeus.gmc.sdk.mobileads.msa.analytics.experience.PubsubUserExperienceObserver;
import com.zeus.gmc.sdk.mobileads.msa.analytics.util.AnalyticsSdkConfig;

import digest.CrashMonitor;

import app.runtime.DeviceProvisionGate;
import app.runtime.GlobalHolder2;
import app.runtime.PreferenceStore;

import app.util7.AppUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.List;

public abstract class MiAdManager {
  
  /**
   * Path whose presence, checked by initDebugMode, switches the mediation config proxy to staging;
   * otherwise staging is turned off.
   */
  public static final String FLAG_STAGING_FILE = "/data/system/mad_staging";
  private static String appVersionCode;
  private static String appId;
  /**
   * accountId of the applicationInit call that threw, replayed by retryInit.
   */
  private static String retryAppKey;
  /**
   * Set only by the catch block of applicationInit; retryInit clears it before replaying so a
   * second throw sets it again.
   */
  private static volatile boolean initFailed;
  private static volatile boolean initialized;
  /**
   * True from the start of applicationInit until either the adapter success callback or
   * handleInitFailed resets it.
   */
  private static volatile boolean initializing;
  /**
   * Context of the call that threw, held softly; if it is collected, retryInit passes null and the
   * replay fails the context check.
   */
  private static SoftReference retryContext;
  private static boolean retryCrashMonitor;
  /**
   * True while retryInit runs, so checkShouldRetry reports false and a second retry is not started
   * from it.
   */
  private static volatile boolean retrying;
  private static String sessionFrom;
  private static long initStartTime;
  /**
   * Stays null until setGDPRConsent is called; applicationInit refuses to start while it is null.
   */
  private static Boolean gdprConsent;
  private static InitListener initListener;

  /**
   * True only after an applicationInit call threw, while no retry runs, and once an app id was
   * stored.
   */
  public static boolean checkShouldRetry() {
    return initFailed && !retrying && !TextUtils.isEmpty(appId);
  }

  public static void disenableOnlyMainProcess() {
    ConfigManager.getInstance().resetDefaultFlag();
  }

  /**
   * initDebugMode, started by applicationInit on the executor, later sets these same switches from
   * the device debug flags, so its outcome replaces this call's.
   */
  public static void enableDebug() {
    SdkInfo.enabled = true;
    Logger2.level = 1000;
    AnalyticsSdkConfig.setDebug(true);
    OkHttpClientHolder.setLogEnabled(true);
  }

  public static String getAppId() {
    return appId;
  }

  public static String getAppVersionCode() {
    return appVersionCode;
  }

  /**
   * The key follows the staging flag that initDebugMode sets from the presence of
   * FLAG_STAGING_FILE.
   */
  public static String getConfigKey() {
    if (ConstantManager.getInstace().issUseStaging()) {
      return "miglobaladsdk_commonappstaging";
    }
    return "miglobaladsdk_commonapp";
  }

  public static Boolean getDarkMode() {
    return Commons.getDarkModeFromMedia();
  }

  public static String getSessionFrom() {
    return sessionFrom;
  }

  public static boolean isDebug() {
    return SdkInfo.enabled;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  public static boolean isInitializing() {
    return initializing;
  }

  public static void onlyMainProcess() {
    ConfigManager.getInstance().enableOnlyMainProcess();
  }

  /**
   * Replays the failed call with the stored app id, account id, crash flag and context, with no
   * AdConfig and no per-call listener, so a failure reaches only the global InitListener.
   */
  public static void retryInit() {
    initFailed = false;
    retrying = true;
    try {
      Logger2.w("MiAdManager", "retry applicationInit");
      SoftReference olRetryContext = retryContext;
      android.content.Context context = null;
      if (olRetryContext != null) {
        context = (android.content.Context) olRetryContext.get();
      }
      applicationInit(context, appId, retryAppKey, null, retryCrashMonitor, null);
      // initFailed is set only when applicationInit throws, so the context is dropped whenever the
      // replay did not throw, including an early return on validation.
      if (!initFailed) {
        retryContext = null;
      }
    } catch (Exception e) {
      Logger2.e("MiAdManager", "retry error", e);
    } finally {
      retrying = false;
    }
  }

  public static void setAppVersionCode(String appVersionCode) {
    MiAdManager.appVersionCode = appVersionCode;
  }

  public static void setDarkMode(Boolean darkMode) {
    Commons.setDarkModeFromMedia(darkMode);
  }

  public static void setDefaultConfig(String key, boolean value) {
    ConfigManager.getInstance().setDefaultConfig(key, value);
  }

  public static void setDefaultStyleConfig(@NonNull String style) {
    StyleConfigManager.getInstance().setLocalStyleConfig(style);
  }

  public static void setGDPRConsent(Boolean consent) {
    gdprConsent = consent;
  }


  public static void setInitListener(InitListener initCallback) {
    initListener = initCallback;
  }

  public static void setPersonalizedAdEnabled(boolean enabled) {
    Commons.setPersonalizedAdEnabled(enabled);
  }

  public static void setSessionFrom(String sessionFrom) {
    MiAdManager.sessionFrom = sessionFrom;
  }

  /**
   * Skips the app id, consent and context setup of applicationInit; doInitSdk reads
   * GlobalHolder2.getContext(), which here only applicationInit and SdkInitProvider fill in.
   */
  public static void initSdk(final Context context, AdConfig adConfig, boolean crashMonitor,
      final SdkInitializationListener listener) {
    doInitSdk(context, adConfig, crashMonitor, listener);
  }

  public static void clearOldConfig() {
    clearConfigStore();
  }

  public static void addAdapterClass(String network, String adapter) {
    NativeAdLoaderFactory.getInstance().registerAdapter(network, adapter);
  }

  /**
   * Delegates with an empty accountId and crash monitoring off.
   */
  public static void applicationInit(Context context, String appId, AdConfig adConfig, SdkInitializationListener initListener) {
    applicationInit(context, appId,"",adConfig,initListener);
  }

  public static void applicationInit(Context context, String appId, String accountId,AdConfig adConfig, SdkInitializationListener initListener) {
    applicationInit(context, appId, accountId,adConfig, false, initListener);
  }


  public static void applicationInit(
      final Context context, final String appId, String accountId,
      final AdConfig adConfig, boolean crashMonitor,
      final SdkInitializationListener listener
  ) {
    // Start time is taken before validation, so init reports, including the crash report below,
    // measure from the call itself.
    initStartTime = System.currentTimeMillis();
    SdkInfo.setProviderInfo(initStartTime, 1);
    // Set before the checks; each early return resets it through postInitFailed and
    // handleInitFailed.
    initializing = true;

    try {
      if (TextUtils.isEmpty(appId) || context == null) {
        String msg = "Context or AppId cannot be null or empty";
        postInitFailed(listener, msg);
        return;
      }
      if (gdprConsent == null) {
        postInitFailed(listener, "init failed, please call method setGDPRConsent()");
        Logger2.e("MiAdManager", "init failed please call method setGDPRConsent()");
        return;
      }

      // Stored only after both checks pass, which checkShouldRetry and retryInit rely on.
      MiAdManager.appId = appId;
      // Keeps whichever context was stored first, for example by SdkInitProvider, and stores the
      // application context when one is available.
      if (GlobalHolder2.context == null) {
        GlobalHolder2.context =
            context != null && context.getApplicationContext() != null ? context
                .getApplicationContext() : context;
      }
      // Runs on the executor, so debug and staging switches may change while the rest of init
      // proceeds.
      initDebugMode(context);
      Commons.setPersonalAd(GlobalHolder2.getContext(), gdprConsent);
      OkHttpClientHolder.initialize(GlobalHolder2.getContext());
      SdkInfo.init(GlobalHolder2.getContext());
      AdvertisingIdHelper.getInstance().initAdvertising();
      GuUtils.initGu();
      // watch the "device_provisioned" global setting
      Context appContext = GlobalHolder2.getContext();
      if (appContext != null) {
        // A failure to register the observer is logged and ignored so init continues.
        try {
          appContext.getContentResolver()
              .registerContentObserver(Settings.Global.getUriFor("device_provisioned"), true,
                  DeviceProvisionGate.eventHandler);
        } catch (Exception e) {
          Logger2.w("MIUI", "registerDeviceProvisionedObserver failed", e);
        }
      }
      // On the asynchronous path the call goes through initSdk with null in place of adConfig.
      if (AdvertisingSettings.shouldInitSynchronously()) {
        doInitSdk(context, adConfig, crashMonitor, listener);
      } else {
        ThreadHelper.CACHED_EXECUTOR
            .execute(new LoggingRunnable("MiAdManager", "applicationInit") {
              @Override
              public void execute() {
                initSdk(context, null, crashMonitor, listener);
              }
            });
      }
    } catch (Exception e) {
      // Any exception thrown synchronously above lands here, storing the arguments that retryInit
      // replays and reporting init finish with the crash code.
      initFailed = true;
      retryAppKey = accountId;
      retryCrashMonitor = crashMonitor;
      retryContext = new SoftReference(context);
      String msg = "Init sdk error";
      postInitFailed(listener, msg);
      Logger2.e("MiAdManager", msg, e);
      AdReportHelper.reportEventInitFinish("[]", String.valueOf(10025), "Init sdk crash",
          initStartTime);
    }

  }

  /**
   * Returns its argument so callers can assign and use it in one expression.
   */
  public static SoftReference setRetryContext(SoftReference text1) {
    retryContext = text1;
    return text1;
  }

  public static void applicationInit(Context context, String appId, String accountId, SdkInitializationListener initListener) {
    applicationInit(context, appId, accountId, null, false, initListener);
  }

  public static void applicationInit(Context context, String appId, String accountId, boolean crashMonitor,
      SdkInitializationListener initListener) {
    applicationInit(context, appId, accountId, null, crashMonitor, initListener);
  }

  public static long getInitStartTime() {
    return initStartTime;
  }

  public static InitListener getInitListener() {
    return initListener;
  }

  /**
   * Failure callbacks are delivered on the main thread: run inline when already there, otherwise
   * posted to the UI thread.
   */
  private static void postInitFailed(final SdkInitializationListener listener, final String msg) {
    if(Looper.myLooper() == Looper.getMainLooper()){
      handleInitFailed(listener, msg);
    }else {
      ThreadHelper.postOnUiThread(new Runnable() {
        @Override
        public void run() {
          MiAdManager.notifyInitFailed(listener, msg);
        }
      });
    }
  }

  /**
   * Debug is on if the marker file exists, otherwise read from the system property; any reflection
   * error leaves it off, and every run sets all switches to one state or the other.
   */
  private static void initDebugMode(android.content.Context context) {
    ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("MiAdManager", "initDebugSetting exception") {
      @Override
      public void execute() {
        boolean debugOn = false; //default debug
        if (Strings.fileExists("/data/system/mad_debug")) {
          debugOn = true; //data file debug
        } else {
          //system debug
          try {
            // SystemProperties is a hidden platform class, so it is reached through reflection.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getBoolean", String.class, boolean.class);
            debugOn = (boolean) get.invoke(null, "debug.mad.log", false);
          } catch (Exception e) {
            Logger2.e("SProp", "Get exception", e);
          }
        }
        if (debugOn) {
          Logger2.d("MiAdManager", "mediation debugOn");
          SdkInfo.enabled = true;
          Logger2.level = 1000;
          AnalyticsSdkConfig.setDebug(true);
          CrashMonitor.errorView.enabled = true;
          OkHttpClientHolder.setLogEnabled(true);
        } else {
          Logger2.d("MiAdManager", "mediation debugOff");
          SdkInfo.enabled = false;
          Logger2.level = 1;
          AnalyticsSdkConfig.setDebug(false);
          CrashMonitor.errorView.enabled = false;
          OkHttpClientHolder.setLogEnabled(false);
        }

        if (Strings.fileExists(FLAG_STAGING_FILE)) {
          Logger2.d("MiAdManager", "mediation  stagingOn");
          MediationConfigProxySdk.setStaging();
        } else {
          Logger2.d("MiAdManager", "mediation  stagingOff");
          MediationConfigProxySdk.setStagingOff();
        }

        // The inspector is installed whenever this marker file exists, independent of the debug
        // result.
        if (Strings.fileExists("/data/system/mad_checker")) {
          com.xiaomi.debug.AdInspector.getInstance().install(context);
        }
      }
    });
  }

  /**
   * Does nothing when bval is false; otherwise installs the crash handler at most once per
   * process, guarded by errorView.installed.
   */
  private static void initCrashMonitor(boolean bval) {
    Logger2.d("MiAdManager", "initCrashMonitor: " + bval);
    if (bval) {
      android.content.Context context = GlobalHolder2.getContext();

      if (GlobalHolder2.context == null) {
        GlobalHolder2.context =
            context != null && context.getApplicationContext() != null ? context
                .getApplicationContext() : context;
      }
      CrashMonitor errorView = CrashMonitor.errorView;
      // SDK ad package prefixes are copied on every call, including after the handler is
      // installed.
      List prefixes = SdkInfo.adPackagePrefixes;
      if (!AppUtils.isCollectionEmpty(prefixes)) {
        errorView.adPrefixes.addAll(prefixes);
      }

      Context context2 = GlobalHolder2.getContext();
      if (!errorView.installed) {
        String processName = ProcessUtil.getProcessName();
        // The process named package plus ":crash" is not monitored, for example "com.app" gives
        // "com.app:crash".
        if (TextUtils.equals(context2.getPackageName() + ":crash", processName)) {
          Logger2.i("CrashMonitor", "Skip monitor itself process");
          return;
        }

        if (TextUtils.isEmpty("MEDIATION")) {
          throw new IllegalArgumentException("moduleName can not null");
        } else {
          errorView.appContext = context2;
          errorView.installed = true;
          errorView.moduleName = "MEDIATION";
          errorView.store = new PreferenceStore("zeus_crash_info");
          // The previous default handler is stored on errorView before errorView replaces it
          // process-wide.
          errorView.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
          Thread.setDefaultUncaughtExceptionHandler(errorView);
        }
      }
    }
  }

  /**
   * Fails at once when ad tracking is limited and PrivacyState status is 0; otherwise starts
   * adapter init and, in parallel on the executor, style config, modules, the experience observer
   * and old-config cleanup.
   */
  private static void doInitSdk(Context context, AdConfig adConfig, boolean crashMonitor, final SdkInitializationListener listener) {
    if (AdvertisingIdHelper.getInstance().isLimitAdTrackingEnabledInInit()
        && PrivacyState.getStatus() == 0) {
      postInitFailed(listener, "Google adTracking limit and PrivacyStatus == 0");
      Logger2.e("MiAdManager", "Google adTracking limit and PrivacyStatus == 0");
      return;
    }

    initCrashMonitor(crashMonitor);
    // Config stores are fed the shared context, not the caller's, since both branches of
    // applicationInit stored it first.
    MediationConfigProxySdk.init(GlobalHolder2.getContext());
    initConfigStore(GlobalHolder2.getContext());
    // Unlike initDebugMode, this install also requires the inspector to be enabled in
    // ConfigManager.
    if (ConfigManager.getInstance().isAdInspectorEnabled() && Strings
        .fileExists("/data/system/mad_checker")) {
      com.xiaomi.debug.AdInspector.getInstance().install(context);
    }

    AdapterConfigurationManager.getInstance().initialize(
        context, null,
        new SdkInnerInitializationListener() {
          @Override
          public void onInitializationFinished(String s) {
            // initialized is set before any listener runs, so isInitialized is already true inside
            // the callbacks.
            MiAdManager.setInitialized(true);
            AdReportHelper.reportEventInitFinish(s, "", "Init success", MiAdManager.getInitStartTime());
            if(Looper.myLooper() == Looper.getMainLooper()){
              if (listener != null) {
                listener.onInitializationFinished();
              }
            }else {
              ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if (listener != null) {
                    listener.onInitializationFinished();
                  }
                }
              });
            }

            ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("MiAdManager", "autoloadInterstitialAd") {
              @Override
              public void execute() {
                AutoloadAdManager.getInstance().autoloadInterstitialAd(null, 0);
              }
            });
            // initializing is cleared only after the listener is notified or posted and autoload
            // queued, and the retry context is released.
            MiAdManager.setInitializing(false);
            setRetryContext(null);
            if (getInitListener() != null) {
              getInitListener().onInitFinished(true);
            }
          }
        });

    ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("MiAdManager", "initOthers") {
      @Override
      public void execute() {
        StyleConfigManager.getInstance().load();
        ModuleLoader.getInstance().init(GlobalHolder2.getContext());
        PubsubUserExperienceObserver.getInstance().register(GlobalHolder2.getContext());
        clearOldConfig();
      }
    });
  }

  /**
   * Each doInitSdk call re-initializes ConfigManager and marks its config as not yet loaded.
   */
  private static void initConfigStore(Context context) {
    ConfigManager.getInstance().init(context);
    ConfigManager.getInstance().setConfigLoaded(false);
  }

  /**
   * Only NewSdkInitializationListener receives the failure message; a plain
   * SdkInitializationListener or null gets no callback, while the global InitListener always hears
   * false.
   */
  private static void handleInitFailed(SdkInitializationListener listener, String message) {
    if (listener instanceof NewSdkInitializationListener) {
      ((NewSdkInitializationListener) listener).onInitializationFailed(message);
    }
    setInitializing(false);
    if (getInitListener() != null) {
      getInitListener().onInitFinished(false);
    }
  }

  public static boolean setInitializing(boolean z) {
    initializing = z;
    return z;
  }

  public static boolean setInitialized(boolean z) {
    initialized = z;
    return z;
  }

  /**
   * The full cache wipe runs once, until AdvertisingSettings records its flag; the cache file is
   * deleted on every call.
   */
  private static void clearConfigStore() {
    if (!AdvertisingSettings.isFlagSet()) {
      ConfigManager.getInstance().clearAllCache();
      MediationConfigCache.getInstance(GlobalHolder2.getContext()).clear();
      AdvertisingSettings.markFlagSet();
      Logger2.i("MiAdManager", "clearConfigSP");
    }
    MediationConfigCache.getInstance(GlobalHolder2.getContext()).deleteCatchFile();
  }

  /**
   * Public route into handleInitFailed, used by the posted runnable in postInitFailed.
   */
  public static void notifyInitFailed(SdkInitializationListener listener, String message) {
    handleInitFailed(listener, message);
  }


  /**
   * Delegates with an empty accountId and no AdConfig.
   */
  public static void applicationInit(Context context, String appId, SdkInitializationListener initListener) {
    applicationInit(context, appId, "", null, initListener);
  }
}
