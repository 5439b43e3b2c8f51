// Stand-in for the Google Mobile Ads SDK's MediationAdapter: the base of the older mediation adapter interfaces (a type only; no member is called).
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
