/*
 * Runs a User Messaging Platform consent request through a single shared ConsentManager.
 * requestConsent builds the request parameters, adding an MD5 hash of a usable sync ID, and asks
 * ConsentInformation to update. On success, showConsentFormIfRequired loads and shows the form
 * when the static showConsentForm flag allows it; on failure, the listener completes with the
 * error. Each path ends in ConsentGatheringListener.onConsentGatheringComplete, with a null error
 * when the form step is skipped.
 */
package com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.consent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.internal.util.LogUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class ConsentManager {
    /**
     * Process-wide and read only when an update succeeds, so the last value written before then
     * applies; submitConsentSyncId writes it before each request.
     */
    public static boolean showConsentForm = true;
    public static ConsentManager instance;
    public final ConsentInformation consentInformation;

    public ConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static void notifyConsentGatheringComplete(ConsentGatheringListener consentGatheringListener, FormError formError) {
        consentGatheringListener.onConsentGatheringComplete(formError);
    }

    public final void requestConsent(final Activity activity, String str, final ConsentGatheringListener consentGatheringListener) {
        // Every request is sent with tagForUnderAgeOfConsent false, with or without a sync ID.
        ConsentRequestParameters.Builder tagForUnderAgeOfConsent = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false);
        // Empty or all-zero IDs add no sync ID and skip the hash log.
        if (!TextUtils.isEmpty(str) && !"00000000-0000-0000-0000-000000000000".equals(str)) {
            byte[] bytes = str.getBytes();
            String str2 = "";
            if (bytes != null) {
                try {
                    MessageDigest instance = MessageDigest.getInstance("MD5");
                    instance.update(bytes);
                    // BigInteger(1, ...) reads the 16-byte digest as positive, and %032x pads it
                    // with leading zeros. A digest starting with byte 0x0a therefore still gives
                    // 32 hex chars beginning "0a", not 31.
                    str2 = String.format(Locale.US, "%032x", new BigInteger(1, instance.digest()));
                } catch (NoSuchAlgorithmException e) {
                    // If MD5 is unavailable, str2 stays empty: no sync ID is set, but the log line
                    // below still runs.
                    LogUtil.logVerbose("Utils", " MD5 algorithm not found");
                }
            }
            if (!TextUtils.isEmpty(str2)) {
                tagForUnderAgeOfConsent.setConsentSyncId(str2);
            }
            String[] strArr = {"[consentSyncIdMD5] ", str2};
            // Joins the prefix and the hash and logs them through logChunked when LogUtil.level is
            // at least 3.
            if (LogUtil.level >= 3) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < 2; i++) {
                    stringBuffer.append(strArr[i]);
                }
                LogUtil.logChunked("COLUMBUS-AD-SDK-" + "AdsConsentManager", stringBuffer.toString(), 3);
            }
        }
        // The success path goes on to the form step; the failure path completes the listener with
        // the update error.
        this.consentInformation.requestConsentInfoUpdate(activity, tagForUnderAgeOfConsent.build(), new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
            public final void onConsentInfoUpdateSuccess() {
                ConsentManager.this.onConsentInfoUpdated(activity, consentGatheringListener);
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
            public final void onConsentInfoUpdateFailure(FormError formError) {
                ConsentManager.notifyConsentGatheringComplete(consentGatheringListener, formError);
            }
        });
    }

    /**
     * With forms enabled, UMP calls the dismiss listener after the form closes, or at once when no
     * form is required; with forms off, the listener completes immediately with no error.
     */
    public static void showConsentFormIfRequired(Activity activity, final ConsentGatheringListener consentGatheringListener) {
        if (showConsentForm) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
                public final void onConsentFormDismissed(FormError formError) {
                    consentGatheringListener.onConsentGatheringComplete(formError);
                }
            });
        } else {
            consentGatheringListener.onConsentGatheringComplete(null);
        }
    }

    /**
     * The first call fixes the application context; later calls return that same instance whatever
     * context is passed.
     */
    public static ConsentManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null!");
        }
        if (instance == null) {
            instance = new ConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void onConsentInfoUpdated(Activity activity, ConsentGatheringListener consentGatheringListener) {
        showConsentFormIfRequired(activity, consentGatheringListener);
    }
}
