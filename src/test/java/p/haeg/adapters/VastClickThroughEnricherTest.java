package p.haeg.adapters;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The native ad's landing page becomes the click-through of its video's VAST. */
public class VastClickThroughEnricherTest {

    @Test
    public void clickThroughGoesIntoTheFirstVideoClicksAndTheRestOfTheVastStays() throws Exception {
        String creative1 = "<Creative><Linear><VideoClicks><ClickTracking>t1</ClickTracking>";
        String rest = "</VideoClicks><MediaFiles>m1</MediaFiles></Linear></Creative>"
                + "<Creative><Linear><VideoClicks><ClickTracking>t2</ClickTracking></VideoClicks>"
                + "<MediaFiles>m2</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        JSONObject video = new JSONObject().put("vasttag", "<VAST><Ad><InLine><Creatives>" + creative1 + rest);
        JSONObject nativeAd = new JSONObject()
                .put("link", new JSONObject().put("url", "https://example.com/landing"))
                .put("assets", new JSONArray().put(new JSONObject().put("video", video)));
        JSONObject response = new JSONObject().put("ah_meta_data", new JSONObject().put("native", nativeAd));

        new VastClickThroughEnricher().injectClickThrough(response);

        assertEquals("<VAST><Ad><InLine><Creatives>" + creative1
                + "<ClickThrough><![CDATA[https://example.com/landing]]></ClickThrough>" + rest,
                video.getString("vasttag"));
    }
}
