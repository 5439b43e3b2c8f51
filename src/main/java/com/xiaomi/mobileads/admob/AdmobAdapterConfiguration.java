/*
 * Registers the AdMob adapter classes by ad-type code and initializes the Google Mobile Ads SDK.
 * initializeNetwork guards entry with a finish flag and an atomic started flag, so only the first
 * eligible call proceeds. That call reads the application ID from manifest metadata and, in test
 * mode, system properties. It then runs the blocking initialize on a new thread when called on the
 * main thread, or inline otherwise. After initialize returns, test device IDs are applied, the
 * finish flag is set and pending work is posted to the UI thread; static helpers also read request
 * extras and wrap optional systrace sections.
 */
package com.xiaomi.mobileads.admob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdPlacement;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable;
import com.xiaomi.miglobaladsdk.loader.BaseAdapterConfiguration;
import com.xiaomi.miglobaladsdk.report.SdkVersionBean;
import com.xiaomi.utils.ThreadHelper;

import app.dispatch3.DispatchTask;
import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdmobAdapterConfiguration extends BaseAdapterConfiguration {
    static final String FT_CTYPE = "ft_ctype";
    private static final String KEY_APP_KEY = "com.google.android.gms.ads.APPLICATION_ID";
    private static final String PROP_DEVICE_HASH = "debug.mad.abhash";
    private static final String PROP_MEDIA_TYPE = "debug.mad.abtype";
    private static final String TAG = "AdmobNextGenAdapterConfiguration";
    /**
     * Set by the first call that gets past the process check and never reset, so every later call
     * skips initialization even if that first attempt stopped early.
     */
    private static final AtomicBoolean sIsInitCalled = new AtomicBoolean(false);
    /**
     * Volatile because it is written on the init thread after initialize returns and read by
     * callers on other threads.
     */
    private static volatile boolean sIsInitFinish = false;
    private static final HashMap<String, String> adapterMap = new HashMap<>();
    private static final List<Runnable> sInitFinishTaskQueue = new ArrayList();
    public static boolean sStartMuted = true;
    private static final Object TEST_DEVICE_LIST_LOCK = new Object();
    public static List<String> sTestDeviceHashList = null;
    public static IconAdPlacement sIconAdPlacement = IconAdPlacement.UNSPECIFIED;
    public static boolean sTraceEnabled = false;
    private static volatile boolean sCurrentIsSystemPropTestMode = false;
    private static String sFtCType = null;

    static {
        // "ab" and "abnb" both map to the native adapter.
        adapterMap.put("ab", AdmobNativeAdapter.class.getName());
        adapterMap.put("abnb", AdmobNativeAdapter.class.getName());
        adapterMap.put("abb", AdmobBannerAdapter.class.getName());
        adapterMap.put("abi", AdmobInterstitialAdapter.class.getName());
        adapterMap.put("abr", AdmobRewardedVideoAdapter.class.getName());
        adapterMap.put("abo", AdmobAppOpenAdapter.class.getName());
    }

    @Override
    public String getSdkAbbreviationCode() {
        return "ab";
    }

    @Override
    public SdkVersionBean getSdkVersionAndAdapterVersion(Context context) {
        if (context == null) {
            Logger.error(TAG, "context is null in getSdkVersionAndAdapterVersion");
            // A null context yields empty version strings.
            return new SdkVersionBean("", "", "");
        }
        String sdkVersion = MobileAds.getVersion().toString();
        // Two versions come from string resources and the third from the running SDK.
        return new SdkVersionBean(getVersionOrDefault(context, R.string.version_ab_nextgen_sdk), getVersionOrDefault(context, R.string.version_ab_nextgen_adapter), sdkVersion);
    }

    @Override
    public Map<String, String> getAdapterMap() {
        Logger.info(TAG, "AdAdapter: " + adapterMap);
        return adapterMap;
    }

    @Override
    public void initializeNetwork(Context context, Map<String, Object> map) {
        // Once initialization has finished, every call is a no-op.
        if (!sIsInitFinish) {
            Logger.log("init SDK");
            if (context == null) {
                Logger.error(TAG, "init SDK failed, context is null");
                return;
            }
            try {
                // When the SDK was initialized elsewhere, only pending work is posted and this
                // class's own flags stay unchanged.
                if (MobileAds.isInitialized()) {
                    Logger.warn(TAG, "init SDK failed, SDK already initialized");
                    processPendingRequests();
                } else if ((!isDefaultProcess(context) && isOnlyMainProcess()) || sIsInitCalled.getAndSet(true)) {
                    // Not the main process when only the main process may init, or init already started
                } else {
                    String appKey = getMetaData(context.getApplicationContext(), KEY_APP_KEY);
                    // A missing application ID aborts, but sIsInitCalled is already set, so later
                    // calls in this process do not retry.
                    if (appKey == null) {
                        Logger.error(TAG, "init SDK failed, appKey is null");
                        return;
                    }
                    boolean isTest = isTestMode(map);
                    String deviceHash = null;
                    // Test mode reads the media type and device hash from system properties; a
                    // non-empty hash also turns on isSystemPropTest.
                    if (isTest) {
                        sFtCType = getProp(PROP_MEDIA_TYPE);
                        deviceHash = getProp(PROP_DEVICE_HASH);
                        if (!TextUtils.isEmpty(deviceHash)) {
                            sCurrentIsSystemPropTestMode = true;
                        }
                        Logger.debug(TAG, "init test mode");
                    }
                    InitializationConfig config = new InitializationConfig.Builder(appKey).build();
                    // Initialization blocks, so it is moved off the main thread
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        // DispatchTask receives the same arguments; off the main thread, the
                        // blocking init runs on the caller's thread.
                        new Thread(new DispatchTask(context, isTest, deviceHash, config)).start();
                    } else {
                        initAdmobBlocked(context, isTest, deviceHash, config);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "init SDK failed", e);
            }
        }
    }

    public static void startInitAdmob(Context context, boolean isTest, String deviceHash, InitializationConfig config) {
        doStartInitAdmob(context, isTest, deviceHash, config);
    }

    @MainThread
    public static void addInitFinishTaskQueue(Runnable runnable) {
        // After init, the task runs at once on the caller's thread; before that, it waits in the
        // queue.
        if (MobileAds.isInitialized() || sIsInitFinish) {
            runnable.run();
        } else {
            sInitFinishTaskQueue.add(runnable);
        }
    }

    public static void runPendingRequests() {
        doRunPendingRequests();
    }

    public static void logInitStatus(InitializationStatus status) {
        doLogInitStatus(status);
    }

    public static String getFtCType() {
        return sFtCType;
    }

    @WorkerThread
    private static void initAdmobBlocked(@NonNull Context context, boolean isTest, String deviceHash, @NonNull InitializationConfig config) {
        traceBegin("init");
        // Order matters: test devices are set after initialize, then the finish flag is set so
        // addInitFinishTaskQueue runs tasks directly, and only then is pending work posted.
        MobileAds.initialize(context.getApplicationContext(), config, new AdapterInitListener());
        traceEnd();
        Logger.info(TAG, "init finish");
        initTestConfig(isTest, deviceHash);
        sIsInitFinish = true;
        processPendingRequests();
    }

    private static void initTestConfig(boolean isTest, String deviceHash) {
        List<String> testList;
        synchronized (TEST_DEVICE_LIST_LOCK) {
            // Only the reference is read under the lock; when sTestDeviceHashList is set, the hash
            // below is added to that same list object.
            testList = sTestDeviceHashList;
        }
        if (isTest) {
            if (!TextUtils.isEmpty(deviceHash)) {
                // For example, no list plus hash h gives [h]; a list [a] gives [a, h]; and h
                // already present adds nothing.
                if (testList == null) {
                    testList = new ArrayList(1);
                }
                if (!testList.contains(deviceHash)) {
                    testList.add(deviceHash);
                }
                Logger.info(TAG, "Admob add test device: " + deviceHash);
            }
            Logger.debug(TAG, "Admob nextgen sdk version:" + MobileAds.getVersion());
        }
        // Test device IDs are applied only when some list exists, either from
        // setTestDeviceHashList or from the hash above.
        if (testList != null) {
            traceBegin("add test device");
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testList).build();
            MobileAds.setRequestConfiguration(configuration);
            traceEnd();
        }
    }

    public static boolean isInitFinish() {
        // Also true when the SDK was initialized outside this class.
        return sIsInitFinish || MobileAds.isInitialized();
    }

    public static boolean isNonPersonalizedAdsUser(Map<String, Object> localExtras) {
        if (localExtras == null) {
            return false;
        }
        boolean isNonPersonalizedAd = false;
        if (localExtras.containsKey("is_non_personalized_ad")) {
            Object strNonPersonalizedAd = localExtras.get("is_non_personalized_ad");
            // Only a Boolean value counts; a String "true" or a missing key yields false.
            if (strNonPersonalizedAd instanceof Boolean) {
                isNonPersonalizedAd = ((Boolean) strNonPersonalizedAd).booleanValue();
            }
            Logger.debug(TAG, "isNonPersonalizedAd: " + isNonPersonalizedAd);
        }
        return isNonPersonalizedAd;
    }

    public static String getPriceFloor(Map<String, Object> localExtras) {
        if (localExtras == null || !localExtras.containsKey("floorPrice")) {
            return null;
        }
        Object adPrice = localExtras.get("floorPrice");
        // Only a non-empty String is returned; a number or an empty string gives null.
        if (adPrice instanceof String) {
            String str = (String) adPrice;
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return null;
    }

    public static boolean isSystemPropTest() {
        return sCurrentIsSystemPropTestMode;
    }

    private static void doLogInitStatus(InitializationStatus status) {
        Logger.info(TAG, "onAdapterInitializationComplete, status:" + status);
    }

    private static void doStartInitAdmob(Context context, boolean isTest, String deviceHash, InitializationConfig config) {
        initAdmobBlocked(context, isTest, deviceHash, config);
    }

    private static void doRunPendingRequests() {
        // Runs every queued task in order on the calling thread, then empties the queue. A task
        // that throws stops the loop and leaves the queue uncleared.
        for (Runnable task : sInitFinishTaskQueue) {
            task.run();
        }
        sInitFinishTaskQueue.clear();
    }

    private static void processPendingRequests() {
        // The pending work runs later on the UI thread, not on the calling init thread.
        ThreadHelper.postOnUiThread(new PickerSearchTaskRunnable(22));
    }

    public static void setTestDeviceHashList(List<String> hashList) {
        synchronized (TEST_DEVICE_LIST_LOCK) {
            sTestDeviceHashList = hashList;
        }
    }

    @SuppressLint("UnclosedTrace")
    public static void traceBegin(String content) {
        // sTraceEnabled should not change between a traceBegin and its traceEnd, since each gate
        // is checked separately and the sections must pair.
        if (sTraceEnabled) {
            Trace.beginSection("admob " + content);
        }
    }

    public static void traceEnd() {
        if (sTraceEnabled) {
            Trace.endSection();
        }
    }
}
