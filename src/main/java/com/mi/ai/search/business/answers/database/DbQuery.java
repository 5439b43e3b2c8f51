/*
 * Runs one of four statements against the SQLiteConnection passed to invoke, chosen by kind and
 * parameterized by text and number. Kind 0 tests whether a session row exists in ai_answers, kind
 * 1 deletes it, kind 2 searches the settings table by title, and any other kind hands text, number
 * and the connection to IntentItemDao_Impl.queryClickCountBySourceTx. Statements are closed in
 * finally blocks, and failures leave invoke unwrapped through rethrow.
 */
package com.mi.ai.search.business.answers.database;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import com.mi.selletec.settings.bean.SettingsBean;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.IntentItemDao_Impl;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * One query function for several statements chosen by kind, with text and number bound as the statement
 * parameters.
 */
public final class DbQuery implements Function1 {
    /**
     * Chooses the statement: 0 count, 1 delete, 2 settings search, anything else the click-count
     * query.
     */
    public final int kind;
    public final String text;
    /**
     * Bound as the index for kinds 0 and 1, as the row limit for kind 2, and passed through for
     * other kinds.
     */
    public final int number;

    /**
     * Argument order is (text, number, kind), which differs from the field order.
     */
    public DbQuery(String string, int n, int n2) {
        this.kind = n2;
        this.text = string;
        this.number = n;
    }

    @Override
    public final Object invoke(Object sqLiteDatabase) {
        try {
            switch (this.kind) {
                case 0: {
                    int n = this.number;
                    SQLiteStatement sqLiteStatement = ((SQLiteConnection) sqLiteDatabase).prepare("SELECT COUNT(*) FROM ai_answers where sessionId = ? AND `index` = ?");
                    String string = this.text;
                    boolean bl = true;
                    try {
                        sqLiteStatement.bindText(1, string);
                        sqLiteStatement.bindLong(2, n);
                        // Returns Boolean true when the count is nonzero and false when it is zero
                        // or no row comes back; for example a session with 3 rows at that index
                        // gives true.
                        return sqLiteStatement.step() ? (int) sqLiteStatement.getLong(0) == 0 ? false : bl : false;
                    }
                    finally {
                        sqLiteStatement.close();
                    }
                }
                case 1: {
                    int n = this.number;
                    // Removes every row for that session and index; a missing row is not an error,
                    // and null is returned either way.
                    SQLiteStatement sqLiteStatement = ((SQLiteConnection) sqLiteDatabase).prepare("DELETE FROM ai_answers where sessionId = ? AND `index` = ?");
                    String string = this.text;
                    try {
                        sqLiteStatement.bindText(1, string);
                        sqLiteStatement.bindLong(2, n);
                        sqLiteStatement.step();
                    }
                    finally {
                        sqLiteStatement.close();
                    }
                    return null;
                }
                case 2: {
                    int n = this.number;
                    // Titles containing the text match, and titles that start with it sort first;
                    // for text "wi", "Wi-Fi" ranks ahead of "Show Wi-Fi", and number 1 returns
                    // only "Wi-Fi".
                    SQLiteStatement sqLiteStatement = ((SQLiteConnection) sqLiteDatabase).prepare("SELECT * FROM settings WHERE title LIKE '%' || ? || '%' ORDER BY CASE WHEN title LIKE ? || '%' THEN 0 ELSE 1 END limit 0, ?");
                    String string = this.text;
                    ArrayList<SettingsBean> list;
                    try {
                        // A null text binds SQL NULL, which makes both LIKE tests NULL, so the
                        // search returns an empty list.
                        if (string == null) {
                            sqLiteStatement.bindNull(1);
                        } else {
                            sqLiteStatement.bindText(1, string);
                        }
                        if (string == null) {
                            sqLiteStatement.bindNull(2);
                        } else {
                            sqLiteStatement.bindText(2, string);
                        }
                        sqLiteStatement.bindLong(3, n);
                        int n5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "id");
                        int n6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "title");
                        int n7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "path");
                        int n8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "resource");
                        int n9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "intent");
                        list = new ArrayList<>();
                        while (sqLiteStatement.step()) {
                            String string2 = sqLiteStatement.isNull(n6) ? null : sqLiteStatement.getText(n6);
                            String string3 = sqLiteStatement.isNull(n7) ? null : sqLiteStatement.getText(n7);
                            String string4 = sqLiteStatement.isNull(n8) ? null : sqLiteStatement.getText(n8);
                            String string5 = sqLiteStatement.isNull(n9) ? null : sqLiteStatement.getText(n9);
                            SettingsBean bean = new SettingsBean(string2, string3, string4, string5);
                            // The id is not a constructor argument, so it is set on each bean
                            // after it is built.
                            bean.id = (int) sqLiteStatement.getLong(n5);
                            list.add(bean);
                        }
                    }
                    finally {
                        sqLiteStatement.close();
                    }
                    return list;
                }
                default: {
                    SQLiteConnection sqLiteDatabase2 = (SQLiteConnection) sqLiteDatabase;
                    // The connection is passed through unchanged, so that query runs on the same
                    // connection as the caller's transaction.
                    return IntentItemDao_Impl.queryClickCountBySourceTx(this.text, this.number, sqLiteDatabase2);
                }
            }
        }
        catch (Throwable throwable) {
            // Casts, bind calls and the delegated query all leave through here with their original
            // throwable.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
