// Stand-in for Google's User Messaging Platform: no consent service here, so consent info never updates,
// no form is shown (each ends in a FormError) and ads may not be requested.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static final String UNAVAILABLE = "The consent service is not available.";
    private static ConsentInformation sConsentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (sConsentInformation == null) {
            sConsentInformation = new ConsentInformation() {
                @Override
                public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                        OnConsentInfoUpdateSuccessListener successListener,
                        OnConsentInfoUpdateFailureListener failureListener) {
                    failureListener.onConsentInfoUpdateFailure(
                            new FormError(FormError.ErrorCode.INTERNAL_ERROR, UNAVAILABLE));
                }

                @Override
                public boolean canRequestAds() {
                    return false;
                }

                @Override
                public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
                    return PrivacyOptionsRequirementStatus.UNKNOWN;
                }

                @Override
                public void reset() {
                }
            };
        }
        return sConsentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INTERNAL_ERROR, UNAVAILABLE));
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(new FormError(FormError.ErrorCode.INTERNAL_ERROR, UNAVAILABLE));
    }
}
