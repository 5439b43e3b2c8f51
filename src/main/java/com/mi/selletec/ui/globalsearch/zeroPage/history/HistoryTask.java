/*
 * Carries one history write for a DAO and performs it when invoked. Kind 0 looks up a stored row
 * by keyword, then starts a fresh blocking write that runs a new HistoryTask of kind 1 or kind 2.
 * Kinds 1 and 2 apply the DAO's insert adapter or update adapter to the given connection.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history;


import androidx.room.util.DBUtil;
import com.mi.ai.search.business.answers.database.AlteFenDaoFunction;
import com.mi.selletec.settings.InsertStatementAdapter;
import com.mi.selletec.settings.UpdateDeleteAdapter;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.sqlite.SQLiteConnection;

public final class HistoryTask implements Function1 {
    public final int kind;
    public final HistoryDao_Impl dao;
    public final History history;

    public HistoryTask(HistoryDao_Impl dao, History history, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.history = history;
    }

    // kind 0: save by keyword (insert or refresh time), 1: insert, otherwise: update
    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        SQLiteConnection context = (SQLiteConnection) arg;
        switch (kind) {
            case 0:
                HistoryDao_Impl dao = this.dao;
                History item = this.history;
                String keyword = item.getKeyword();
                // A null keyword skips both the lookup and the write, and Unit is still returned.
                if (keyword != null) {
                    AlteFenDaoFunction query = new AlteFenDaoFunction(keyword, 10);
                    HistoryDataBase_Impl database = (HistoryDataBase_Impl) dao.data;
                    History targetHistory = (History) DBUtil.performBlocking(database, true, false, query);
                    // With no stored row the new item is inserted; otherwise the stored row keeps
                    // its own id and only takes the new time before being updated.
                    if (targetHistory == null) {
                        DBUtil.performBlocking(database, false, true, new HistoryTask(dao, item, 1));
                    } else {
                        targetHistory.setTime(item.getTime());
                        DBUtil.performBlocking(database, false, true, new HistoryTask(dao, targetHistory, 2));
                    }
                }
                // Kind 0 returns Unit while the other kinds return null.
                return Unit.INSTANCE;
            case 1:
                InsertStatementAdapter inserter = (InsertStatementAdapter) this.dao.helper;
                inserter.insert(context, this.history);
                return null;
            default:
                UpdateDeleteAdapter handler = (UpdateDeleteAdapter) this.dao.extra;
                handler.handle(context, this.history);
                return null;
        }
    }
}
