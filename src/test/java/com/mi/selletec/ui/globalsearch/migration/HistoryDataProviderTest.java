package com.mi.selletec.ui.globalsearch.migration;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mi.globalminusscreen.AppTestRunner;

/** The provider that hands the search history to a trusted app migrating it. */
@RunWith(AppTestRunner.class)
public class HistoryDataProviderTest {

    @Test
    public void limitParameterBoundsTheSortedHistory() {
        HistoryDataProvider provider = Robolectric.buildContentProvider(HistoryDataProvider.class).create().get();
        SQLiteDatabase db = provider.getDatabaseHelper().getWritableDatabase();
        db.execSQL("INSERT INTO history_info (keyword, time) VALUES ('old', 1), ('new', 2)");

        Cursor cursor = provider.query(Uri.parse("content://history?limit=1"), new String[] {"keyword"}, null, null,
                "time DESC");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("new", cursor.getString(0));
        cursor.close();
        db.close();
    }
}
