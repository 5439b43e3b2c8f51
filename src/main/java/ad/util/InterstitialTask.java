/*
 * Runnable that pairs an rd_2 with an AdManagerInterstitialAd and, on run, calls rd_2's static d
 * for key 0 or its static g for any other key.
 */
package ad.util;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import p.haeg.adapters.rd_2;

public final class InterstitialTask implements Runnable{
    public final int key;
    public final AdManagerInterstitialAd ad;
    public final rd_2 adapter;

    public InterstitialTask(rd_2 interstitialAdapter, AdManagerInterstitialAd interstitialAd, int key){
        this.key = key;
        this.adapter = interstitialAdapter;
        ad = interstitialAd;
    }

    @Override
    public final void run() {
        if (key==0){
            rd_2.d(adapter, ad);
        }else {
            rd_2.g(adapter, ad);
        }

    }
}
