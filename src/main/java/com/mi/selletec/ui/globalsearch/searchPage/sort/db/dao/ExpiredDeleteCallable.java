package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import kotlin.jvm.functions.Function1;
import sqlite.SqliteDatabase;

/**
 * JVM callback used to call the generated code of a room dao.
 */
public final class ExpiredDeleteCallable implements Function1 {
    // Selects which dao operation invoke runs.
    public final int classId;
    public final long targetTime;

    public ExpiredDeleteCallable(long j, int i) {
        this.classId = i;
        this.targetTime = j;
    }

    @Override
    public final Object invoke(Object obj) {
        // Id 0 deletes through IntentItemDao_Impl, and any other value deletes from search_items.
        // SearchItemDao_Impl passes 1.
        switch (this.classId) {
            case 0:
                return IntentItemDao_Impl.deleteExpiredTask(this.targetTime, (SqliteDatabase) obj);
            default:
                return SearchItemDao_Impl.deleteExpiredTask(this.targetTime, (SqliteDatabase) obj);
        }
    }
}
