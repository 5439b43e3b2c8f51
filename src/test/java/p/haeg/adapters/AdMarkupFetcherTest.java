package p.haeg.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** How the ad-quality adapters find an ad's markup text and SDK versions by reflection. */
public class AdMarkupFetcherTest {

    /** An ad object of a network: its markup sits in a field, or in the object that a field holds. */
    static class Ad {
        Object markup;

        Ad(Object markup) {
            this.markup = markup;
        }
    }

    /** An SDK class with its version in a static field. */
    static class Sdk {
        static final String VERSION = "7.1.0";
    }

    @Before
    public void forget() {
        AdMarkupFetcher.reset();
    }

    @Test
    public void fetchFindsTheFirstStringWithTheKeyWithinTheDepth() {
        Ad inner = new Ad("<html>ad</html>");
        Ad ad = new Ad(inner);
        assertNull(AdMarkupFetcher.fetch(null, ad, "<html>", 1));
        AdapterWrapper<String> found = AdMarkupFetcher.fetch(null, ad, "<html>", 2);
        assertEquals("<html>ad</html>", found.getValue());
        assertSame(inner, found.getOwner());
        assertNull(AdMarkupFetcher.fetch(null, new Ad("no markup"), "<html>", 1));
    }

    @Test
    public void markupIsRememberedPerTypeAndAdButNotForUncacheable() {
        Ad ad = new Ad("<vast>1</vast>");
        assertEquals("<vast>1</vast>", AdMarkupFetcher.fetch(AdObjectType.ADMOB_BANNER_CID, ad, "<vast>", 1).getValue());
        assertEquals("<vast>1</vast>", AdMarkupFetcher.fetch(AdObjectType.UNCACHEABLE, ad, "<vast>", 1).getValue());
        ad.markup = "<vast>2</vast>";
        assertEquals("<vast>1</vast>", AdMarkupFetcher.fetch(AdObjectType.ADMOB_BANNER_CID, ad, "<vast>", 1).getValue());
        assertEquals("<vast>2</vast>", AdMarkupFetcher.fetch(AdObjectType.UNCACHEABLE, ad, "<vast>", 1).getValue());
    }

    @Test
    public void everyMatchAtLeastMinLengthLongInTheOrderFound() {
        Ad ad = new Ad(Arrays.asList("id=1", "id=12345", "other", "id=67890"));
        List<AdapterWrapper<String>> found = AdMarkupFetcher.getStringOrEmpty(null, ad, "id=", 5, 2);
        assertEquals(2, found.size());
        assertEquals("id=12345", found.get(0).getValue());
        assertEquals("id=67890", found.get(1).getValue());
    }

    @Test
    public void versionIsTheTextOfTheClasssStaticField() {
        assertEquals("7.1.0", AdMarkupFetcher.getVersionField(Sdk.class, "VERSION"));
        assertNull(AdMarkupFetcher.getVersionField(Sdk.class, "MISSING"));
    }
}
