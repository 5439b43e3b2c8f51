/*
 * Guards access to mediation config fetching. init records a context and sets a process-wide flag.
 * The two fetch methods do nothing until that flag is set; after it is, they check their arguments
 * and pass the call to MediationConfigManager. The staging switches write straight to
 * ConstantManager, and results reach callers through OnConfigListener.
 */
package com.xiaomi.miglobaladsdk.config.mediationconfig;

import android.content.Context;

import com.xiaomi.utils.Commons;

import app.util4.Logger2;

import app.runtime.GlobalHolder2;


public class MediationConfigProxySdk {
    /**
     * Volatile, so a flag set by init on one thread is seen by fetch calls made on another. Only
     * init writes it, and only to true.
     */
    private static volatile boolean initialized;
    public static final String ERR_CODE = "error_code";
    public static final String ERR_MSG = "error_msg";
    public static final String GET_CONFIG_FROM_CACHE = "get config from cache";
    public static final String RETRY_NUM = "retry_times";
    /**
     * These are the state codes passed as the errcode argument. In MediationConfigServer, FAILED
     * starts a retry, GET marks a request in flight with no configs, and SUCCESS covers both fresh
     * and cached results.
     */
    public static final int STATE_CONFIG_FAILED = -100;
    public static final int STATE_CONFIG_GET = -1;
    public static final int STATE_CONFIG_SUCCESS = -200;

    public MediationConfigProxySdk() {
    }

    private static boolean isInitialized() {
        if (initialized) {
            return true;
        } else {
            Logger2.e("MediationConfigProxySdk", "You must init MediationConfigSdk before use it !");
            return false;
        }
    }

    /**
     * Returns with only a log line in two cases: init was never called, or the arguments are bad.
     * Bad means context, configTypes or configListener is null, configTypes is empty, or
     * sdkVersion is 0. channel may be null.
     */
    public static void getCloudConfig(Context context, int sdkVersion, String[] configTypes, String channel, boolean forceRequest, OnConfigListener configListener) {
        if (!isInitialized()) {
            return;
        }
        if (context == null || sdkVersion == 0 || configTypes == null || configTypes.length == 0 || configListener ==  null) {
            Logger2.e("MediationConfigManager", "The params of context, mediationSdkVersion, configTypes, configListener cannot be null or 0!");
            return;
        }
        MediationConfigManager.getCloudConfig(context, sdkVersion, configTypes, channel, forceRequest, configListener);
    }

    /**
     * Same checks as getCloudConfig. userTag and channel may be null and are passed on unchanged.
     */
    public static void getStyleCloudConfig(Context context, int sdkVersion, String[] configTypes, String channel, String userTag, OnConfigListener configListener) {
        if (!isInitialized()) {
            return;
        }
        if (context == null || sdkVersion == 0 || configTypes == null || configTypes.length == 0 || configListener ==  null) {
            Logger2.e("MediationConfigManager", "The params of context, mediationSdkVersion, configTypes, configListener cannot be null or 0!");
            return;
        }
        MediationConfigManager.getStyleCloudConfig(context, sdkVersion, configTypes, channel, userTag, configListener);
    }

    /**
     * A null context leaves the flag unset, so later fetches are refused. Only the first context
     * stored in GlobalHolder2 is kept, and the application context is preferred when there is one.
     */
    public static void init(Context context) {
        if (context == null) {
            Logger2.e("MediationConfigProxySdk", "context can not be null !");
            return;
        }
        initialized = true;
        if (GlobalHolder2.context == null) {
            int versionCode = Commons.getAppVersionCode(context);
            GlobalHolder2.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void setStaging() {
        ConstantManager.getInstace().setsUseStaging(true);
    }

    public static void setStagingOff() {
        ConstantManager.getInstace().setsUseStaging(false);
    }

    public interface OnConfigListener {
        void onConfig(String configs, int errcode, String msg);

        void onConfig(String configs);
    }
}
