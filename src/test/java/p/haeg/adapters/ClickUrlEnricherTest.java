package p.haeg.adapters;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

import org.junit.Test;

/** The click URL enricher: each ad it is given is answered, its tag marked with the ad's redirect URL. */
public class ClickUrlEnricherTest {

    @Test
    public void anAdAfterOneWithNothingToEnrichIsAnsweredWithItsRedirectUrl() {
        ClickUrlEnricher enricher = new ClickUrlEnricher(false, Dispatchers.getUnconfined());
        List<AdParams> answered = new ArrayList<>();
        AdParams emptyAd = new AdParams(true);
        enricher.onResult(emptyAd, answered::add);

        AdParams ad = new AdParams(true);
        String tag = "<script>var ad = {\"redirectUrl\":\"https://ads.example/landing\"};</script>";
        ad.setTag(tag);
        enricher.onResult(ad, answered::add);

        assertEquals(List.of(emptyAd, ad), answered);
        assertEquals(tag + " <!-- sdkclickurl:https://ads.example/landing -->", ad.getTag());
    }
}
