package com.mi.selletec.settings;

import java.util.ArrayList;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

/**
 * One batched write of all items on the connection passed to invoke; the DAO's adapters supply the
 * SQL.
 */
public final class BatchWriteAction implements Function1 {

    public final int kind;

    public final SettingsDao_Impl dao;

    public final ArrayList items;

    public BatchWriteAction(SettingsDao_Impl settingsDao, ArrayList arrayList, int i) {
        this.kind = i;
        this.dao = settingsDao;
        this.items = arrayList;
    }

    // kind 0 inserts the items, any other kind runs the delete/update adapter on them
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The invoke argument must be a SQLiteConnection, or the cast throws
                // ClassCastException.
                SQLiteConnection connection = (SQLiteConnection) obj;
                this.dao.insertAdapter.insert(connection, this.items);
                return null;
            default:
                SQLiteConnection connection2 = (SQLiteConnection) obj;
                this.dao.updateAdapter.handleMultiple(connection2, this.items);
                return null;
        }
    }
}
