/*
 * Wraps a SearchItemBean and its SearchItemDao_Impl as a Function1 whose argument is the
 * SqliteDatabase to work on. The classId given to the constructor picks insertOrUpdateBeanTask or
 * updateTask, and since the fields never change, repeated invokes of one instance repeat the same
 * call with the same bean.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchItemBean;

import kotlin.jvm.functions.Function1;
import sqlite.SqliteDatabase;

/**
 * JVM callback used to call the generated code of a room dao.
 */
public final class SearchItemBeanCallable implements Function1 {
    // Selects which dao operation invoke runs.
    public final int classId;
    public final SearchItemDao_Impl dao;
    public final SearchItemBean item;

    public SearchItemBeanCallable(SearchItemDao_Impl dao, SearchItemBean searchItemBean, int i) {
        this.classId = i;
        this.dao = dao;
        this.item = searchItemBean;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only 0 runs insertOrUpdateBeanTask; every other classId runs updateTask.
        switch (this.classId) {
            case 0:
                SearchItemBean searchItemBean = this.item;
                // The cast is unchecked until runtime, so an argument that is not a SqliteDatabase
                // throws ClassCastException here.
                SqliteDatabase sqliteDatabase = (SqliteDatabase) obj;
                return SearchItemDao_Impl.insertOrUpdateBeanTask(this.dao, searchItemBean, sqliteDatabase);
            default:
                SearchItemBean searchItemBean2 = this.item;
                SqliteDatabase sqliteDatabase2 = (SqliteDatabase) obj;
                return SearchItemDao_Impl.updateTask(this.dao, searchItemBean2, sqliteDatabase2);
        }
    }
}
