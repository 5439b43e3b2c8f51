package com.mi.selletec.ui.globalsearch.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mi.globalminusscreen.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** The provider that hands the search's preferences to a trusted app migrating them. */
@RunWith(AppTestRunner.class)
public class PreferenceDataProviderTest {

    private static final Uri URI = Uri.parse("content://preferences");
    private PreferenceDataProvider provider;

    @Before
    public void storePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        context.createDeviceProtectedStorageContext().getSharedPreferences("brower_branch_pref", Context.MODE_PRIVATE)
                .edit().putString("engine", "web").putInt("count", 3).putStringSet("tabs", Set.of("news")).commit();
        provider = Robolectric.buildContentProvider(PreferenceDataProvider.class).create().get();
    }

    /** Each row as name to "type value". */
    private static Map<String, String> rows(Cursor cursor) {
        Map<String, String> rows = new HashMap<>();
        while (cursor.moveToNext()) {
            rows.put(cursor.getString(1), cursor.getString(0) + " " + cursor.getString(2));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void withoutSelectionEveryPreferenceIsARowOfTypeNameAndValue() {
        Map<String, String> rows = rows(provider.query(URI, null, null, null, null));
        assertEquals(3, rows.size());
        assertEquals("java.lang.String web", rows.get("engine"));
        assertEquals("java.lang.Integer 3", rows.get("count"));
        assertTrue(rows.get("tabs").endsWith("Set [\"news\"]"));
    }

    @Test
    public void selectionReturnsOnlyTheKnownNamesOfItsArguments() {
        Map<String, String> rows = rows(provider.query(URI, null, "name=?", new String[] {"count", "missing", ""}, null));
        assertEquals(Map.of("count", "java.lang.Integer 3"), rows);
        assertTrue(rows(provider.query(URI, null, "name=?", null, null)).isEmpty());
    }

    @Test
    public void callerOfAnotherUntrustedAppGetsNothing() {
        ShadowBinder.setCallingUid(Process.myUid() + 1);
        assertNull(provider.query(URI, null, null, null, null));
    }
}
