package com.mi.globalminusscreen.valvalor.database;

import com.mi.selletec.settings.InsertAdapter;
import com.mi.selletec.settings.UpdateAdapter;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

/**
 * Runs with a database connection. Kind 0 updates the fragment through dao.cache and returns null;
 * any other kind inserts through dao.guard and returns that call's result.
 */
public final class RoomCallbackAdapter implements Function1 {
    public final int kind;

    public final FragmentDao dao;

    public final DownloadFragment argument;

    public RoomCallbackAdapter(FragmentDao dao, DownloadFragment download, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.argument = download;
    }

    @Override
    public final Object invoke(Object connection) {
        // The connection must be a SQLiteConnection; any other type throws ClassCastException.
        SQLiteConnection database = (SQLiteConnection) connection;
        switch (kind) {
            case 0:
                ((UpdateAdapter) dao.cache).handle(database, argument);
                return null;
            default:
                return ((InsertAdapter) dao.guard).insertAndReturnId(database, argument);
        }
    }
}
