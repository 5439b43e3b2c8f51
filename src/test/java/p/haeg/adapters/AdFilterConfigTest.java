package p.haeg.adapters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mi.globalminusscreen.AppTestRunner;
import com.mibefen.sdk.engine.MibeFen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The advertiser filter's cached config, with the filter turned on in the block list's settings. */
@RunWith(AppTestRunner.class)
public class AdFilterConfigTest {

    @After
    public void forgetSettings() {
        SdkConfigHolder.INSTANCE.getBlockListConfig().onConfigReceived("{}");
    }

    /** A filter fetched two days ago is stale; one fetched just now is not. */
    @Test
    public void aFilterFetchedLongerAgoThanTheIntervalIsStale() {
        MibeFen.setContext(RuntimeEnvironment.getApplication());
        SdkConfigHolder.INSTANCE.getBlockListConfig()
                .onConfigReceived("{\"sdk_settings\":{\"ff\":{\"advf\":{\"e\":true}}}}");
        AdFilterConfig config = new AdFilterConfig();

        PreferenceStore.getInstance().putLong("adv_filter_LastTimeRequest", System.currentTimeMillis() - 2 * 86_400_000L);
        assertTrue(config.isStale());

        PreferenceStore.getInstance().putLong("adv_filter_LastTimeRequest", System.currentTimeMillis());
        assertFalse(config.isStale());
    }
}
