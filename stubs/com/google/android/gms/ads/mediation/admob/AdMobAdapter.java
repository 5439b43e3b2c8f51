// Stand-in for the Google Mobile Ads SDK's AdMobAdapter: the key under which a request's Google extras bundle is put (a type only).
package com.google.android.gms.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
