/*
 * Supplies device details for a bid token: the region, the device model and the advertising id.
 * getCountry tries a system property, then the first entry of the default LocaleList via
 * reflection, then the default Locale. getUserId keeps one shared AdvertisingIdState, starts the
 * background fetch at most once, blocks callers that are off the main thread until they are
 * notified, and falls back to a stored preference value.
 */
package com.xiaomi.miglobaladsdk.bid.bean;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;


import com.xiaomi.utils.ThreadHelper;
import app.util4.Logger2;

import app.runtime.GlobalHolder2;

import advertising.AdvertisingConstants;
import advertising.AdvertisingIdState;

import app.network2.TaskRunnable;

import com.mi.globalminusscreen.service.cricket.DispatchRunnable;

import java.util.Locale;
import java.util.Map;

public class BidTokenBean {
    public String dspName;
    public Map<String, Object> map;
    public String tagId;
    public String mediationVersion;

    /**
     * 获取手机区域
     */
    public String getCountry() {
        int version = Build.VERSION.SDK_INT;
        // The region property wins whenever it is non-empty; the locale lookups below run only
        // when it is empty.
        String str = android.os.SystemProperties.get("ro.miui.region", "");
        try {
            if (TextUtils.isEmpty(str)) {
                Object result = Class.forName("android.os.LocaleList").getMethod("getDefault").invoke(null);
                // LocaleList.size();
                Object size = result.getClass().getMethod("size").invoke(result);
                // just check the first one
                if (size instanceof Integer && ((Integer) size).intValue() > 0) {
                    // Locale locale = LocaleList.get(0)
                    Object locale = result.getClass().getMethod("get", int.class).invoke(result, 0);
                    // locale.getCountry()
                    Object getCountry = locale.getClass().getMethod("getCountry").invoke(locale);
                    if (getCountry instanceof String) {
                        str = (String) getCountry;
                    }
                }
                // Falls back to the JVM default locale when the LocaleList gave no entries or a
                // non-string country.
                if (TextUtils.isEmpty(str)) {
                    str = Locale.getDefault().getCountry();
                }
            }
            return str;
        } catch (Exception e) {
            Logger2.error("AndroidUtils", "getRegion e : ", e);
            // On a reflection failure the method returns whatever str held at that point, which
            // can be the empty property value.
            return str;
        }
    }

    /**
     * 获取设备型号
     */
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取gaid
     * return gaid
     */
    public String getUserId() {
        // Lazily creates shared state with fetched true, so the id reads as empty until a
        // load says otherwise.
        AdvertisingIdState current = AdvertisingIdState.instance;
        if (current == null) {
            AdvertisingIdState created = new AdvertisingIdState();
            created.done = false;
            created.ready = false;
            created.advertisingId = "";
            created.fetched = true;
            System.currentTimeMillis();
            AdvertisingIdState.instance = created;
        }
        AdvertisingIdState state = AdvertisingIdState.instance;
        // done is checked before and again inside the lock, so a thread that waited for the lock
        // sees a fetch that finished meanwhile and skips the wait.
        if (!state.done) {
            // The lock is a string literal, and literals are interned, so every block
            // synchronizing on this same text shares one monitor.
            synchronized ("AdvertisingIdHelper") {
                if (!state.done) {
                    if (!state.ready) {
                        // ready keeps the background fetch from starting twice; the delayed
                        // task is posted on the main handler after 500 ms.
                        state.ready = true;
                        ThreadHelper.CACHED_EXECUTOR.execute(new DispatchRunnable(state, 11));
                        GlobalHolder2.mainHandler.postDelayed(new TaskRunnable(state), 500L);
                    }
                    int version = Build.VERSION.SDK_INT;
                    // 非主线程时等待获取结果
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        try {
                            "AdvertisingIdHelper".wait();
                        } catch (Exception e) {
                            Logger2.error("AdvertisingIdHelper", "stack error:", e);
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(state.advertisingId)) {
            // An empty id is filled from the stored "google_advertising_id" preference, or stays
            // empty if nothing is stored.
            state.advertisingId = AdvertisingConstants.advertisingIdKey.prefs.getString("google_advertising_id", "");
        }
        // While fetched is true the caller gets an empty string even if an id was loaded from
        // preferences.
        return state.fetched ? "" : state.advertisingId;
    }
}
