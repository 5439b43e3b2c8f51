// Stand-in for Google's User Messaging Platform ConsentForm: only its dismiss callback is used.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
