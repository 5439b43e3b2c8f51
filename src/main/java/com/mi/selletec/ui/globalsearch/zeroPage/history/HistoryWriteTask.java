/*
 * Runs one history write against the Room database as a Kotlin function of a connection. Kind 0
 * looks up the latest row for the keyword. It then either inserts the given entry or copies its
 * time onto the stored row and updates that row. Each of those writes goes through a fresh task of
 * kind 1 or 2, run by DBUtil.performBlocking.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history;

import androidx.room.util.DBUtil;
import com.mi.ai.search.business.answers.database.DbQueryFunction;
import com.mi.selletec.settings.InsertStatementAdapter;
import com.mi.selletec.settings.UpdateDeleteAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

public final class HistoryWriteTask implements Function1 {
    public final int kind;
    public final HistoryDao_Impl dao;
    public final History history;

    public HistoryWriteTask(HistoryDao_Impl historyDao, History history, int kind) {
        this.kind = kind;
        this.dao = historyDao;
        this.history = history;
    }

    // kind 0: insert or refresh the entry for the keyword, 1: insert, other: update.
    private final Unit invokeImpl(SQLiteConnection sqliteDatabase) {
        // Case 0 ignores the connection passed in and reaches the database through the DAO, so
        // each nested step gets its own connection from performBlocking.
        switch (kind) {
            case 0: {
                HistoryDao_Impl historyDao = this.dao;
                History history = this.history;
                String keyword = history.getKeyword();
                if (keyword != null) {
                    DbQueryFunction query = new DbQueryFunction(keyword, 10);
                    HistoryDataBase_Impl database = (HistoryDataBase_Impl) historyDao.data;
                    // This lookup is read-only and runs outside a transaction, while each write
                    // below runs in its own write transaction, so the lookup and the write are
                    // separate steps.
                    History latestHistoryByKeyword = (History) DBUtil.performBlocking(database, true, false, query);
                    if (latestHistoryByKeyword == null) {
                        DBUtil.performBlocking(database, false, true, new HistoryWriteTask(historyDao, history, 1));
                    } else {
                        // Only the time changes and the stored row keeps its other fields, so
                        // repeating a keyword refreshes one entry instead of adding a second row.
                        latestHistoryByKeyword.setTime(history.getTime());
                        DBUtil.performBlocking(database, false, true, new HistoryWriteTask(historyDao, latestHistoryByKeyword, 2));
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                History history2 = this.history;
                ((InsertStatementAdapter) this.dao.helper).insert(sqliteDatabase, history2);
                return null;
            }
            default: {
                History history3 = this.history;
                ((UpdateDeleteAdapter) this.dao.extra).handle(sqliteDatabase, history3);
                return null;
            }
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a SQLiteConnection, otherwise the cast throws.
        return invokeImpl((SQLiteConnection) obj);
    }
}
