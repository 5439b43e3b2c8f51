package p.haeg.adapters;

import static org.junit.Assert.assertEquals;

import com.adsbynimbus.request.BidResponse;
import com.adsbynimbus.request.NimbusResponse;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.mi.globalminusscreen.AppTestRunner;

/** A Nimbus bid's markup and creative id reach the verification through the in-app bidding ad. */
@RunWith(AppTestRunner.class)
public class NimbusInAppBiddingTest {

    /** The publisher's bidding hook: hands out whatever Nimbus bid won last. */
    static class Bidding implements InAppBidding {
        NimbusResponse response;

        @Override
        public Object getAmazonObject(AdFormat adFormat, String mediationAdUnitId) {
            return null;
        }

        @Override
        public Object getNimbusObject(AdFormat adFormat, String mediationAdUnitId) {
            return response;
        }

        @Override
        public Object getPrebidObject(AdFormat adFormat, String mediationAdUnitId) {
            return null;
        }
    }

    @Test
    public void aBidLoadedAfterResetReportsItsOwnMarkupAndCreativeId() {
        Bidding bidding = new Bidding();
        AdInfo2 adInfo = new AdInfo2(AdSdk.NIMBUS, new Object(), AdFormat.BANNER);
        adInfo.setAdUnitId("unit-1");
        AdNetworkParams params = new AdNetworkParams(null, adInfo, null,
                new EventBus(CoroutineScopeHolder.INSTANCE.getScope()), null, bidding);
        NimbusInAppBidding ad = new NimbusInAppBidding(bidding, new NimbusBidAdapter(params), null, null, null);

        bidding.response = new NimbusResponse(new BidResponse("static", "a1", 120, "<div>first</div>", "nimbus", "c1"));
        ad.onAdLoaded(null);
        assertEquals("<div>first</div>", ad.getAdMarkup());
        ad.reset();

        bidding.response = new NimbusResponse(new BidResponse("static", "a2", 90, "<div>second</div>", "nimbus", "c2"));
        ad.onAdLoaded(null);
        assertEquals("<div>second</div>", ad.getAdMarkup());
        assertEquals("c2", ad.getMarkup(null));
    }
}
