package p.haeg.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.yandex.mobile.ads.banner.BannerAdView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.mi.globalminusscreen.AppTestRunner;

/** What the ad-quality SDK takes from a Yandex banner: the native ad's fields or the HTML markup. */
@RunWith(AppTestRunner.class)
public class YandexBannerAdHolderTest {

    /** A banner view of the SDK: the ad response it got sits in a field. */
    static class Banner extends BannerAdView {
        final String response;

        Banner(Context context, String response) {
            super(context);
            this.response = response;
        }
    }

    @Before
    public void forget() {
        AdMarkupFetcher.reset();
    }

    @Test
    public void aNativeBannerWhoseMediaIsPlainMarkupGivesItsFields() throws Exception {
        BannerConfig2 config = new BannerConfig2(new JSONObject(
                "{\"banner\":{\"in_data\":{\"key\":\"\\\"native\\\"\",\"md\":1},\"data\":{\"key\":\"<html\",\"md\":1}}}"));
        String response = "{\"native\":{\"ads\":[{\"assets\":["
                + "{\"name\":\"title\",\"value\":\"Fresh bread\"},"
                + "{\"name\":\"media\",\"value\":{\"media\":{\"html\":\"<p>Fresh bread</p>\"}}}],"
                + "\"link\":{\"url\":\"https://example.com/bread\"}}]}}";
        YandexBannerAdHolder holder = new YandexBannerAdHolder(config);

        holder.setAdRef(new WeakReference<>(new Banner(RuntimeEnvironment.getApplication(), response)));

        assertFalse(holder.isHtml());
        JSONObject data = (JSONObject) holder.getData();
        assertEquals("Fresh bread", data.getString("title"));
        assertEquals("https://example.com/bread", data.getString("landing_page"));
    }
}
