// Stand-in for the Google Mobile Ads SDK's MediationAdCallback: the base of a mediation ad's callbacks (a type only; no member is called).
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
}
