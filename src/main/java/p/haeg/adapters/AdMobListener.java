package p.haeg.adapters;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

/**
 * Installed on the AdView in place of the publisher's listener. Each callback first reaches the
 * SDK base class, then the saved banner.adListener when there is one.
 */
public class AdMobListener extends com.google.android.gms.ads.AdListener {

    private final AdMobBannerAd banner;

    public AdMobListener(AdMobBannerAd banner) {
        this.banner = banner;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (banner.adListener != null) {
            banner.adListener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Close handling is posted rather than run inline.
        ClassAvailability.post(() -> runCloseAd(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (banner.adListener != null) {
            banner.adListener.onAdFailedToLoad(loadAdError);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (banner.adListener != null) {
            banner.adListener.onAdImpression();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        banner.reload();
        // onAdLoaded is not forwarded here. onAdReceived forwards it after attaching, or at once
        // when the view is gone.
        banner.onAdReceived(null);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        if (banner.adNetwork != null) {
            banner.adNetwork.load(null);
        }
        if (banner.adListener != null) {
            banner.adListener.onAdOpened();
            // onPostShow runs only when a publisher listener exists; closeAd treats
            // onCleanup the same way.
            banner.onPostShow();
        }
    }

    private static void runCloseAd(AdMobListener adMobListener) {
        adMobListener.closeAd();
    }

    private void closeAd() {
        if (banner.adNetwork != null) {
            banner.adNetwork.onStop();
        }
        // reload also runs on close, whether or not a publisher listener exists.
        banner.reload();
        if (banner.adListener != null) {
            banner.adListener.onAdClosed();
            banner.onCleanup();
        }
    }
}
