// Stand-in for the Google Mobile Ads SDK's adapter that runs a custom event (looked for by class only).
package com.google.android.gms.ads.mediation.customevent;

public final class CustomEventAdapter {
}
