/*
 * Wraps a VocabularyDao_Impl task as a Kotlin Function1 that runs later against the
 * SQLiteConnection passed as its only argument; the kind fixed at construction picks which static
 * task receives the stored dao and item list.
 */
package com.mi.selletec.strategy.local.recall.vocabulay.db;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class VocabularyBatchAction implements Function1 {
    public final int kind;
    public final VocabularyDao_Impl dao;
    public final List items;

    public VocabularyBatchAction(VocabularyDao_Impl dao, List items, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                List list = this.items;
                SQLiteConnection connection = (SQLiteConnection) obj;
                return VocabularyDao_Impl.insertVocabularyTask(this.dao, list, connection);
            // Any kind other than 0, such as 1 or -1, falls through to deleteItemsTask.
            default:
                List list2 = this.items;
                SQLiteConnection connection2 = (SQLiteConnection) obj;
                return VocabularyDao_Impl.deleteItemsTask(this.dao, list2, connection2);
        }
    }
}
