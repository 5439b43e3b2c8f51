/*
 * Wraps a vocabulary write as a Function1 holding the DAO, the beans and a kind, so the write can
 * run inside the database's blocking transaction runner.
 */
package com.mi.selletec.strategy.local.recall.vocabulay.db;

import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

// Runs the insert (kind 0) or delete write of the vocabulary DAO on the given connection.
public final class DaoWriteDispatcher implements Function1 {
    public final int kind;
    /**
     * list holds the DAO whose adapters perform the write, and name holds the beans to write.
     */
    public final VocabularyDao_Impl list;
    public final List name;

    public DaoWriteDispatcher(final VocabularyDao_Impl dao, final List items, final int kind) {
        this.kind = kind;
        list = dao;
        name = items;
    }

    @Override
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            case 0:
                return VocabularyDao_Impl.insertVocabularyTask(this.list, this.name, (SQLiteConnection) obj);
            // Any non-zero kind deletes; deleteItems passes 1.
            default:
                return VocabularyDao_Impl.deleteItemsTask(this.list, this.name, (SQLiteConnection) obj);
        }
    }
}
