package p.haeg.adapters;

import com.mibefen.sdk.engine.AdSdk;

/**
 * The Meson banner's ad handler: the banner wrapper that AdMobBannerAdapter's JSON banner builds, with no
 * data holder (no Meson markup reader stands), so the markup is not processed.
 */
public class MesonAdData extends AdMobBannerAdapter2 {

    public final MesonAdapter mesonAdapter;

    public MesonAdData(Object bannerView, AdInfo2 adInfo, MesonAdapter mesonAdapter) {
        super(bannerView, adInfo, true, null);
        this.mesonAdapter = mesonAdapter;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.MESON;
    }
}
