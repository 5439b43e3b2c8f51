package io.branch.search.internal.multiprocess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The Branch search provider, queried by the search client with content URIs of its authority. The search itself
 * needs the Branch SDK started and synced (a server); before that, the provider answers with an error cursor.
 */
@RunWith(AppTestRunner.class)
public class BncContentProviderTest {

    @Test
    public void queriesBeforeTheSdkIsReadyGiveAnErrorRowAndUnknownPathsThrow() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        String base = "content://" + context.getPackageName() + ".BranchSearch/";

        try (Cursor cursor = resolver.query(Uri.parse(base + "COMPOSITE_SEARCH?q=maps"), null, null, null, null)) {
            assertArrayEquals(new String[] {"error"}, cursor.getColumnNames());
            assertEquals(1, cursor.getCount());
        }
        // an autosuggest waits for the Branch SDK, which has not started: an error row, once the wait is over
        try (Cursor cursor = resolver.query(Uri.parse(base + "AUTOSUGGEST?q=maps"), null, null, null, null)) {
            assertArrayEquals(new String[] {"error"}, cursor.getColumnNames());
            assertEquals(1, cursor.getCount());
        }
        try {
            resolver.query(Uri.parse(base + "NO_SUCH_PATH"), null, null, null, null);
            fail("an unknown path must not be answered");
        } catch (IllegalStateException expected) {
        }
    }
}
