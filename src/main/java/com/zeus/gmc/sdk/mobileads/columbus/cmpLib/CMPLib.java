/*
 * Exposes static entry points for a consent flow built on the User Messaging Platform.
 * startConsentFlow sets the log level from a system property and makes sure a shared
 * AdvertisingIdFetcher exists. It then hands an AdvertisingIdTask, carrying the fetcher, the
 * application context and a request context, to TaskExecutor's executor. The other methods read
 * consent state through ConsentManager's consentInformation, or read IAB TCF strings from default
 * shared preferences cached in one static field.
 */
package com.zeus.gmc.sdk.mobileads.columbus.cmpLib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.adid.AdvertisingIdFetcher;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.adid.AdvertisingIdTask;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent.ConsentFormDismissListener;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent.ConsentManager;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent.ConsentRequestContext;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.util.LogUtil;
import app.util4.TaskExecutor;

import java.lang.reflect.Method;

public class CMPLib {
    /**
     * Read by isPrivacyOptionsRequired, which returns false while this is false whatever the
     * platform status is; this class never assigns it.
     */
    public static boolean initialized = false;

    public static String getACContent(Context context) {
        if (context == null) { throw new IllegalArgumentException("Context cannot be null!"); }
        // Double-checked lazy setup under the class lock: the first caller's context creates the
        // preferences instance that every later call reuses.
        if (preferences == null) {
            synchronized (CMPLib.class) {
                if (preferences == null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(context);
                }
            }
        }
        // Gives an empty string when the key has never been written.
        return preferences.getString("IABTCF_AddtlConsent", "");
    }

    public static String getGDPRContent(Context context) {
        if (context == null) { throw new IllegalArgumentException("Context cannot be null!"); }
        // Same lazy setup as getACContent on the same shared field, so whichever getter runs first
        // creates it.
        if (preferences == null) {
            synchronized (CMPLib.class) {
                if (preferences == null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(context);
                }
            }
        }
        return preferences.getString("IABTCF_TCString", "");
    }

    public static void reviewPrivacy(Activity activity) {
        if (activity == null) { throw new IllegalArgumentException("Activity cannot be null!"); }

        Context context = activity.getApplicationContext();
        // Called before the form is shown; the returned manager is discarded.
        ConsentManager.getInstance(activity);
        // The dismiss listener gets the application context, not the activity.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentFormDismissListener(context));
    }

    public static void clearAllData(Context context) {
        if (context == null) { throw new IllegalArgumentException("Context cannot be null!"); }

        ConsentManager manager = ConsentManager.getInstance(context);
        // Resets the platform's stored consent state, so a later consent flow starts as if no
        // consent had been gathered.
        manager.consentInformation.reset();
        LogUtil.logDebug("CMPLib", "clearAllData");
    }

    public static boolean isPrivacyOptionsRequired(Context context) {
        if (context == null) { throw new IllegalArgumentException("Context cannot be null!"); }

        // Both parts must hold: a REQUIRED status with initialized still false yields false.
        boolean isRequired =
                ConsentManager.getInstance(context).consentInformation.getPrivacyOptionsRequirementStatus()
                        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                        && initialized;

        // 1000 is the verbose level startConsentFlow sets when the debug property is true; the
        // extra lines log each operand of the result separately.
        if (LogUtil.level == 1000) {
            LogUtil.logDebug("CMPLib", "isPrivacyOptionsRequired: " + isRequired);
            LogUtil.logDebug("CMPLib", "AdsConsentManager.getInstance(context).isPrivacyOptionsRequired(): " +
                    (ConsentManager.getInstance(context).consentInformation.getPrivacyOptionsRequirementStatus()
                            == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED));
            LogUtil.logDebug("CMPLib", "isInit: " + initialized);
        }
        return isRequired;
    }

    public static boolean canRequestAds(Context context) {
        if (context == null) { throw new IllegalArgumentException("Context cannot be null!"); }

        // Unlike isPrivacyOptionsRequired, this is not gated by the initialized flag.
        boolean canRequest = ConsentManager.getInstance(context).consentInformation.canRequestAds();
        if (LogUtil.level == 1000) {
            LogUtil.logDebug("AdsConsentManager", "canRequestAds: " + canRequest);
        }
        return canRequest;
    }

    public static void initCMP(Activity activity) {
        startConsentFlow(activity, true);
    }

    public static void initCMPWithoutDialog(Activity activity) {
        startConsentFlow(activity, false);
    }

    public static void startConsentFlow(Activity activity, boolean showDialog) {
        if (activity == null) { throw new IllegalArgumentException("Activity cannot be null!"); }
        // Verbose logging is switched on by the debug.mad.log system property.
        try {
            // SystemProperties is reached through reflection; any failure in lookup or invoke
            // lands in the catch and leaves the level at 1.
            Class<?> sysProp = Class.forName("android.os.SystemProperties");
            Method getBoolean = sysProp.getMethod("getBoolean", String.class, boolean.class);
            boolean systemDebug = (boolean) getBoolean.invoke(null, "debug.mad.log", false);
            if (systemDebug) {
                LogUtil.level = 1000;
            } else {
                LogUtil.level = 1;
            }
        } catch (Exception e) {
            // The check uses the level from before this call, and the level is reset to 1 only
            // afterwards.
            if (LogUtil.level >= 3) {
                Log.d("COLUMBUS-AD-SDK-" + "SProp", LogUtil.formatException("Get exception", e));
            }
            LogUtil.level = 1;
        }
        Context context = activity.getApplicationContext();
        // One fetcher is shared across flows and created on the first call.
        if (AdvertisingIdFetcher.instance == null) {
            AdvertisingIdFetcher.instance = new AdvertisingIdFetcher();
        }
        AdvertisingIdFetcher actionMgr = AdvertisingIdFetcher.instance;
        ConsentRequestContext requestConsentParam = new ConsentRequestContext(activity, showDialog, context);
        // The work runs on the executor, so this method returns before the advertising ID lookup
        // or the consent request finishes.
        TaskExecutor.executor.execute(new AdvertisingIdTask(actionMgr, context, requestConsentParam));
    }

    /**
     * Shared cache for both getters, null until one of them first runs.
     */
    public static SharedPreferences preferences;
}
