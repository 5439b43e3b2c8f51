package com.mi.ai.search.business.answers.database;

import androidx.sqlite.SQLiteConnection;
import com.mi.globalminusscreen.database.dao.WidgetInfoDao_Impl;
import com.mi.selletec.strategy.local.recall.vocabulay.db.DaoQueryFunction;
import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabularyDao_Impl;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao_Impl;

import kotlin.jvm.functions.Function1;

/**
 * The String-argument queries that the DAOs hand to DBUtil.performBlocking, chosen by kind: each
 * runs the matching DAO task with the argument on the connection it is given.
 */
public final class DbQueryFunction implements Function1<Object, Object> {
    public final String argument;
    public final int kind;

    public DbQueryFunction(String argument, int kind) {
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteConnection db = (SQLiteConnection) connection;
        try {
            switch (kind) {
                case 1:
                    return VocabularyDao_Impl.getCommonVocabularyTask(argument, db);
                case 2:
                    return VocabularyDao_Impl.clearDBTask(argument, db);
                case 3:
                    return SearchCardDao_Impl.queryMaxExposureCountTask(argument, db);
                case 4:
                    return SearchCardDao_Impl.queryExposureCountByTypeTask(argument, db);
                case 5:
                    return SearchCardDao_Impl.queryClickCountByTypeTask(argument, db);
                case 6:
                    return SearchCardDao_Impl.queryClickCountByQueryTask(argument, db);
                case 10:
                    // The history_info row of this keyword, or null.
                    return new DaoQueryFunction(argument, 4).invoke(db);
                case 12:
                    return WidgetInfoDao_Impl.runGetOneByProductId(argument, db);
                default:
                    throw new IllegalArgumentException("Unknown query kind " + kind);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
