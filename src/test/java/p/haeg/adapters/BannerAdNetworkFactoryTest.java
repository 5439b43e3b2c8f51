package p.haeg.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mi.globalminusscreen.AppTestRunner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A Vungle banner taken up by the ad-quality SDK: the adapter built for it and the ids it reports. */
@RunWith(AppTestRunner.class)
public class BannerAdNetworkFactoryTest {

    /** A native banner of the SDK, as its listener hands it over once loaded. */
    static class Banner extends NativeAd {
        @Override
        public String getCreativeId() {
            return "cr-42";
        }

        @Override
        public String getAdTitle() {
            return "Fresh bread";
        }

        @Override
        public String getAdBodyText() {
            return "Baked this morning";
        }

        @Override
        public String getAdCallToActionText() {
            return "Order";
        }

        @Override
        public Double getAdStarRating() {
            return 4.5;
        }

        @Override
        public String getAdSponsoredText() {
            return "Bakery";
        }
    }

    /** The banner's adapter reads the ad itself and reports its creative id. */
    @Test
    public void aNativeBannerReportsItsCreativeId() {
        Banner banner = new Banner();
        AdNetworkParams params = new AdNetworkParams(null, new AdInfo2(AdSdk.VUNGLE, banner, AdFormat.BANNER),
                banner, new EventBus(CoroutineScopeHolder.INSTANCE.getScope()), null, null);

        VerifiedAd adapter = new BannerAdapter3(params).getAdAdapter();

        assertSame(banner, params.getAdView());
        AdInfo3 ad = ((BaseAdapter2) adapter).adInstance;
        assertEquals("cr-42", ad.getCreativeId());
        adapter.release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A full-screen ad's adapter, built by the interstitial and the rewarded factory, also reads the ad. */
    @Test
    public void interstitialAndRewardedAdsReportTheirCreativeIds() {
        BaseAd ad = new BaseAd() {
            @Override
            public String getCreativeId() {
                return "cr-7";
            }
        };
        AdNetworkParams interstitial = new AdNetworkParams(null, new AdInfo2(AdSdk.VUNGLE, ad, AdFormat.INTERSTITIAL),
                ad, new EventBus(CoroutineScopeHolder.INSTANCE.getScope()), null, null);
        AdNetworkParams rewarded = new AdNetworkParams(null, new AdInfo2(AdSdk.VUNGLE, ad, AdFormat.REWARDED),
                ad, new EventBus(CoroutineScopeHolder.INSTANCE.getScope()), null, null);

        VerifiedAd interstitialAdapter = new VungleInterstitialAdapter2(interstitial).getAdAdapter();
        VerifiedAd rewardedAdapter = new IronSourceAdapter(rewarded).getAdAdapter();

        assertEquals("cr-7", ((BaseAdController) interstitialAdapter).adController.getCreativeId());
        assertEquals("cr-7", ((BaseAdController) rewardedAdapter).adController.getCreativeId());
        interstitialAdapter.release();
        rewardedAdapter.release();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
