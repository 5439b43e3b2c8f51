// Stand-in for Mintegral's MBInterstitialHandler (its older interstitial handler, told apart by type only).
package com.mbridge.msdk.out;

public class MBInterstitialHandler {
}
