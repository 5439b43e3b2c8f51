// Stand-in for the Google Mobile Ads SDK's MediationBannerAdapter: the older banner mediation adapter (a type only; no member is called).
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdapter extends MediationAdapter {
}
