// Stand-in for the Google Mobile Ads SDK's MediationAdRequest: the older mediation ad request (a type only; no member is called).
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
