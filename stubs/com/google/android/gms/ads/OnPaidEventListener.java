// Stand-in for the Google Mobile Ads SDK's listener of paid ad events (no ads are served here).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
