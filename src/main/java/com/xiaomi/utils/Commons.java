/*
 * Static helpers for an ad layer. They read device and build properties by reflection on
 * android.os.SystemProperties, derive locale, region and SIM operator codes, and cache manifest
 * meta-data and a personal-ad flag in two SharedPreferences files. They also launch activities,
 * deferring any launch made while the keyguard is locked. The personalized-ad decision combines
 * three things: an in-memory switch, a persisted preference, and a system setting that is re-read
 * after 15 minutes have passed. Deferred launches become one-shot PendingIntents in a shared list.
 * A receiver registers on the first deferral, sends them all on user-present, then unregisters
 * itself. Meta-data is cached under a version-code key prefix that clearSPMeta uses to drop
 * entries not under the current prefix.
 */
package com.xiaomi.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.runtime.GlobalHolder2;

import com.xiaomi.miglobaladsdk.internal.process.AesHelper;
import com.xiaomi.miglobaladsdk.internal.process.HexCodec;
import com.xiaomi.miglobaladsdk.internal.process.ProcessUtil;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;

import app.util4.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class Commons {
    private static final String TAG = "Commons";

    public static final String FILE_MA = "8AtfmuHr9L3Tqf0xu5uMW20LrElQ4nRCZnwuEoaCFpE=";

    /**
     * Transformation used by encrypt; the key object comes from keyGenerator as a DES key, so
     * blocks are 8 bytes.
     */
    public static final String CIPHER_ALGORITHM = "DES/ECB/PKCS5Padding";

    private static final String KEY_PERSONAL_AD = "key_personal_ad";
    private static final String ROM_STABLE = "stable";
    private static final String ROM_DEV = "development";
    private static final String ROM_ALPHA = "alpha";
    private static final String VERSION_CODE = "VersionCode";


    /**
     * Reads the property through the one-argument SystemProperties.get; an empty result falls back
     * to Build.MODEL, and defaultVal is returned only when both are empty.
     */
    public static String SP2(String key, String defaultVal) {
        String val = getSystemProperties(key);
        if (TextUtils.isEmpty(val)) {
            val = Build.MODEL;
        }
        if (!TextUtils.isEmpty(val)) {
            return val;
        }
        return defaultVal;
    }

    private static final String UNKNOWN_STR = "unknown";
    private static final String META_AD = "meta_ad_info";
    private static final String PERSONAL_AD = "personal_ad_info";

    /**
     * Filled once with GET_META_DATA by getMetaData and reused by every later meta-data lookup.
     */
    private static ApplicationInfo sApplicationInfo;
    /**
     * Opened lazily by clearSPMeta or getMetaData; getMetaData does not create the editor, so
     * sEditMeta can still be null while sSPMeta is set, which is why writers check it.
     */
    private static SharedPreferences sSPMeta;
    private static SharedPreferences.Editor sEditMeta;
    /**
     * Opened lazily by getPersonalAd or setPersonalAd; only setPersonalAd creates the editor.
     */
    private static SharedPreferences sSPPersonalAd;
    private static SharedPreferences.Editor sEditPersonalAd;

    private static final String MI_GLOBAL_AD_SDK = "miglobaladsdk";

    private static final String PKG_NAME_SYSTEMPROPERTIES = "android.os.SystemProperties";
    /**
     * Launches deferred while the keyguard is locked; every access synchronizes on this list, both
     * in addPendingIntent and in UserPresentReceiver.
     */
    private static ArrayList<PendingIntent> pendingIntents = new ArrayList<>();
    /**
     * Incremented before each use, so the first deferred launch gets request code 666667; distinct
     * codes keep PendingIntents for equal intents from resolving to the same token.
     */
    private static AtomicInteger requestCode = new AtomicInteger(666666);
    /**
     * Cached by initMNC_MNC; getMCC_MNC queries again while this is null or empty.
     */
    private static String MCC_MNC;
    /**
     * In-memory switch set by setPersonalizedAdEnabled; false forces isPersonalizedAdEnabled to
     * false whatever the stored or system values are.
     */
    private static volatile boolean sIsPersonalizedAdEnabled = true;
    /**
     * Stays null until setDarkModeFromMedia is first called, so getDarkModeFromMedia callers must
     * handle null.
     */
    private static volatile Boolean sIsDarkMode = null;

    /**
     * Keeps only entries whose key starts with the prefix plus the current version code. With
     * version 42, "miglobaladsdk41app_id" is removed and "miglobaladsdk42app_id" is kept. Plain
     * prefix matching also keeps a "miglobaladsdk420..." key. Empty keys are kept.
     */
    public static void clearSPMeta(Context context) {
        if (sSPMeta == null) {
            sSPMeta = context.getApplicationContext().getSharedPreferences(META_AD, Context.MODE_PRIVATE);
            sEditMeta = sSPMeta.edit();
        }
        Map<String, ?> all = sSPMeta.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key) && !key.startsWith(MI_GLOBAL_AD_SDK + getAppVersionCode(context))) {
                if (sEditMeta == null) {
                    sEditMeta = sSPMeta.edit();
                }
                sEditMeta.remove(key);
            }
        }
        // apply commits the removals asynchronously; the editor is kept in sEditMeta and reused by
        // getMetaData.
        if (sEditMeta != null) {
            sEditMeta.apply();
        }
    }

    /**
     * Linear scan; an empty array returns false, and a null array throws NullPointerException from
     * the for-each loop.
     */
    public static boolean containIntKey(int codes[], int target) {
        for (int num : codes) {
            if (num == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * asSubclass throws ClassCastException when the named class is not a subtype of parent. The
     * class needs an accessible no-argument constructor. Every failure, including a missing class,
     * is logged and turned into null.
     */
    public static <T> T createObject(String clsName, Class<? extends T> parent) {
        try {
            Class<? extends T> childClz = Class.forName(clsName).asSubclass(parent);
            Class[] paramTypes = {};
            Object[] params = {};
            return childClz.getDeclaredConstructor(paramTypes)
                    .newInstance(params);
        } catch (Exception ex) {
            Logger2.w(TAG, ex.toString());
            return null;
        }
    }

    /**
     * Converts the hex text to bytes with HexCodec and passes them through the AesHelper
     * singleton's encryptBytes. The result is built into a String with the platform default
     * charset. Any exception is printed and gives null.
     */
    public static String decodeString(String str) {
        try {
            AesHelper decipher = AesHelper.getInstance();
            byte[] result = decipher.encryptBytes(HexCodec.toBytes(str));
            return new String(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The key bytes are turned into text and parsed as hex by keyGenerator, so key must hold at
     * least 16 hex characters. DESKeySpec needs 8 bytes and throws otherwise. PKCS5 padding rounds
     * the output up to the next multiple of 8, e.g. 5 bytes give 8 and 8 bytes give 16.
     */
    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        Key k = keyGenerator(new String(key));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, k);
        return cipher.doFinal(data);
    }

    public static String getAppPackageName(Context context) {
        try {
            String pkgName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            return packageInfo.packageName;
        } catch (Exception ex) {
            Logger2.e(TAG, "stackError", ex);
        }
        return "";
    }

    /**
     * Reads the int versionCode; 0 on failure. Meta-data keys are prefixed with this value, so a
     * failed read here moves every lookup to the "miglobaladsdk0" prefix.
     */
    public static int getAppVersionCode(Context context) {
        try {
            String pkgName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            return packageInfo.versionCode;
        } catch (Exception ex) {
            Logger2.e(TAG, "stackError", ex);
        }
        return 0;
    }

    /**
     * The order of checks matters: an alpha mod_device wins first. Development is tested before
     * stable, and a user build whose incremental is "21.3.5" reports development.
     */
    public static String getBuildType() {
        if (isAlphaBuild()) {
            return ROM_ALPHA;
        } else if (isDevelopmentBuild()) {
            return ROM_DEV;
        } else if (isStableBuild()) {
            return ROM_STABLE;
        } else {
            return UNKNOWN_STR;
        }
    }

    private static final String CHANNEL_MIUI = "miui";
    private static final String CHANNEL_GOOGLE_PLAY = "gp";

    public static String getChannel() {
        if (isMiui()) {
            return CHANNEL_MIUI;
        } else {
            return CHANNEL_GOOGLE_PLAY;
        }
    }

    /**
     * getLocale never yields null, so the result is the locale's country code, which is an empty
     * string for a language-only locale.
     */
    public static String getCountry(Context context) {
        Locale locale = getLocale(context);
        if (locale != null) {
            return locale.getCountry();
        }

        return null;
    }

    public static Boolean getDarkModeFromMedia() {
        return sIsDarkMode;
    }

    public static String getDevice() {
        return getSystemVariable("ro.product.device", UNKNOWN_STR);
    }

    /**
     * Returns the text after the last dot. "a/b.png" gives "png", and "image" with no dot gives
     * "image". "file." gives "file" because split drops trailing empty strings, "." splits into
     * nothing and gives "", and null gives null.
     */
    public static String getImageType(String filePath) {
        if (filePath != null) {
            String[] tokens = filePath.split("\\.");
            if (tokens.length > 0) {
                return tokens[tokens.length - 1];
            }
            return "";
        }
        return null;
    }

    public static String getLanguage(Context context) {
        Locale locale = getLocale(context);
        if (locale != null) {
            return locale.getLanguage();
        }

        return null;
    }

    /**
     * Falls back to the default locale when the context, resources, configuration or configured
     * locale is missing, so it never returns null.
     */
    @SuppressWarnings("deprecation")
    private static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }

        Resources resources = context.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            Locale locale = null;
            if (configuration != null) {
                locale = configuration.locale;
            }

            if (locale == null) {
                locale = Locale.getDefault();
            }

            return locale;
        }

        return Locale.getDefault();
    }

    /**
     * A device without a SIM keeps the cache empty, so every call queries TelephonyManager again.
     */
    public static String getMCC_MNC(Context context) {
        if (TextUtils.isEmpty(MCC_MNC)) {
            return initMNC_MNC(context);
        } else {
            return MCC_MNC;
        }
    }

    /**
     * Starts at 0, so the first isPersonalizedAdEnabled call that gets past the switch and
     * preference always reads the system setting.
     */
    private static long startTime;
    /**
     * Last value read from the system setting; stays true until the first read.
     */
    private static boolean smiuiPersonalizedAdEnabled = true;
    /**
     * Looks up the settings class by name. If it declares no methods, the result is true.
     * Otherwise the static isPersonalizedAdEnabled(ContentResolver) is invoked. A non-Boolean
     * result, a null result (its toString throws) or any reflection failure also gives true.
     */
    private static boolean getMIUIPersonalizedAdEnabled(Context context) {
        try {
            Class<?> miuiSettingsAdClass = Class.forName("android.provider.MiuiSettings$Ad");
            if (miuiSettingsAdClass.getDeclaredMethods().length == 0) {
                Logger2.i(TAG, "No get systemPersonalizedAdEnabled");
                Boolean isPersonalizedAdEnabled = true;
                Logger2.i(TAG, "isPersonalizedAdEnabled: " + isPersonalizedAdEnabled);
                return isPersonalizedAdEnabled;
            }
            Method method =
                    miuiSettingsAdClass.getDeclaredMethod("isPersonalizedAdEnabled", new Class[]{ContentResolver.class});

            Object invoke = method.invoke(null, new Object[]{context.getContentResolver()});

            Logger2.debugConcat(TAG, "isPersonalizedAdEnabled: ", invoke.toString());
            if (invoke instanceof Boolean) {
                return (boolean) invoke;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "isPersonalizedAdEnabled exception: ", e);
        }

        return true;
    }

    /**
     * Looks first in the meta preferences under "miglobaladsdk" + version code + key, so version
     * 42 and key "app_id" read "miglobaladsdk42app_id". An empty stored value counts as absent,
     * and the manifest meta-data is then read. Only Integer or String values are stored back and
     * returned; other types, a missing entry or an exception give "". A null context or empty key
     * gives null.
     */
    public static String getMetaData(Context context, String key) {

        if (context == null || TextUtils.isEmpty(key)) {
            Logger2.e(TAG, "application is null or name is null");
            return null;
        }
        if (sSPMeta == null) {
            sSPMeta = context.getApplicationContext().getSharedPreferences(META_AD, Context.MODE_PRIVATE);
        }
        String name = MI_GLOBAL_AD_SDK + getAppVersionCode(context) + key;
        String value = sSPMeta.getString(name, "");
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            if (sApplicationInfo == null) {
                sApplicationInfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            }
            if (sApplicationInfo.metaData != null) {
                Object info = sApplicationInfo.metaData.get(key);
                if (info instanceof Integer || info instanceof String) {
                    if (sEditMeta == null) {
                        sEditMeta = sSPMeta.edit();
                    }
                    sEditMeta.putString(name, info.toString());
                    sEditMeta.apply();
                    return info.toString();
                }
            }
        } catch (Exception ex) {
            Logger2.e(TAG, "GetMetaData Exception", ex);
        }
        return "";
    }

    public static String getMiuiVersion() {
        return getSystemVariable("ro.build.version.incremental", UNKNOWN_STR);
    }

    public static String getMiuiVersionName() {
        return getSystemVariable("ro.miui.ui.version.name", UNKNOWN_STR);
    }

    public static String getModel() {
        return getSystemVariable("ro.product.model", UNKNOWN_STR);
    }

    /**
     * Defaults to true when nothing is stored or no context is available to open the preferences.
     */
    public static Boolean getPersonalAd(Context context) {
        if (sSPPersonalAd != null) {
            return sSPPersonalAd.getBoolean(KEY_PERSONAL_AD, true);
        } else {
            if (context != null && context.getApplicationContext() != null) {
                sSPPersonalAd = context.getApplicationContext().getSharedPreferences(
                        PERSONAL_AD, Context.MODE_PRIVATE);
                return sSPPersonalAd.getBoolean(KEY_PERSONAL_AD, true);
            } else {
                return true;
            }

        }
    }

    /**
     * Tries the region property, then the country of the first LocaleList entry, then the default
     * locale's country, and finally "unknown", so it never returns empty.
     */
    public static String getRegion() {
        String region = getSystemProperties("ro.miui.region");
        if (TextUtils.isEmpty(region)) {
            LocaleList localeList = LocaleList.getDefault();
            if (localeList.size() > 0) {
                region = localeList.get(0).getCountry();
            }
            if (TextUtils.isEmpty(region)) {
                region = Locale.getDefault().getCountry();
            }

        }
        if (TextUtils.isEmpty(region)) {
            region = UNKNOWN_STR;
        }
        return region;
    }

    /**
     * Appends the parts in order with no separator; a null array gives "", and a null element is
     * appended as the text "null" by StringBuilder.
     */
    public static String getRequestUrl(String... strings) {
        StringBuilder sb = new StringBuilder();
        if (strings != null) {
            if (strings.length > 0) {
                for (String str : strings) {
                    sb.append(str);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Uses the one-argument get; any reflection failure gives "".
     */
    private static String getSystemProperties(String name) {
        try {
            Class<?> clazz = Class.forName(PKG_NAME_SYSTEMPROPERTIES);
            Method method = clazz.getMethod("get", String.class);

            return (String) method.invoke(null, name);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Uses the two-argument get so the property layer applies defaultValue itself; a reflection
     * failure also returns defaultValue.
     */
    private static String getSystemVariable(String name, String defaultValue) {
        try {
            Class<?> clazz = Class.forName(PKG_NAME_SYSTEMPROPERTIES);
            Method method = clazz.getMethod("get", String.class, String.class);

            return (String) method.invoke(null, name, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Two characters make one byte, high nibble first. An odd length drops the last character, so
     * "abc" gives the single byte 0xab. Characters are not validated, because parse masks each one
     * to four bits.
     */
    public static byte[] hexString2Bytes(String c) {
        int size = c.length();
        byte[] bytes = new byte[size / 2];
        int j = 0;
        for (int i = 0; i < bytes.length; i++) {
            char c0 = c.charAt(j++);
            char c1 = c.charAt(j++);
            int h0 = parse(c0) << 4;
            int h1 = parse(c1);
            int h = h0 | h1;
            bytes[i] = (byte) h;
        }
        return bytes;
    }

    /**
     * A null context returns "" without touching the cache. Otherwise the SIM operator, or null if
     * the lookup throws, is stored in MCC_MNC and returned.
     */
    public static String initMNC_MNC(Context context) {
        if (context == null) {
            return "";
        }
        String mcc_mnc = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mcc_mnc = telephonyManager.getSimOperator();
        } catch (Exception e) {
            Logger2.e("NetworkUtils", "Get MCC/MNC exception", e);
        }
        MCC_MNC = mcc_mnc;
        return MCC_MNC;
    }

    /**
     * Returns exactly what isPersonalizedAdEnabled returns.
     */
    public static boolean isAdEnableInEURegion(Context context) {
        return isPersonalizedAdEnabled(context);
    }

    private static boolean isAlphaBuild() {
        String modDevice = getSystemVariable("ro.product.mod_device", "");
        return modDevice.contains("_alpha");
    }

    private static boolean isDevelopmentBuild() {
        String incremental = Build.VERSION.INCREMENTAL;
        return !TextUtils.isEmpty(incremental) && incremental.matches("\\d+\\.\\d+\\.\\d+(-internal)?");
    }

    public static boolean isDigitsOnly(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str);
    }

    /**
     * Case-sensitive prefix test for play.google.com over http or https, or the market: scheme.
     */
    public static boolean isGooglePlayUrl(String landPageUrl) {
        if (TextUtils.isEmpty(landPageUrl)) {
            return false;
        }
        if (landPageUrl.startsWith("https://play.google.com")
                || landPageUrl.startsWith("http://play.google.com")
                || landPageUrl.startsWith("market:"))
            return true;
        return false;
    }
    private static final Set<String> EU = new HashSet<String>(Arrays.asList("AT","BE","BG","CY","CZ","DE","DK","EE","ES","FI","FR","GB","GR","HR","HU","IE","IT","LT","LU","LV","MT","NL","PL","PT","RO","SE","SI","SK"));
    /**
     * An empty or "unknown" region is treated as inside the set, so devices with no region
     * information get the stricter answer.
     */
    private static boolean isInEURegion() {
        String region = Commons.getRegion();
        if (TextUtils.isEmpty(region) || TextUtils.equals(region, "unknown")) {
            return true;
        } else {
            return EU.contains(region);
        }
    }

    /**
     * Processes other than the one named after the package, such as "pkg:remote", return false, as
     * do a null context and any error reading the process name.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }

        String packName = context.getPackageName();

        String processName = null;
        try {
            processName = ProcessUtil.getProcessName();

            if (packName.equals(processName)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Passes null as the default, so a missing property or a failed reflection call gives false.
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemVariable("ro.miui.ui.version.name", null));
    }

    /**
     * Checks the token before the first underscore. "fbnb_300" gives true, while "abnb_1" gives
     * false here even though isUseNativeBannerTemplated accepts it. An empty id gives false.
     */
    public static boolean isNativeBanner(String templateId) {
        try {
            List<String> allowCreativeList = new ArrayList<>();
            allowCreativeList.add("fbnb");
            allowCreativeList.add("mtnb");
            if (!TextUtils.isEmpty(templateId)) {
                String[] tokens = templateId.split("_");
                if (tokens.length > 0) {
                    return allowCreativeList.contains(tokens[0]);
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, "isNativeBanner exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * A false in-memory switch or stored preference returns false at once. Otherwise the cached
     * system value is returned, refreshed when more than 15 * 60 * 1000 = 900000 ms have passed
     * since the last read.
     */
    public static boolean isPersonalizedAdEnabled(Context context) {
        if (!sIsPersonalizedAdEnabled || !getPersonalAd(context)) {
            Logger2.i(TAG, "isPersonalizedAdEnabled: false");
            return false;
        }
        if (System.currentTimeMillis() - startTime > 15 * 60 * 1000) {
            smiuiPersonalizedAdEnabled = getMIUIPersonalizedAdEnabled(context);
            startTime = System.currentTimeMillis();
        }
        return smiuiPersonalizedAdEnabled;
    }

    /**
     * Requires Build.TYPE "user" and an incremental that does not match the development pattern.
     */
    private static boolean isStableBuild() {
        return "user".equals(Build.TYPE) && !isDevelopmentBuild();
    }

    /**
     * Same first-token test as isNativeBanner with a longer allowed list, e.g. "mpnb_a" gives true
     * and "xx_mpnb" gives false.
     */
    public static boolean isUseNativeBannerTemplated(String templateId) {
        try {
            List<String> allowCreativeList = new ArrayList<>();
            allowCreativeList.add("fbnb");
            allowCreativeList.add("mtnb");
            allowCreativeList.add("abnb");
            allowCreativeList.add("minb");
            allowCreativeList.add("mpnb");
            allowCreativeList.add("ydnb");
            if (!TextUtils.isEmpty(templateId)) {
                String[] tokens = templateId.split("_");
                if (tokens.length > 0) {
                    return allowCreativeList.contains(tokens[0]);
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, "isNativeBanner exception : " + e.getMessage());
        }
        return false;
    }

    /**
     * The URL constructor throws on malformed input or an unknown protocol, which gives false;
     * only http and https protocols pass.
     */
    public static boolean isValidHttpUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            URL u = new URL(url);
            return "http".equals(u.getProtocol())
                    || "https".equals(u.getProtocol());
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Parses the key text as hex; DESKeySpec uses the first 8 bytes and throws when fewer are
     * given.
     */
    private static Key keyGenerator(String keyStr) throws Exception {
        byte input[] = hexString2Bytes(keyStr);
        DESKeySpec desKey = new DESKeySpec(input);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(desKey);
    }

    public static String obtainTriggerId() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * The package manager comes from GlobalHolder2's context, but the launch uses the passed
     * context. When the package has no launch intent, nothing happens and no result is reported.
     */
    public static void openApp(Context context, String packageName) {
        PackageManager pkgManager = GlobalHolder2.getContext().getPackageManager();
        Intent it = null;

        try {
            it = pkgManager.getLaunchIntentForPackage(packageName);
        } catch (Exception ex) {
            Logger2.e(TAG, "stackError", ex);
        }

        if (it != null) {
            startActivity(context, it);
        }
    }

    /**
     * An empty deep link falls back to openApp and reports true whether or not a launch intent
     * existed. Otherwise the result is startActivity's, which is also true when the launch was
     * deferred behind the keyguard.
     */
    public static boolean openAppByDeeplink(Context context, String packageName, String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            openApp(context, packageName);
            return true;
        }
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        boolean result = startActivity(context, it);
        return result;
    }

    /**
     * Any non-empty URL is opened with ACTION_VIEW; it is not checked with isGooglePlayUrl here.
     */
    public static void openGooglePlayByUrl(String landPageUrl, Context context) {
        if (!TextUtils.isEmpty(landPageUrl)) {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(landPageUrl));
            startActivity(context, it);
        }
    }

    /**
     * Maps a hex digit to 0 to 15 by its case range and masks to four bits, e.g. 'f' and 'F' give
     * 15 and '9' gives 9. Non-hex characters still give a value, e.g. 'g' gives 16 & 0xF = 0.
     * Every branch overwrites the initial value.
     */
    private static int parse(char c) {
        int result = Integer.MAX_VALUE;
        if (c >= 'a') {
            result = (c - 'a' + 10) & 0xF;
        } else if (c >= 'A') {
            result = (c - 'A' + 10) & 0xF;
        } else {
            result = (c - '0') & 0xF;
        }
        return result;
    }

    /**
     * Returns 0 for null or unparsable text, so "0" and "abc" cannot be told apart by the result.
     */
    public static int parseInt(String str) {
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception ex) {
            Logger2.e(TAG, "stackError", ex);
        }
        return result;
    }

    /**
     * FLAG_ONE_SHOT lets each deferred launch be sent once, and the receiver is registered on
     * every deferral; registerScreenReceiver ignores repeats.
     */
    private static void addPendingIntent(Context context, Intent intent) {
        synchronized (pendingIntents) {
            int flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode.addAndGet(1), intent, flag);
            pendingIntents.add(pendingIntent);
            registerScreenReceiver(context);
        }
    }

    /**
     * Non-null exactly while a receiver is registered through registerScreenReceiver.
     */
    private static UserPresentReceiver screenReceiver = null;

    /**
     * Registers on the application context so the receiver outlives the caller's activity;
     * class-level synchronization stops two registrations.
     */
    private static synchronized void registerScreenReceiver(Context context) {
        if (screenReceiver == null) {
            screenReceiver = new UserPresentReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            context.getApplicationContext().registerReceiver(screenReceiver, intentFilter);
        }
    }

    private static synchronized void unregisterScreenReceiver(Context context) {
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * On user-present, sends every stored PendingIntent, clears the list and unregisters. If a
     * send throws, the clear and unregister are skipped, the list is kept and the receiver stays
     * registered for the next unlock.
     */
    public static class UserPresentReceiver extends BroadcastReceiver {
        private UserPresentReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                synchronized (pendingIntents) {
                    try {
                        for (PendingIntent pendingIntent : pendingIntents) {
                            if (pendingIntent != null) {
                                pendingIntent.send();
                            }
                        }

                        pendingIntents.clear();
                        unregisterScreenReceiver(context);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }


    /**
     * Stores the value for getDarkModeFromMedia, then forwards it to the ad SDK.
     */
    public static void setDarkModeFromMedia(Boolean isDarkModeOn) {
        sIsDarkMode = isDarkModeOn;
        setDarkModeToMi(isDarkModeOn);
    }

    /**
     * Builds a new AdGlobalSdk instance on every call. Returns false, after logging, when the
     * constructor or setDarkMode(Boolean) cannot be found or invoked.
     */
    private static boolean setDarkModeToMi(Boolean isDarkModeOn) {
        try {
            // Create an AdGlobalSdk instance reflectively and call its setDarkMode
            Constructor<AdGlobalSdk> clsObj = AdGlobalSdk.class.getDeclaredConstructor();
            clsObj.setAccessible(true);
            Class[] paramTypes = {Boolean.class};
            Method fieldObj = AdGlobalSdk.class.getDeclaredMethod("setDarkMode", paramTypes);
            fieldObj.setAccessible(true);
            fieldObj.invoke(clsObj.newInstance(), isDarkModeOn);
            return true;
        } catch (Exception e) {
            Logger2.e(TAG, "Columbus version mismatch!", e);
        }
        return false;
    }

    /**
     * With no context and no editor yet, nothing is stored. A null Boolean throws
     * NullPointerException when unboxed for putBoolean.
     */
    public static void setPersonalAd(Context context, Boolean isAllowedPersonalAd) {
        if (sEditPersonalAd != null) {
            sEditPersonalAd.putBoolean(KEY_PERSONAL_AD, isAllowedPersonalAd);
            sEditPersonalAd.apply();
        } else {
            if (context != null && context.getApplicationContext() != null) {
                sSPPersonalAd = context.getApplicationContext().getSharedPreferences(PERSONAL_AD, Context.MODE_PRIVATE);
                sEditPersonalAd = sSPPersonalAd.edit();
                sEditPersonalAd.putBoolean(KEY_PERSONAL_AD, isAllowedPersonalAd);
                sEditPersonalAd.apply();
            }
        }
    }

    public static void setPersonalizedAdEnabled(boolean isAllowedPersonalizedAd) {
        sIsPersonalizedAdEnabled = isAllowedPersonalizedAd;
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. While the keyguard
     * restricts input, the intent is deferred until the user unlocks, and true is still returned.
     * Any Throwable, including from a null context, gives false.
     */
    public static boolean startActivity(Context context, Intent intent) {

        boolean result = false;
        try {
            boolean flag = true;
            if (context instanceof Activity) {
                flag = false;
            }
            if (flag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
                addPendingIntent(context, intent);
            } else {
                context.startActivity(intent);
            }
            result = true;
        } catch (Throwable ex) {
            result = false;
        }
        return result;
    }

    /**
     * Writes two lowercase hex digits per byte, padding single digits with 0, so {0x0A, (byte)
     * 0xFF} gives "0aff". Null or empty input gives null.
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }
}
