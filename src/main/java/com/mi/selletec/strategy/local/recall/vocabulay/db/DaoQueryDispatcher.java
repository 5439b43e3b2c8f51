/*
 * Wraps one database read as a Function1 so it can be handed to a blocking database runner. The
 * kind chosen at construction picks which DAO task runs, and first and second are passed to that
 * task in order.
 */
package com.mi.selletec.strategy.local.recall.vocabulay.db;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao_Impl;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchItemDao_Impl;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

// Runs the query selected by kind with two string arguments on the given connection.
public final class DaoQueryDispatcher implements Function1 {
    public final int kind;
    public final String first;
    public final String second;

    public DaoQueryDispatcher(final String first, final String second, final int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object connection) {
        switch (this.kind) {
            case 0:
                return VocabularyDao_Impl.getVocabularyTask(first, second, (SQLiteConnection) connection);
            case 1:
                return SearchCardDao_Impl.queryItemTask(first, second, (SQLiteConnection) connection);
            case 2:
                return SearchCardDao_Impl.getClickCountsTask(first, second, (SQLiteConnection) connection);
            // Any kind other than 0, 1 or 2 falls through to the search item query.
            // VocabularyDao_Impl.getVocabulary uses kind 0, passing the type first and the origin
            // word second.
            default:
                return SearchItemDao_Impl.queryItemTask(first, second, (SQLiteConnection) connection);
        }
    }
}
