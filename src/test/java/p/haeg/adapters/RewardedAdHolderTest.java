package p.haeg.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The OpenWrap rewarded adapter's holder: the GAM ad's events reach the OpenWrap listener. */
public class RewardedAdHolderTest {

    @Test
    public void loadCallbackPassesTheGamEventsToTheOpenWrapListener() {
        List<String> heard = new ArrayList<>();
        POBRewardedAd pobAd = new POBRewardedAd();
        POBRewardedAd.POBRewardedAdListener listener = new POBRewardedAd.POBRewardedAdListener() {
            @Override
            public void onAdReceived(POBRewardedAd ad) {
                heard.add(ad == pobAd ? "received" : "other ad");
            }

            @Override
            public void onAdClosed(POBRewardedAd ad) {
                heard.add(ad == pobAd ? "closed" : "other ad");
            }
        };
        RewardedAd gamAd = new RewardedAd() {
            @Override
            public String getAdUnitId() {
                return "unit";
            }

            @Override
            public ResponseInfo getResponseInfo() {
                return null;
            }
        };
        RewardedAdHolder holder = new RewardedAdHolder(pobAd, gamAd, listener);

        holder.getLoadCallback().onAdLoaded(gamAd);
        gamAd.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        assertEquals(List.of("received", "closed"), heard);

        holder.clearRefs();
        assertNull(holder.getLoadCallback());
    }
}
