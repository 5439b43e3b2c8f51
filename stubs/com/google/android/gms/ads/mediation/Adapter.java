// Stand-in for the Google Mobile Ads SDK's base of a mediation adapter (looked for by class only).
package com.google.android.gms.ads.mediation;

public abstract class Adapter {
}
