/*
 * Static entry point that holds process-wide settings for the ad SDK and starts it. setGDPRConsent
 * must be called before initialize, which validates its arguments, stores the application context
 * in GlobalHolder and passes the credentials on to SdkConfig. setStaging and setDebugOn copy one
 * flag into the config classes of this SDK and of the ad-jump library, so all of them use the same
 * value. The other static fields are plain settings read back through getters; only the init flag
 * is volatile.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.columbus.SdkBuildInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.network.LogConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.config.InternalConfig;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.msa.adjump.AdJumpHandlerUtils;

import java.util.List;

public class AdGlobalSdk {
    private static final String TAG = "AdGlobalSdk";
    /**
     * Read through isDeleteLocalAdAfterShow, and true unless a caller turns it off.
     */
    private static boolean deleteLocalAdAfterShow = true;    // 默认展示完成就进行删除
    /**
     * A boxed Boolean, so null means the app never declared its mode.
     */
    private static Boolean darkMode;                         // App使用深色模式
    private static String mediationVersion;                  // 聚合版本号
    /**
     * Stays null until setGDPRConsent is called. initialize throws while it is null, so consent
     * must be set first.
     */
    private static Boolean gdprConsent;                      // gdpr配置
    /**
     * Set to true only after every check in initialize passes.
     */
    private static volatile boolean sInited = false;         // 标志是否调用了初始化

    public static final int API_VERSION = 1;

    public static List<Integer> getAdPosition(String adCategory) {
        // Delegates to the ConfigCache singleton and returns whatever it holds for the category.
        return ConfigCache.getInstance().getAdPosition(adCategory);
    }

    public static boolean isDeleteLocalAdAfterShow() {
        return deleteLocalAdAfterShow;
    }

    public static void setDeleteLocalAdAfterShow(boolean deleteLocalAdAfterShow) {
        AdGlobalSdk.deleteLocalAdAfterShow = deleteLocalAdAfterShow;
    }

    public static Boolean getDarkMode() {
        return darkMode;
    }

    public static Boolean getGDPRConsent() {
        return gdprConsent;
    }

    public static void setGDPRConsent(Boolean gdprConsent) {
        AdGlobalSdk.gdprConsent = gdprConsent;
    }

    /**
     * 设置App是否使用深色模式开启，聚合本地广告需要根据深色模式支持情况选择展示的视图
     *
     * @param darkMode true-App使用深色 false-App使用普通色
     */
    public static void setDarkMode(Boolean darkMode) {
        AdGlobalSdk.darkMode = darkMode;
    }

    /**
     * 初始化Cloumbus服务
     *
     * @param context 上下文
     */
    public static void initialize(Context context, String appKey, String appSecret, String mediationName) {
        // The short overload always uses the non-staging server.
        initialize(context, appKey, appSecret, mediationName, false);
    }

    public static void initialize(Context context, String appKey, String appSecret, String mediationName, boolean stagingServer) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        // The application context is stored before the key checks run, so it stays set even when a
        // later check throws.
        Context applicationContext = AndroidUtils.getApplicationContext(context);
        GlobalHolder.setApplicationContext(applicationContext);

        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("AppKey can't be null!");
        }
        if (TextUtils.isEmpty(appSecret)) {
            throw new IllegalArgumentException("AppSecret can't be null!");
        }
        // An explicit false consent passes this check; only a missing value fails.
        if (gdprConsent == null) {
            throw new IllegalArgumentException("init failed please call method setGDPRConsent()");
        }
        // mediationName must pass AndroidUtils.isMD5, otherwise initialization is rejected.
        if (!AndroidUtils.isMD5(mediationName)) {
            throw new IllegalArgumentException("init failed please set the correct \"mediationName\" parameter.");
        }
        sInited = true;
        // The fifth argument is always passed as true from here.
        SdkConfig.initialize(applicationContext, appKey, appSecret, mediationName, true, stagingServer);
    }

    /**
     * 获取Cloumbus SDK版本
     */
    public static String getColumbusVersion() {
        return SdkBuildInfo.VERSION;
    }

    /**
     * 获取Mediation SDK版本
     */
    public static String getMediationVersion() {
        return mediationVersion;
    }

    /**
     * 设置Mediation SDK版本
     */
    public static void setMediationVersion(String mediationVersion) {
        AdGlobalSdk.mediationVersion = mediationVersion;
    }

    /**
     * Writes the same value into five separate flags, three in this SDK and two in the ad-jump
     * library.
     */
    public static void setStaging(boolean staging) {
        SdkConfig.USE_STAGING = staging;
        LogConfig.USE_STAGING = staging;
        InternalConfig.USE_STAGING = staging;
        // adjumplib的配置
        com.zeus.gmc.sdk.mobileads.msa.adjump.common.SDKConfig.USE_STAGING = staging;
        AdJumpHandlerUtils.USE_STAGING = staging;
    }

    public static void setDebugOn(boolean debug) {
        SdkConfig.DEBUG = debug;
        LogConfig.setDebug(debug);
        InternalConfig.setDebug(debug);
        com.zeus.gmc.sdk.mobileads.msa.adjump.common.SDKConfig.setDebug(debug);
        com.zeus.gmc.sdk.mobileads.columbus.remote.module.network.NetworkConfig.setDebug(debug);

        // Both MLog classes, this SDK's and the ad-jump library's, follow the same switch.
        if (debug) {
            MLog.setDebugOn();
            com.zeus.gmc.sdk.mobileads.msa.adjump.common.MLog.setDebugOn();
        } else {
            com.zeus.gmc.sdk.mobileads.msa.adjump.common.MLog.setDebugOff();
            MLog.setDebugOff();
        }
    }
}
