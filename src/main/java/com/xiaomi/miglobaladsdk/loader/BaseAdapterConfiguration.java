/*
 * Gives adapter configurations shared helpers for reading settings from manifest meta-data, system
 * properties, string resources and a configuration map, plus process checks. Most helpers return a
 * fallback (null, false or "not_found") rather than throwing when input is missing or a lookup
 * fails.
 */
package com.xiaomi.miglobaladsdk.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.internal.process.ProcessUtil;

import app.util4.Logger2;

import java.util.Map;

public abstract class BaseAdapterConfiguration implements AdapterConfiguration {
    private static final String TAG = "BaseAdapterConfiguration";
    public static final String TEST_DEVICE_ID = "testDid";
    public static final String MEDIATION_VERSION = "mediationVersion";
    public static final String IS_TEST = "isTest";
    public static final String IS_LITE = "isLite";

    public String getMetaData(Context context, final String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            Logger2.error(TAG, "application is null or name is null");
            return null;
        }
        try {
            ApplicationInfo appInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object o = appInfo.metaData.get(name);
                // An Integer value is turned into text, so 5 gives "5"; any other non-String type
                // fails the cast below, lands in the catch and yields null.
                if (o != null && o instanceof Integer) {
                    return o.toString();
                }

                return (String) o;
            }
        } catch (Exception e) {
            Logger2.exception(TAG, "GetMetaData Exception", e);
        }

        return null;
    }

    public final String getProp(final String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The empty default means an unset property yields "" rather than null, while an empty key
        // yields null.
        return android.os.SystemProperties.get(key, "");
    }

    public final String getTestDeviceId(Map<String, Object> configuration) {
        if (configuration == null) {
            return null;
        }
        Object deviceId = configuration.get(TEST_DEVICE_ID);
        // An absent key, or a value of any other type, gives null.
        return deviceId instanceof String ? (String) deviceId : null;
    }

    @NonNull
    public String getVersionOrDefault(@NonNull Context context, @StringRes int stringResource) {

        try {
            String version = context.getString(stringResource);
            // A resource that resolves to empty text is treated the same as a missing one.
            return TextUtils.isEmpty(version) ? "not_found" : version;
        } catch (Resources.NotFoundException e) {
            Logger2.warn(TAG, "Resource not found for ID: " + stringResource, e);
        }
        return "not_found";
    }

    public boolean isDefaultProcess(Context context) {
        // True only when the current process name equals the package name, which is the app's
        // default process; a null context gives false.
        return context != null && context.getPackageName().equals(ProcessUtil.getProcessName());
    }

    public boolean isOnlyMainProcess() {
        return ConfigManager.getInstance().isOnlyMainProcessEnabled();
    }

    public final boolean isTestMode(Map<String, Object> configuration) {
        if (configuration == null) {
            return false;
        }
        final Object isTest = configuration.get(IS_TEST);
        // Only a Boolean true counts, so the string "true" gives false.
        return Boolean.TRUE.equals(isTest);
    }
}
