// Stand-in for InMobi's InMobiInterstitial; no ads are served, it only keeps its listener.
package com.inmobi.ads;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private InterstitialAdEventListener listener;

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }
}
