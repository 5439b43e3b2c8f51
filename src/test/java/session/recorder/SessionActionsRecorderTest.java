package session.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;

/**
 * The news feed's recommendation session: clicks and exposures under its trace, sent with requests.
 * (Its Indonesian-locale rule compares the legacy code "in", which Java 17's Locale no longer gives.)
 */
@RunWith(AppTestRunner.class)
public class SessionActionsRecorderTest {

    private SessionActionsRecorder recorder;
    private JSONObject session;

    /** A session as the news tab starts it when a feed loads under trace t1. */
    @Before
    public void startSession() throws Exception {
        recorder = SessionActionsRecorder.getInstance();
        recorder.cache.remove("recommend_msn");
        recorder.ensureRecommendSession();
        session = (JSONObject) recorder.cache.get("recommend_msn");
        session.put("app", "INEWS").put("path", "feed").put("traceid", "t1").put("imeid", "imei");
    }

    @Test
    public void clicksUnderTheSessionsTraceMarkOneEntryPerItem() throws Exception {
        recorder.recordClick("t1", "s1");
        recorder.recordClick("t1", "s1");
        recorder.recordClick("t2", "s2");
        JSONArray actions = session.getJSONArray("page_actions");
        assertEquals(1, actions.length());
        assertEquals("s1", actions.getJSONObject(0).getString("stock_id"));
        assertEquals(1, actions.getJSONObject(0).getInt("is_clk"));
    }

    @Test
    public void exposureAndLaterClickShareTheItemsEntry() throws Exception {
        recorder.recordExposure("t1", "s1", 3, "news");
        recorder.recordClick("t1", "s1");
        JSONArray actions = session.getJSONArray("page_actions");
        assertEquals(1, actions.length());
        JSONObject entry = actions.getJSONObject(0);
        assertEquals(3, entry.getInt("position"));
        assertEquals("news", entry.getString("type"));
        assertEquals(1, entry.getInt("is_clk"));
    }

    @Test
    public void requestCarriesTheSessionOnlyOnceItHasPageActions() {
        assertNull(recorder.getRequestSession());
        recorder.recordClick("t1", "s1");
        assertSame(session, recorder.getRequestSession());
        assertTrue(session.has("c_t"));
    }
}
