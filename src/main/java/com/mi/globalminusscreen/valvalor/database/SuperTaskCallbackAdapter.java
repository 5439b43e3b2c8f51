package com.mi.globalminusscreen.valvalor.database;

import com.mi.ai.search.business.answers.database.EntityInsertAdapter;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

/**
 * Kind 0 updates the task through the DAO's update adapter (fourth) and returns null; any other
 * kind inserts through its insert adapter (second) and returns that call's result.
 */
public final class SuperTaskCallbackAdapter implements Function1 {
    public final int kind;

    public final DrasatiaAttestationClient database;

    public final SuperTask entity;

    public SuperTaskCallbackAdapter(DrasatiaAttestationClient database, SuperTask entity, int kind) {
        this.kind = kind;
        this.database = database;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object connection) {
        // The connection must be a SQLiteConnection; any other type throws ClassCastException.
        SQLiteConnection sqliteDatabase = (SQLiteConnection) connection;
        switch (kind) {
            case 0:
                ((SuperTaskUpdateAdapter) database.fourth).handle(sqliteDatabase, entity);
                return null;
            default:
                return ((EntityInsertAdapter) database.second).insertAndReturnId(sqliteDatabase, entity);
        }
    }
}
