// Stand-in for Mintegral's MBBidInterstitialVideoHandler (bidding interstitial handler, looked up by type only).
package com.mbridge.msdk.interstitialvideo.out;

public class MBBidInterstitialVideoHandler {
}
