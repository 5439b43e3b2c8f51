package io.branch.search.internal.multiprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.mi.globalminusscreen.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The user-agent provider that ProxyProviderClient queries: one row holding the WebView's user agent. */
@RunWith(AppTestRunner.class)
public class UserAgentProviderTest {

    @Test
    public void queryGivesTheUserAgentRow() {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".BranchUserAgentLoader");
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertFalse(TextUtils.isEmpty(cursor.getString(cursor.getColumnIndexOrThrow("user_agent"))));
        }
    }
}
