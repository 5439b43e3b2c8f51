package p.haeg.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The field walk that the ad-quality adapters search ad objects with, and its lookup cache. */
public class ReflectionUtilsTest {

    /** An ad object of a network: the field that the lookup reads. */
    static class Ad {
        Object view;

        Ad(Object view) {
            this.view = view;
        }
    }

    @Before
    public void forget() {
        ReflectionUtils.reset();
    }

    @Test
    public void keyedLookupIsRememberedForTheSameSourceUntilReset() {
        Ad ad = new Ad("first");
        assertEquals("first", ReflectionUtils.findObject(AdObjectType.ADMOB_BANNER_CID, String.class, ad, 0));
        ad.view = "second";
        assertEquals("first", ReflectionUtils.findObject(AdObjectType.ADMOB_BANNER_CID, String.class, ad, 0));
        ReflectionUtils.reset();
        assertEquals("second", ReflectionUtils.findObject(AdObjectType.ADMOB_BANNER_CID, String.class, ad, 0));
    }

    @Test
    public void uncacheableLookupSearchesAgainEachTime() {
        Ad ad = new Ad("first");
        assertEquals("first", ReflectionUtils.findObject(AdObjectType.UNCACHEABLE, String.class, ad, 0));
        ad.view = "second";
        assertEquals("second", ReflectionUtils.findObject(AdObjectType.UNCACHEABLE, String.class, ad, 0));
    }

    @Test
    public void missingOrNegativeDepthSearchesTheSourcesOwnFieldsOnly() {
        Ad ad = new Ad(new Ad("nested"));
        assertNull(ReflectionUtils.findInstance(String.class, ad, null));
        assertNull(ReflectionUtils.findInstance(String.class, ad, -1));
        assertEquals("nested", ReflectionUtils.findInstance(String.class, ad, 1));
    }

    @Test
    public void containersAreWalkedButOtherFrameworkObjectsAreNot() {
        Ad inList = new Ad(List.of(Collections.singletonMap("key", "in a map")));
        assertEquals(List.of("in a map"), ReflectionUtils.findAll(String.class, inList, 2));
        Ad inPair = new Ad(new android.util.Pair<>("hidden", "too"));
        assertEquals(List.of(), ReflectionUtils.findAll(String.class, inPair, 5));
    }

    /** The player muters' lookup (AudioTrackPlayerAdapter) passes the player config's deep-search flag. */
    @Test
    public void deepSearchWalksIntoFrameworkObjects() {
        Ad inPair = new Ad(new android.util.Pair<>("in a pair", null));
        assertNull(ReflectionUtils.findObject(AdObjectType.UNCACHEABLE, String.class, inPair, 1, false));
        assertEquals("in a pair", ReflectionUtils.findObject(AdObjectType.UNCACHEABLE, String.class, inPair, 1, true));
    }
}
