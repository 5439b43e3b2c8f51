// Stand-in for the Google Mobile Ads SDK's MediationExtrasReceiver: marks an adapter that takes an extras bundle (a type only).
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
