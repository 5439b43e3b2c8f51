package p.haeg.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

/** The key search that the ad markup parsers read a network's JSON with. */
public class JsonUtilsTest {

    @Test
    public void ownKeyFirstThenChildrenDepthFirstInKeyOrderThroughObjectsInArrays() throws Exception {
        JSONObject markup = new JSONObject("{\"seatbid\":[\"crid\",{\"bid\":{\"crid\":\"deep\"}}],"
                + "\"ext\":{\"crid\":\"later\"}}");
        assertEquals("deep", JsonUtilsKt.findValueByKey(markup, "crid"));
        markup.put("crid", "own");
        assertEquals("own", JsonUtilsKt.findValueByKey(markup, "crid"));
        assertNull(JsonUtilsKt.findValueByKey(markup, "adm"));
    }
}
