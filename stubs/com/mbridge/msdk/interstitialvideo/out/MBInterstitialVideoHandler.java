// Stand-in for Mintegral's MBInterstitialVideoHandler; no ads are served, it only keeps its listener.
package com.mbridge.msdk.interstitialvideo.out;

public class MBInterstitialVideoHandler {
    private InterstitialVideoListener interstitialVideoListener;

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.interstitialVideoListener = listener;
    }
}
