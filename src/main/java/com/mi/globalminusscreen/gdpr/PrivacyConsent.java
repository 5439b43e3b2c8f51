/*
 * Keeps the app's privacy-consent state and acts on it: whether the consent page must show, the
 * system agree time, reporting and revoking device ids, and the personalised-service switch. State
 * sits in stored preferences and global settings, with needShowCache as an in-memory copy of the
 * need-show flag that setNeedShowPrivacy drops after each write. buildIdMap supplies the ids that
 * reportAgreeIds and revokePrivacy send, one AgreeReportTask or RevokeReportTask per id on the
 * thread pool. revokePrivacy stops running plugins and queues a device-level revoke first, then
 * either hands the ids to tasks or, when none is present, shuts services down and clears app data.
 */
package com.mi.globalminusscreen.gdpr;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import app.ixnefen.IxnefenManager;
import app.ads.Strings;
import client.ClientConfig;
import com.google.firebase.installations.FirebaseInstallations;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.service.track.OneTrackManager;
import com.mi.globalminusscreen.utiltools.util.CommonUtils;
import com.mi.globalminusscreen.utiltools.util.DeviceProvisionHelper;
import com.mi.globalminusscreen.utiltools.util.EncryptUtils;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.PreferenceKeyUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import config.ApiConfig;
import http.HttpCallback;
import identity.AppIdentityUtil;
import app.diagnostics.PerfHelper;
import network.NetworkHelper;
import notification.NotificationUtil;
import plugin.PluginBase;
import revoke.RevokeResultHandler;
import app.config.PickerWidgetRepository;
import cache.ClassInstanceCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import app.kotlin.reflect.MergedUtils;

import miuix.appcompat.app.h0_2;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.util4.Logger2;
import app.util4.ReflectUtil;
import app.util4.DeviceUtils2;

public abstract class PrivacyConsent {
    /** Where RevokeReportTask posts the revoke of each id. */
    public static final String REVOKE_REPORT_URL = "https://api.example/collect/privacy/revoke/v1";

    /**
     * Starts true, is reset to true at the start of each online revokePrivacy, and is read by
     * RevokeResultCallback to choose between its success and failure branches.
     */
    public static boolean revokeSuccess;
    /**
     * Null means not yet read: readNeedShowPrivacy fills it from the global setting on first use,
     * and setNeedShowPrivacy sets it back to null after writing so the next read sees the new
     * value.
     */
    public static Boolean needShowCache;
    /** Set once this class has been initialised. */
    public static boolean sInitialized;

    static {
        // Loads Logger2 first, so its static block starts reading the log flags.
        boolean loggerDebug = Logger2.debugEnabled;
        revokeSuccess = true;
        needShowCache = null;
        sInitialized = true;
    }

    /** The start path's lazy init: the static block above does the work on first use, so nothing is left to do. */
    public static void init(Context context) {
    }

    /**
     * Erases this app's own data through ActivityManager.clearApplicationUserData, as clearing it
     * from system settings would; revokePrivacy calls it last in its no-id branch.
     */
    public static void clearAppUserData() {
        MethodRecorder.i(9458);
        Context context = PAApplication.getInstance();
        MethodRecorder.i(9459);
        MethodRecorder.o(9459);
        // "activity" is the value of Context.ACTIVITY_SERVICE; a null service skips the wipe
        // without error.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            activityManager.clearApplicationUserData();
        }
        MethodRecorder.o(9458);
    }

    /**
     * Maps id type codes to id values. With z true it adds 1_0 and 2_0 from EncryptUtils.getUuid,
     * 3_0 from the advertising id and, if non-empty, the stored Firebase installation id as 5_1;
     * for either z it adds the stored 5_2 and 7_1 values when non-empty. So buildIdMap(false)
     * holds at most two entries and buildIdMap(true) at most six, and only 1_0 to 3_0 are put
     * without an emptiness check.
     */
    public static HashMap buildIdMap(boolean z) {
        MethodRecorder.i(9456);
        HashMap hashMap = new HashMap();
        if (z) {
            EncryptUtils.getInstance(PAApplication.getInstance()).getClass();
            hashMap.put("1_0", EncryptUtils.getUuid());
            EncryptUtils.getInstance(PAApplication.getInstance()).getClass();
            hashMap.put("2_0", EncryptUtils.getUuid());
            hashMap.put("3_0", CommonUtils.getAdvertisingId(PAApplication.getInstance()));
            MethodRecorder.i(9462);
            String stringPrefOrDefault = com.bumptech.glide.PrefHelpers.getString("app_firebase_installation_id", "");
            MethodRecorder.o(9462);
            if (!TextUtils.isEmpty(stringPrefOrDefault)) {
                hashMap.put("5_1", stringPrefOrDefault);
            }
        }
        MethodRecorder.i(9466);
        String stringPrefOrDefault2 = com.bumptech.glide.PrefHelpers.getString("app_firebase_app_instance_id", "");
        MethodRecorder.o(9466);
        if (!TextUtils.isEmpty(stringPrefOrDefault2)) {
            hashMap.put("5_2", stringPrefOrDefault2);
        }
        MethodRecorder.i(9464);
        String stringPrefOrDefault3 = com.bumptech.glide.PrefHelpers.getString("app_onetrack_instance_id", "");
        MethodRecorder.o(9464);
        if (!TextUtils.isEmpty(stringPrefOrDefault3)) {
            hashMap.put("7_1", stringPrefOrDefault3);
        }
        MethodRecorder.o(9456);
        return hashMap;
    }

    public static void deleteFirebaseInstallation() {
        MethodRecorder.i(9449);
        // delete runs asynchronously: this method returns at once and the PerfHelper listener is
        // called when the deletion completes, whether it succeeded or failed.
        FirebaseInstallations.getInstance().delete().addOnCompleteListener(new PerfHelper(11));
        MethodRecorder.o(9449);
    }

    public static String getEulaUrl() {
        MethodRecorder.i(9426);
        // Region fills %1$s and the default locale's toString fills %2$s, e.g. region R with
        // locale en_US gives ...eula.html?region=R&lang=en_US.
        String url = String.format("https://www.terms.example/res/doc/eula.html?region=%1$s&lang=%2$s",
                DeviceUtils2.getRegion(), Locale.getDefault().toString());
        MethodRecorder.o(9426);
        return url;
    }

    public static String getPersonalizedServiceCps() {
        MethodRecorder.i(9439);
        String stringPrefOrDefault = com.bumptech.glide.PrefHelpers.getString("privacy_personalized_service_cps", "");
        MethodRecorder.o(9439);
        return stringPrefOrDefault;
    }

    public static String getPrivacyUrl() {
        MethodRecorder.i(9427);
        Object[] args = new Object[2];
        args[0] = Locale.getDefault().getLanguage();
        Uri contentUri = DeviceUtils2.favoritesUri;
        MethodRecorder.i(261);
        args[1] = Locale.getDefault().getCountry();
        MethodRecorder.o(261);
        // Language and country of the default locale fill the path, e.g. en and GB give
        // .../all/en_GB.
        String format = String.format("https://privacy.policy.example/all/%1$s_%2$s", args);
        MethodRecorder.o(9427);
        return format;
    }

    /**
     * Returns true only when system agree is supported and has_used_system_agree_time is still
     * false: it then sets that flag and privacy_have_showed_privacy_page, and copies the global
     * miui_terms_agreed_time into privacy_approved_time_system when positive. Every other path
     * returns false, first refreshing privacy_approved_time_system from the global setting if it
     * already holds a positive time.
     */
    public static boolean initSystemPrivacyTime() {
        MethodRecorder.i(9461);
        if (AppUtils.isSystemAgreeSupported()) {
            PAApplication application = PAApplication.getInstance();
            MethodRecorder.i(9904);
            boolean usedSystemAgreeTime = MiuiSettingsCompat.Global.getBoolean(application,
                    PreferenceKeyUtils.getPreferenceKey(application, "has_used_system_agree_time"), false);
            MethodRecorder.o(9904);
            if (!usedSystemAgreeTime) {
                PreferenceKeyUtils.setPreferenceBoolean(PAApplication.getInstance(), "has_used_system_agree_time", true);
                com.bumptech.glide.PrefHelpers.putBoolean("privacy_have_showed_privacy_page", true);
                MethodRecorder.i(9460);
                long j10 = MiuiSettingsCompat.Global.getLong(PAApplication.getInstance(), "miui_terms_agreed_time", -1L);
                MethodRecorder.o(9460);
                // -1, the default for a missing setting, and 0 store nothing, yet the method still
                // returns true because the first-use flag is already set.
                if (j10 > 0) {
                    Logger2.error("PrivacyHelper", "use system agree and is a new user need to report but not show privacy page !!!");
                    com.bumptech.glide.PrefHelpers.putLong("privacy_approved_time_system", j10);
                    Logger2.debug("PrivacyHelper", "system agree time :  " + j10);
                } else {
                    Logger2.error("PrivacyHelper", "system agree time is null !!! ");
                }
                MethodRecorder.o(9461);
                return true;
            }
        }
        // When a positive time is already stored, it is replaced by the setting's current value,
        // whatever that value is.
        if (com.bumptech.glide.PrefHelpers.getLong("privacy_approved_time_system", -1L) > 0) {
            Logger2.info("PrivacyHelper", "initSystemPrivacyTime: approve time > 0 ");
            MethodRecorder.i(9460);
            long j11 = MiuiSettingsCompat.Global.getLong(PAApplication.getInstance(), "miui_terms_agreed_time", -1L);
            MethodRecorder.o(9460);
            com.bumptech.glide.PrefHelpers.putLong("privacy_approved_time_system", j11);
        }
        Logger2.info("PrivacyHelper", "initSystemPrivacyTime: false");
        MethodRecorder.o(9461);
        return false;
    }

    public static boolean isNeedShowPrivacy() {
        MethodRecorder.i(9431);
        boolean readNeedShowPrivacy = readNeedShowPrivacy();
        MethodRecorder.o(9431);
        return readNeedShowPrivacy;
    }

    public static boolean isPersonalizedAdEnabled(Context context) {
        MethodRecorder.i(9448);
        try {
            // android.provider.MiuiSettings$Ad is looked up by name and its static
            // isPersonalizedAdEnabled(ContentResolver) invoked; a missing class or method, an
            // exception from the call, or a non-Boolean result all yield false.
            Object invoke = Class.forName("android.provider.MiuiSettings$Ad").getDeclaredMethod("isPersonalizedAdEnabled", ContentResolver.class).invoke(null, context.getContentResolver());
            if (invoke instanceof Boolean) {
                boolean booleanValue = ((Boolean) invoke).booleanValue();
                MethodRecorder.o(9448);
                return booleanValue;
            }
        } catch (Exception e6) {
            Logger2.errorWithThrowable("PrivacyHelper", "isPersonalizedAdEnabled exception: ", e6);
        }
        MethodRecorder.o(9448);
        return false;
    }

    public static boolean isPersonalizedServiceAllowed(Context context) {
        MethodRecorder.i(9443);
        // True only when the stored personalised flag is on and CommonUtils does not report ad
        // tracking as limited.
        boolean z = isPersonalizedServiceEnabled() && !CommonUtils.isAdTrackingLimited(context);
        MethodRecorder.o(9443);
        return z;
    }

    public static boolean isPersonalizedServiceEnabled() {
        return com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(9435, 9435, "privacy_personalized_service_enabled", true);
    }

    public static boolean needsPrivacyFlow() {
        MethodRecorder.i(9430);
        // An unprovisioned device needs the flow even when the need-show flag is false;
        // setNeedShowPrivacy reports the negation of this as policy acceptance.
        boolean z = isNeedShowPrivacy() || !DeviceProvisionHelper.getInstance().isDeviceProvisioned();
        MethodRecorder.o(9430);
        return z;
    }

    /**
     * Sends each non-empty id of buildIdMap(false), so only 5_2 and 7_1, that has no
     * privacy_approved_result_<key> mark, through its own AgreeReportTask.
     */
    public static void reportAgreeIds() {
        MethodRecorder.i(9454);
        long longPrefOrDefault = com.bumptech.glide.PrefHelpers.getLong("privacy_approved_time_vault", -1L);
        long longPrefOrDefault2 = com.bumptech.glide.PrefHelpers.getLong("privacy_approved_time_system", -1L);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("PrivacyHelper", Strings.newBuilderLong(longPrefOrDefault, " doAgreeIdReport : timeStampVault = ", ", timeStampSystem = ").append(longPrefOrDefault2).toString());
        }
        // Nothing is sent while privacy_is_need_show reads true, without network, or when neither
        // approval time is positive; both read -1 when unset.
        if (com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(9455, 9455, "privacy_is_need_show", false)
                || !app.utils.CommonUtils.isNetworkConnected(PAApplication.getInstance())
                || (longPrefOrDefault <= 0 && longPrefOrDefault2 <= 0)) {
            MethodRecorder.o(9454);
            return;
        }
        Iterator it = buildIdMap(false).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (TextUtils.isEmpty((CharSequence) entry.getValue()) || com.bumptech.glide.PrefHelpers.getBoolean("privacy_approved_result_" + ((String) entry.getKey()), false)) {
                Logger2.debug("PrivacyHelper", " doAgreeIdReport : continue ");
            } else {
                // The vault time is used when positive, otherwise the system time; e.g. vault -1
                // and system 42 give 42, and that value then stays for the remaining entries.
                if (longPrefOrDefault <= 0) {
                    longPrefOrDefault = longPrefOrDefault2;
                }
                AgreeReportTask agreeReportTask = new AgreeReportTask();
                agreeReportTask.entry = entry;
                agreeReportTask.timestamp = longPrefOrDefault;
                // Tasks run in parallel on the shared pool, so reports for different ids can
                // finish in any order.
                agreeReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
        MethodRecorder.o(9454);
    }

    /**
     * The first call reads the global setting under the PreferenceKeyUtils key for
     * key_gdpr_need_show_privacy, with false as default; later calls return the cached Boolean
     * until setNeedShowPrivacy clears it.
     */
    public static boolean readNeedShowPrivacy() {
        MethodRecorder.i(9433);
        if (needShowCache == null) {
            PAApplication application = PAApplication.getInstance();
            MethodRecorder.i(9904);
            boolean needShow = MiuiSettingsCompat.Global.getBoolean(application,
                    PreferenceKeyUtils.getPreferenceKey(application, "key_gdpr_need_show_privacy"), false);
            MethodRecorder.o(9904);
            needShowCache = Boolean.valueOf(needShow);
        }
        boolean booleanValue = needShowCache.booleanValue();
        MethodRecorder.o(9433);
        return booleanValue;
    }

    /**
     * Without network it returns at once and changes nothing, not even revokeSuccess. Otherwise
     * the work is only started here: the device-level request and the per-id tasks all complete on
     * other threads, so no result is known when this method returns.
     */
    public static void revokePrivacy(h0_2 dialog) {
        MethodRecorder.i(9457);
        if (!app.utils.CommonUtils.isNetworkConnected(PAApplication.getInstance())) {
            MethodRecorder.o(9457);
            return;
        }
        revokeSuccess = true;
        long currentTimeMillis = System.currentTimeMillis();
        // Stored before any request because the per-id loop below reads it back as each task's
        // timestamp.
        com.bumptech.glide.PrefHelpers.putLong("privacy_revoke_time", currentTimeMillis);
        Logger2.debug("PrivacyHelper", "begin revoke time : " + currentTimeMillis);
        Context context = PAApplication.getInstance();
        MethodRecorder.i(9470);
        Logger2.info("PrivacyHelper", "\u6267\u884c IXNEFEN \u9690\u79c1\u64a4\u56de\u64cd\u4f5c...");
        RevokeResultHandler revokeHandler = new RevokeResultHandler();
        ClientConfig clientConfig = ApiConfig.clientConfig;
        boolean apmInstalled;
        // The instance is only tested under the IxnefenManager class lock, and getInstance is
        // called only if one already exists.
        synchronized (IxnefenManager.class) {
            apmInstalled = IxnefenManager.instance != null;
        }
        // Stop every running IXNEFEN plugin before asking the server to revoke the uploaded data.
        if (apmInstalled) {
            for (PluginBase plugin : IxnefenManager.getInstance().plugins) {
                if (plugin.isStarted()) {
                    plugin.stop();
                }
            }
        }
        Context applicationContext = context.getApplicationContext();
        JSONObject object = new JSONObject();
        Request request = null;
        HttpUrl revokeUrl = null;
        // A JSONException while filling the body leaves this labelled block with request still
        // null, so no device-level call is made while the per-id part below still runs.
        buildRequest: {
            try {
                object.put("pkg", "14");
                object.put("timestamp", System.currentTimeMillis());
                // The body revokes the device id as type 1_0 with idStatus 1, alongside OS
                // release, app version, language and region.
                object.put("idType", "1_0");
                object.put("idContent", AppIdentityUtil.getDeviceId(applicationContext));
                object.put("idStatus", 1);
                object.put("miuiVersion", Build.VERSION.RELEASE);
                object.put("apkVersion", MergedUtils.getVersionName(applicationContext));
                object.put("language", MergedUtils.getLanguage2());
                object.put("region", MergedUtils.getRegion());
            } catch (JSONException e) {
                e.getMessage();
                break buildRequest;
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
            Request.Builder requestBuilder = new Request.Builder();
            try {
                revokeUrl = HttpUrl.get("https://privacy.api.intl.terms.example/collect/privacy/revoke/v1");
            } catch (IllegalArgumentException e) {
            }
            HttpUrl.Builder urlBuilder = revokeUrl.newBuilder();
            // Region, a fresh timestamp and fixed version values go into the query, separate from
            // the JSON body.
            urlBuilder.addQueryParameter("r", MergedUtils.getRegion());
            urlBuilder.addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
            urlBuilder.addQueryParameter("versionName", "2.4-SNAPSHOT");
            urlBuilder.addQueryParameter("versionCode", "20200911");
            requestBuilder.url(urlBuilder.build());
            requestBuilder.post(body);
            request = requestBuilder.build();
        }
        if (request != null) {
            // enqueue returns at once; the reply reaches RevokeResultHandler through HttpCallback
            // on an OkHttp worker thread, independently of the per-id tasks.
            Call call = NetworkHelper.getHttpClient(ApiConfig.clientConfig).newCall(request);
            HttpCallback httpCallback = new HttpCallback(revokeHandler);
            call.enqueue(httpCallback);
        }
        MethodRecorder.o(9470);
        HashMap buildIdMap = buildIdMap(true);
        long revokeTime = com.bumptech.glide.PrefHelpers.getLong("privacy_revoke_time", -1L);
        // A single non-empty id is enough to take the task path; only a map whose values are all
        // empty reaches the local shutdown in the else branch.
        if (hasNonEmptyId(buildIdMap)) {
            // size drops once per entry, empty or not, so each task gets the number of entries
            // after its own in iteration order. E.g. six entries with only the first and fourth
            // non-empty give notifyListeners 5 and 2; a task gets 0 only when its entry comes
            // last. Every task carries the same dialog.
            int size = buildIdMap.size();
            for (Map.Entry entry : (Set<Map.Entry>) buildIdMap.entrySet()) {
                if (TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    size--;
                    continue;
                }
                size--;
                RevokeReportTask revokeReportTask = new RevokeReportTask();
                revokeReportTask.entry = entry;
                revokeReportTask.timestamp = revokeTime;
                revokeReportTask.notifyListeners = size;
                revokeReportTask.dialog = dialog;
                revokeReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else {
            // With no id to report, everything is closed locally and at once: the Firebase
            // installation, Firebase messaging and the other push channels, analytics collection
            // and the tracking consent, with app data cleared as the final step.
            deleteFirebaseInstallation();
            NotificationUtil.closeFirebaseFcm(true);
            NotificationUtil.closeLocalPush(PAApplication.getInstance());
            NotificationUtil.closePelvaNor();
            PAApplication application = PAApplication.getInstance();
            Boolean bool = AnalyticsTracker.trackingAllowed;
            MethodRecorder.i(14291);
            AnalyticsTracker.applyCollectionSettings(application, false, false, false);
            MethodRecorder.o(14291);
            OneTrackManager.getInstance().setPrivacyPolicyAccepted(false);
            clearAppUserData();
        }
        MethodRecorder.o(9457);
    }

    /**
     * True at the first non-empty value; an empty map gives false. Each value must be a
     * CharSequence or null for the cast.
     */
    private static boolean hasNonEmptyId(HashMap map) {
        for (Object value : map.values()) {
            if (!TextUtils.isEmpty((CharSequence) value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the flag, drops needShowCache so readNeedShowPrivacy reloads it, then under the class
     * lock mirrors the result to the system and to OneTrackManager. An exception in those steps is
     * only logged and leaves the written flag in place.
     */
    public static void setNeedShowPrivacy(boolean z) {
        MethodRecorder.i(9432);
        PreferenceKeyUtils.setPreferenceBoolean(PAApplication.getInstance(), "key_gdpr_need_show_privacy", z);
        needShowCache = null;
        synchronized (PrivacyConsent.class) {
            MethodRecorder.i(9468);
            try {
                // Derived by reading back, so writing true gives enabled false and writing false
                // gives enabled true.
                boolean enabled = !readNeedShowPrivacy();
                // Mirror the consent state into the system privacy settings.
                ReflectUtil.invokeStaticDeclared(Class.forName("android.provider.MiuiSettings$Privacy"), "setEnabled",
                        new Class[]{Context.class, String.class, Boolean.TYPE},
                        new Object[]{PAApplication.getInstance(), "com.mi.globalminusscreen", Boolean.valueOf(enabled)});
                MethodRecorder.i(9469);
                // needsPrivacyFlow also counts an unprovisioned device, so acceptance can stay
                // false after the flag is cleared.
                OneTrackManager.getInstance().setPrivacyPolicyAccepted(!needsPrivacyFlow());
                MethodRecorder.o(9469);
            } catch (Exception e6) {
                Logger2.info("PrivacyHelper", e6.toString());
            }
            MethodRecorder.o(9468);
        }
        MethodRecorder.o(9432);
    }

    public static void setPersonalizedServiceCps(String str) {
        MethodRecorder.i(9440);
        // Stored as given; getPersonalizedServiceCps reads it back with "" as its default.
        com.bumptech.glide.PrefHelpers.putString("privacy_personalized_service_cps", str);
        MethodRecorder.o(9440);
    }

    /**
     * Stores the flag, then passes it on to the widget repository when one is cached, to push
     * personalisation, and to the personalize_state user property as "1" or "0".
     */
    public static void setPersonalizedServiceEnabled(boolean z) {
        MethodRecorder.i(9434);
        Logger2.debug("PrivacyHelper", "setPersonalizedServiceEnabled : isOpen = " + z);
        com.bumptech.glide.PrefHelpers.putBoolean("privacy_personalized_service_enabled", z);
        MethodRecorder.i(15282);
        // The widget service that PAApplication registers; the search settings set the same flag on it.
        PickerWidgetRepository repository = (PickerWidgetRepository) ClassInstanceCache.getInstance();
        MethodRecorder.o(15282);
        // With no cached repository the other targets are still updated.
        if (repository != null) {
            repository.setPersonalizedEnabled(z);
        }
        NotificationUtil.updatePushPersonalized(z);
        MethodRecorder.i(14277);
        AnalyticsTracker.getInstance().setUserProperty("personalize_state", z ? "1" : "0");
        MethodRecorder.o(14277);
        MethodRecorder.o(9434);
    }

    /**
     * Makes the personalised-service flag follow the system ad setting. With no stored last value
     * it always applies the system value; after that only a change from the last seen value is
     * applied, and the new value is stored as last seen. E.g. last true and system now false calls
     * setPersonalizedServiceEnabled(false) and stores false; a repeat call with system still false
     * does nothing, so a later user change to the flag is kept.
     */
    public static void syncPersonalizedAdState(Context context) {
        MethodRecorder.i(9452);
        MethodRecorder.i(9446);
        boolean containsPref = com.bumptech.glide.PrefHelpers.contains("privacy_last_personalized_ad_enabled");
        MethodRecorder.o(9446);
        boolean isPersonalizedAdEnabled = isPersonalizedAdEnabled(context);
        if (containsPref) {
            if (com.fasterxml.jackson.databind.LogAndPrefShortcuts.x(9445, 9445, "privacy_last_personalized_ad_enabled", true) != isPersonalizedAdEnabled) {
                MethodRecorder.i(9453);
                MethodRecorder.i(9451);
                MethodRecorder.o(9451);
                setPersonalizedServiceEnabled(isPersonalizedAdEnabled);
                MethodRecorder.i(9444);
                com.bumptech.glide.PrefHelpers.putBoolean("privacy_last_personalized_ad_enabled", isPersonalizedAdEnabled);
                MethodRecorder.o(9444);
                MethodRecorder.o(9453);
            }
        } else {
            MethodRecorder.i(9453);
            MethodRecorder.i(9451);
            MethodRecorder.o(9451);
            setPersonalizedServiceEnabled(isPersonalizedAdEnabled);
            MethodRecorder.i(9444);
            com.bumptech.glide.PrefHelpers.putBoolean("privacy_last_personalized_ad_enabled", isPersonalizedAdEnabled);
            MethodRecorder.o(9444);
            MethodRecorder.o(9453);
        }
        MethodRecorder.o(9452);
    }
}
