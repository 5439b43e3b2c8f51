package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import static org.junit.Assert.assertEquals;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.driver.AndroidSQLiteDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mi.globalminusscreen.AppTestRunner;

/**
 * The search ranking's expiry sweep (SearchItemDao.deleteExpired), run on an in-memory database.
 * Its Room database class is not built yet, so the statement is run on a plain connection.
 */
@RunWith(AppTestRunner.class)
public class SearchItemDaoExpiryTest {

    @Test
    public void aRowOlderInEitherTimeIsDroppedAndOneAtTheLimitIsKept() {
        SQLiteConnection db = new AndroidSQLiteDriver().open(":memory:");
        SQLite.execSQL(db, "CREATE TABLE search_items (uniqueId TEXT, clickTime INTEGER, exposureTime INTEGER)");
        SQLite.execSQL(db, "INSERT INTO search_items VALUES ('fresh', 1000, 2000), ('oldClick', 500, 2000),"
                + " ('oldExposure', 2000, 999)");

        SearchItemDao_Impl.deleteExpiredTask(1000, db);

        List<String> left = new ArrayList<>();
        SQLiteStatement rows = db.prepare("SELECT uniqueId FROM search_items");
        while (rows.step()) {
            left.add(rows.getText(0));
        }
        rows.close();
        db.close();
        assertEquals(List.of("fresh"), left);
    }
}
