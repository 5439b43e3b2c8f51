/*
 * Room work item run against a SQLiteConnection, whose mode picks the step. Mode 0 upserts a
 * history entry by keyword, mode 1 inserts it through the holder's insert adapter, and 2 or any
 * other value passes it to the target's update-or-delete adapter. Mode 0 runs its read and its
 * write through DBUtil.performBlocking, creating a new writer in mode 1 or 2 for the write.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.room.util.DBUtil;
import com.mi.ai.search.business.answers.database.AlteFenDaoFunction;
import com.mi.selletec.settings.InsertStatementAdapter;
import com.mi.selletec.settings.UpdateDeleteAdapter;

import kotlin.Unit;

public final class HistoryWriter implements Function1 {
    public final History history;
    public final HistoryMultiHolder dao;
    public final int mode;

    public HistoryWriter(HistoryMultiHolder historyMultiHolder, History history, int n) {
        this.mode = n;
        this.dao = historyMultiHolder;
        this.history = history;
    }

    @Override
    public final Object invoke(Object object) {
        SQLiteConnection connection = (SQLiteConnection) object;
        switch(this.mode) {
            default: {
                ((UpdateDeleteAdapter)this.dao.target).handle(connection, this.history);
                return null;
            }
            case 1: {
                ((InsertStatementAdapter)this.dao.holder).insert(connection, this.history);
                return null;
            }
            case 0: {
                // Insert a new entry, or refresh the time of the existing one with the same keyword.
                HistoryMultiHolder dao = this.dao;
                History history = this.history;
                String keyword = history.getKeyword();
                // A null keyword writes nothing, and mode 0 still returns Unit.
                if (keyword != null) {
                    AlteFenDaoFunction keywordHistoryQuery = new AlteFenDaoFunction(keyword, 10);
                    HistoryDataBase_Impl database = (HistoryDataBase_Impl) dao.source;
                    // A read-only lookup without a transaction; the write below runs in a
                    // transaction.
                    History existing = (History) DBUtil.performBlocking(database, true, false, keywordHistoryQuery);
                    if (existing == null) {
                        DBUtil.performBlocking(database, false, true, new HistoryWriter(dao, history, 1));
                    } else {
                        // For example, when an entry for the same keyword already exists, it keeps
                        // its row but takes the new entry's time, and it is written back in mode
                        // 2.
                        existing.setTime(history.getTime());
                        DBUtil.performBlocking(database, false, true, new HistoryWriter(dao, existing, 2));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
