package p.haeg.adapters;

import static org.junit.Assert.assertEquals;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.core.POBBidEvent;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import sg.bigo.ads.api.InterstitialAd;

import com.mi.globalminusscreen.AppTestRunner;

/** A loaded full-screen ad reports the creative id its network gave, not its markup. */
@RunWith(AppTestRunner.class)
public class AdCreativeIdTest {

    private final EventBus eventBus = new EventBus(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));

    @Test
    public void bigoInterstitialReportsTheAdsCreativeId() throws Exception {
        InterstitialAd ad = () -> "bigo-crid-7";
        AdNetworkConfig4 config = new AdNetworkConfig4(new JSONObject(
                "{\"interstitial\":{\"v_data\":{\"md\":2,\"key\":\"vast\"},\"data\":{\"md\":2,\"key\":\"html\",\"reg\":\"html\"}}}"),
                "interstitial");
        BigoAdLoader loader = new BigoAdLoader(ad, null, AdFormat.INTERSTITIAL,
                new AdInfo2(AdSdk.MAX, ad, AdFormat.INTERSTITIAL),
                new BigoAdDataLoader(AdFormat.INTERSTITIAL, config,
                        new BigoRefIdParams(AdObjectType.BIGO_INTERSTITIAL_VAST_DATA, AdObjectType.BIGO_INTERSTITIAL_MRAID_DATA)),
                eventBus);

        loader.onAdLoaded(null);

        assertEquals("bigo-crid-7", loader.getCreativeId());
    }

    @Test
    public void openWrapVideoInterstitialReportsTheBidsCreativeId() {
        POBBid bid = new POBBid("pob-crid-9", "pubmatic", true, 1.5, "<VAST version=\"3.0\"><Ad id=\"1\"/></VAST>");
        POBBidEvent ad = () -> bid;
        OpenWrapDfpAdAdapter adapter = new OpenWrapDfpAdAdapter(ad, null, AdFormat.INTERSTITIAL,
                new AdInfo2(AdSdk.MAX, ad, AdFormat.INTERSTITIAL), new PubMaticBidData(AdFormat.INTERSTITIAL), eventBus);

        adapter.onAdLoaded(null);

        assertEquals("pob-crid-9", adapter.getCreativeId());
    }
}
