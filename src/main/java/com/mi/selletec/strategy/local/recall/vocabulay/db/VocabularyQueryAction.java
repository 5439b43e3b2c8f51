/*
 * Captures two strings and a kind so a query can run later as a Kotlin Function1 taking a
 * SQLiteConnection; both strings go unchanged, with the connection, to a static task chosen by
 * kind, whose result is returned as is.
 */
package com.mi.selletec.strategy.local.recall.vocabulay.db;

import androidx.sqlite.SQLiteConnection;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDao_Impl;

import kotlin.jvm.functions.Function1;

public final class VocabularyQueryAction implements Function1 {
    public final int kind;
    public final String firstArg;
    public final String secondArg;

    public VocabularyQueryAction(String arg0, String arg1, int kind) {
        this.kind = kind;
        this.firstArg = arg0;
        this.secondArg = arg1;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                String second = this.secondArg;
                SQLiteConnection connection = (SQLiteConnection) obj;
                return VocabularyDao_Impl.getVocabularyTask(this.firstArg, second, connection);
            // Every non-zero kind goes to SearchItemDao_Impl rather than VocabularyDao_Impl, with
            // the same argument order.
            default:
                String second2 = this.secondArg;
                SQLiteConnection connection2 = (SQLiteConnection) obj;
                return SearchItemDao_Impl.runStatement(this.firstArg, second2, connection2);
        }
    }
}
