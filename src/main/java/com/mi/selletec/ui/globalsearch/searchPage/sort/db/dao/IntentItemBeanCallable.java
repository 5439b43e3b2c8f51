/*
 * Wraps an IntentItemBean and its IntentItemDao_Impl as a Function1, so the dao work runs only
 * when a caller applies it to a SqliteDatabase. The classId set at construction fixes which of two
 * static dao tasks gets the bean, and because every field is final, each invoke of one instance
 * runs the same task.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean;

import kotlin.jvm.functions.Function1;
import sqlite.SqliteDatabase;

/**
 * JVM callback used to call the generated code of a room dao.
 */
public final class IntentItemBeanCallable implements Function1 {
    // Selects which dao operation invoke runs.
    public final int classId;
    public final IntentItemDao_Impl dao;
    public final IntentItemBean bean;

    public IntentItemBeanCallable(IntentItemDao_Impl dao, IntentItemBean bean, int i) {
        this.classId = i;
        this.dao = dao;
        this.bean = bean;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only 0 selects insertOrUpdateTask; any other value, 1 or -1 alike, falls through to
        // updateTask.
        switch (this.classId) {
            case 0:
                IntentItemBean intentItemBean = this.bean;
                SqliteDatabase database = (SqliteDatabase) obj;
                return IntentItemDao_Impl.insertOrUpdateTask(this.dao, intentItemBean, database);
            default:
                IntentItemBean intentItemBean2 = this.bean;
                SqliteDatabase database2 = (SqliteDatabase) obj;
                return IntentItemDao_Impl.updateTask(this.dao, intentItemBean2, database2);
        }
    }
}
