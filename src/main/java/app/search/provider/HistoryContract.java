/*
 * Defines the search-history content URI and builds a History from the cursor's columns _id,
 * keyword and time.
 */
package app.search.provider;

import android.database.Cursor;
import android.net.Uri;

import com.mi.selletec.ui.globalsearch.zeroPage.history.History;

public abstract class HistoryContract {
    public static final Uri HISTORY_URI = Uri.parse("content://com.mi.globalminusscreen.search.history");

    /**
     * Reads the current row, so the cursor must already be positioned on a row.
     */
    public static History fromCursor(Cursor cursor) {
        return new History(
                cursor.getInt(cursor.getColumnIndex("_id")),
                cursor.getString(cursor.getColumnIndex("keyword")),
                cursor.getLong(cursor.getColumnIndex("time"))
        );
    }
}
