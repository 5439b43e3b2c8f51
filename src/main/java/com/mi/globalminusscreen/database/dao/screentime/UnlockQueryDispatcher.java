/*
 * Wraps an unlock DAO write as a Function1 so it can be passed to a blocking database runner;
 * queryId chooses the call, and the entity travels with it.
 */
package com.mi.globalminusscreen.database.dao.screentime;

import kotlin.jvm.functions.Function1;

import app.unlock.UnlockDataEntity;

public final class UnlockQueryDispatcher implements Function1 {
    public final int queryId;
    public final UnlockDao_Impl dao;
    public final UnlockDataEntity entity;

    public UnlockQueryDispatcher(UnlockDao_Impl unlockDao_Impl, UnlockDataEntity unlockDataEntity, int i) {
        this.queryId = i;
        this.dao = unlockDao_Impl;
        this.entity = unlockDataEntity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Id 0 inserts the entity; any other id, negative ones included, updates it.
        switch (this.queryId) {
            case 0:
                return UnlockDao_Impl.runInsertUnlock(this.dao, this.entity, (j2.a_2) obj);
            default:
                return UnlockDao_Impl.runUpdateUnlock(this.dao, this.entity, (j2.a_2) obj);
        }
    }
}
