/*
 * Wraps a list and a SearchItemDao_Impl as a Function1 that takes a SqliteDatabase. The
 * constructor's classId decides whether the whole list goes to insertOrUpdateListTask or to
 * deleteSearchItemsTask.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import java.util.List;

import kotlin.jvm.functions.Function1;
import sqlite.SqliteDatabase;

/**
 * JVM callback used to call the generated code of a room dao.
 */
public final class SearchItemListCallable implements Function1 {
    // Selects which dao operation invoke runs.
    public final int classId;
    public final SearchItemDao_Impl dao;
    /**
     * Raw List, so the element type is not checked when it is stored or passed on.
     */
    public final List item;

    public SearchItemListCallable(SearchItemDao_Impl searchItemDao_Impl, List list, int i) {
        this.classId = i;
        this.dao = searchItemDao_Impl;
        this.item = list;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only 0 chooses insertOrUpdateListTask; any other value, such as 1, runs
        // deleteSearchItemsTask on the same list.
        switch (this.classId) {
            case 0:
                List list = this.item;
                SqliteDatabase sqliteDatabase = (SqliteDatabase) obj;
                return SearchItemDao_Impl.insertOrUpdateListTask(this.dao, list, sqliteDatabase);
            default:
                List list2 = this.item;
                SqliteDatabase sqliteDatabase2 = (SqliteDatabase) obj;
                return SearchItemDao_Impl.deleteSearchItemsTask(this.dao, list2, sqliteDatabase2);
        }
    }
}
