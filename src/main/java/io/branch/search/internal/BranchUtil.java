/*
 * Static helpers for several jobs: checking whether a package is installed for a user, opening an
 * app through the launcher service, reading the Branch key from manifest metadata, and picking a
 * country code from the SIM, the network or the locale. Others hash text to hex, copy JSON entries
 * and test whether this app is the default home screen. Most failures are caught, logged through
 * AnalyticsLogger and turned into false, null or an empty string. getCountry2 caches the detected
 * device country in the static countryCode field.
 */
package io.branch.search.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.UserHandle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import io.branch.search.internal.analytics.AnalyticsLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BranchUtil {

    /**
     * Returns true if the app is installed. Returns false if app is not installed.
     *
     * @param context Application Context
     * @param uri the package name of the app
     * @param userHandle the user to check, or null to check the package manager
     * @return boolean - true for installed, false for not installed
     */
    public static boolean isAppInstalledForUser(Context context, String uri, UserHandle userHandle) {
        // Without a user, the package manager decides. With a user, the package counts as
        // installed only if it has at least one launcher activity for that user.
        if (userHandle == null) {
            return isAppInstalled(context, uri);
        }

        List<LauncherActivityInfo> infos = context
                .getSystemService(LauncherApps.class).getActivityList(uri, userHandle);
        return !infos.isEmpty();
    }

    public static String countryCode = null;

    public static String detectCountryCode(Context context) {
        // This local shadows the static cache, so this method never writes the cache; getCountry2
        // does that.
        String countryCode = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // prefer the sim card country
                countryCode = tm.getSimCountryIso();
                // fall back to the network country unless the phone is CDMA
                if (TextUtils.isEmpty(countryCode) && tm.getPhoneType()
                        != TelephonyManager.PHONE_TYPE_CDMA) {
                    countryCode = tm.getNetworkCountryIso();
                }
            }
        }
        catch (Exception e) {
            AnalyticsLogger.logError("Util.getCountryCode", e);
        }
        // The result is upper-cased; null stays null, for example when the telephony service is
        // missing or the lookup threw.
        return countryCode != null ? countryCode.toUpperCase() : null;
    }

    /**
     * Returns true if the app is installed. Returns false if app is not installed.
     *
     * @param context Application Context
     * @param uri the package name of the app
     * @return boolean - true for installed, false for not installed
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        try {
            // A lookup of an unknown package throws NameNotFoundException, which is the only
            // not-installed signal here.
            pm.getPackageInfo(uri, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String optStringOrEmpty(JSONObject object, String key) {
        // An explicit JSON null yields an empty string instead of the text "null" that optString
        // returns for it.
        return object.isNull(key) ? "" : object.optString(key, "");
    }

    /**
     * Fetches the Branch key from the Android Manifest
     */
    public static String fetchBranchKey(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                String key = "io.branch.sdk.BranchKey";
                // The test key is picked only when it is present and test mode is on
                if (appInfo.metaData.containsKey("io.branch.sdk.BranchTestKey")
                    && appInfo.metaData.getBoolean("io.branch.sdk.TestMode")) {
                    key = "io.branch.sdk.BranchTestKey";
                }
                // Choosing the test key throws, and the catch below logs the exception. So when
                // test mode is on and a test key exists, the call returns null, and only the live
                // key is ever returned.
                if ("io.branch.sdk.BranchTestKey".equals(key)) {
                    throw new RuntimeException("Branch test key is used in release " +
                        "environment. Please switch to the live key.");
                }
                // Null when the live key entry is missing from the metadata.
                return appInfo.metaData.getString(key);
            }
        }
        catch (Exception e) {
            AnalyticsLogger.logError("Util.fetchBranchKey", e);
        }
        return null;
    }

    public static boolean openApp(Context applicationContext, String packageName,
                           UserHandle userHandle) {
        // A null or empty package name returns false without any lookup.
        if (!TextUtils.isEmpty(packageName)) {
            LauncherActivityInfo activityInfo = null;
            LauncherApps launcherApps = applicationContext.getSystemService(LauncherApps.class);
            if (launcherApps == null) {
                AnalyticsLogger.logMessage("Util.openApp",
                    "launcherApps == null, should never happen");
                return false;
            }
            try {
                // The picker chooses among the package's launcher activities for that user; a
                // failure while picking or starting lands in the catches below.
                activityInfo = LauncherActivityPicker.pick(
                    launcherApps.getActivityList(packageName, userHandle));
                launcherApps.startMainActivity(
                    activityInfo.getComponentName(), userHandle, null, null);
                return true;
            } catch (SecurityException e) {
                // After a SecurityException, if an activity was already picked, the app's details
                // screen is opened instead and the call still counts as success. If none was
                // picked, the result is false.
                if (activityInfo != null) {
                    launcherApps
                        .startAppDetailsActivity(activityInfo.getComponentName(),
                            userHandle, null, null);
                }
                return activityInfo != null;
            } catch (Exception e) {
                // Any other failure is logged with the package and the user, and falls through to
                // false.
                AnalyticsLogger.logErrorDetail("Util.openApp",
                    packageName + "::" + userHandle, e);
            }
        }
        return false;
    }

    public static JSONObject copyNonNull(JSONObject in) throws JSONException {
        JSONObject out = new JSONObject();
        // Copies every key whose opt value is non-null into a new object, leaving the input
        // unchanged.
        Iterator<String> it = in.keys();
        while (it.hasNext()) {
            String k = it.next();
            Object ko = in.opt(k);
            if (ko != null) {
                out.put(k, ko);
            }
        }
        return out;
    }

    public static String sha256Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA256");
            md.update(input.getBytes());
            byte[] mdbytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : mdbytes) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1,
                // leaving two digits per byte. For example, byte 0x0A gives 266, then "10a", then
                // "0a".
                sb.append(
                    Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException e) {
            AnalyticsLogger.logError("Util.sha256Hex", e);
            // If the algorithm is unavailable, the error is logged and an empty string is
            // returned.
            return "";
        }
    }

    public static Locale getLocale(Context applicationContext) {
        return applicationContext.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getCountry2(Context applicationContext) {
        // Prefer the cached device country code, then the locale country, then US.
        String userCountry = null;
        // The device country is looked up only while the cache is empty, so a lookup that found
        // nothing is retried on the next call.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = detectCountryCode(applicationContext);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            userCountry = countryCode;
        }
        // if we did not get a country code out of the device network configuration info
        // then use the device country setting
        if (applicationContext != null && TextUtils.isEmpty(userCountry)) {
            // For example, with no SIM or network country and an en_GB locale, the result is "GB".
            userCountry = getLocale(applicationContext).getCountry();
        }
        // if everything fails default to US
        if (TextUtils.isEmpty(userCountry)) {
            userCountry = "US";
        }
        return userCountry
            .toUpperCase();
    }

    public static String getNetworkCountryCode(Context context) {
        // Starts empty, so a missing service or a thrown error gives an empty string rather than
        // null. Nothing is cached here.
        String countryCode = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                countryCode = tm.getNetworkCountryIso();
            }
        }
        catch (Exception e) {
            AnalyticsLogger.logError("Util.getCountryCode", e);
        }
        return countryCode.toUpperCase();
    }

    public static String getSimCountryCode(Context context) {
        // Works like the network variant but reads the SIM country.
        String countryCode = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                countryCode = tm.getSimCountryIso();
            }
        }
        catch (Exception e) {
            AnalyticsLogger.logError("Util.getCountryCode", e);
        }
        return countryCode.toUpperCase();
    }

    public static boolean isDefaultLauncher(Context context) {
        try {
            String packageName = context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Resolves the home intent and compares its package with this app's, so the result is
            // true only when this app's activity is the resolved default home.
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = context.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfo != null && packageName.equals(resolveInfo.activityInfo.packageName);
        }
        catch (Exception e) {
            // On failure, the process and calling uids are logged and false is returned.
            AnalyticsLogger.logErrorDetail(
                "Util.isDefaultLauncher",
                "Process uId " + android.os.Process.myUid() + " Binder uId " + Binder.getCallingUid(),
                e
            );
            return false;
        }
    }
}
