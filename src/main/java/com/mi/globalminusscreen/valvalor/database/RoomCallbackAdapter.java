package com.mi.globalminusscreen.valvalor.database;

import com.mi.selletec.settings.InsertStatementAdapter;
import com.mi.selletec.settings.UpdateDeleteAdapter;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

/**
 * Runs with a database connection. Kind 0 updates the fragment through the DAO's update adapter
 * and returns the updated row count; any other kind inserts through its insert adapter and returns
 * the row id.
 */
public final class RoomCallbackAdapter implements Function1 {
    public final int kind;

    public final FragmentDao_Impl dao;

    public final DownloadFragment argument;

    public RoomCallbackAdapter(FragmentDao_Impl dao, DownloadFragment download, int kind) {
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
                return ((UpdateDeleteAdapter) dao.updateAdapter).handle(database, argument);
            default:
                return ((InsertStatementAdapter) dao.insertAdapter).insertAndReturnId(database, argument);
        }
    }
}
