package p.haeg.adapters;

import static org.junit.Assert.assertEquals;

import com.mibefen.sdk.engine.AdSdk;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.mi.globalminusscreen.AppTestRunner;

/** The Yandex rewarded adapter stands between the SDK and the app's load listener. */
@RunWith(AppTestRunner.class)
public class YandexRewardedAdapter2Test {

    @Test
    public void aLoadWithNoFillReachesTheAppsListener() {
        List<String> heard = new ArrayList<>();
        RewardedAdLoadListener appListener = new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(RewardedAd rewarded) {
                heard.add("loaded");
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                heard.add("failed " + error.getCode());
            }
        };
        YandexRewardedAdapter2 adapter = new YandexRewardedAdapter2(new MediationParams(AdSdk.YANDEX, null, appListener,
                null, null, null, null, null, null, null));

        adapter.getAdPayload().onAdFailedToLoad(new AdRequestError(4, "No fill", "R-M-1"));

        assertEquals(List.of("failed 4"), heard);
    }
}
