package com.mi.globalminusscreen.service.globalsearch;

import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.mi.globalminusscreen.AppTestRunner;
import com.mi.globalminusscreen.service.WidgetTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The system search's widget suggestions: the manifest's provider answers no cursor before the privacy terms are
 * agreed or while offline (a search itself asks the picker server, which the host has not).
 */
@RunWith(AppTestRunner.class)
public class GlobalSearchProviderTest {

    private static final Uri SUGGEST = Uri.parse("content://com.mi.globalminusscreen.GlobalSearchProvider/search_suggest_query");

    @Test
    public void noSuggestionsBeforeConsentOrOffline() {
        assertNull(RuntimeEnvironment.getApplication().getContentResolver().query(SUGGEST, null, null, new String[] {"clock"}, null));

        WidgetTestHost.agreePrivacy();
        assertNull(RuntimeEnvironment.getApplication().getContentResolver().query(SUGGEST, null, null, new String[] {"clock"}, null));
    }
}
