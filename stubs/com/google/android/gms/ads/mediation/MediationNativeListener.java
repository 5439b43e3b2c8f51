// Stand-in for the Google Mobile Ads SDK's MediationNativeListener: the older native mediation listener (a type only; no member is called).
package com.google.android.gms.ads.mediation;

public interface MediationNativeListener {
}
