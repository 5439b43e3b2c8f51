/*
 * Bridges the insert and update of StackLocalCacheDao_Impl into one Function1 that
 * DBUtil.performBlocking can call. It holds the DAO, the entity and the kind until a connection
 * arrives.
 */
package com.mi.globalminusscreen.database.dao;

import com.mi.globalminusscreen.database.entity.StackLocalCacheD0;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

/**
 * Deferred insert or update for StackLocalCacheDao_Impl. invoke must receive a SQLiteConnection.
 * Kind 0 inserts, and any other kind updates.
 */
public final class StackLocalCacheTask implements Function1 {
    public final StackLocalCacheDao_Impl dao;
    public final StackLocalCacheD0 entity;
    public final int kind;

    public StackLocalCacheTask(StackLocalCacheDao_Impl dao, StackLocalCacheD0 entity, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast inside each branch, so anything but a SQLiteConnection throws
        // ClassCastException before any write.
        switch (kind) {
            case 0:
                return StackLocalCacheDao_Impl.insertLocalRecordCacheTask(dao, entity, (SQLiteConnection) obj);
            default:
                return StackLocalCacheDao_Impl.updateLocalRecordCacheTask(dao, entity, (SQLiteConnection) obj);
        }
    }
}
