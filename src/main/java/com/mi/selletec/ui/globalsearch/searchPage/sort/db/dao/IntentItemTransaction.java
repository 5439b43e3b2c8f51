/*
 * Wraps a delete or an insert of one IntentItemBean as a Kotlin Function1 that takes a database
 * connection. The constructor stores the DAO and the bean. invoke passes both, with the
 * connection, to IntentItemDao_Impl.deleteItemTx when kind is 0 or to insertItemTx otherwise.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import androidx.sqlite.SQLiteConnection;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean;

import kotlin.jvm.functions.Function1;

public final class IntentItemTransaction implements Function1 {
    // 0 runs the delete body, anything else the insert body
    public final int kind;
    public final IntentItemBean bean;
    /**
     * Passed to the static body, which needs the DAO instance alongside the bean.
     */
    public final IntentItemDao_Impl dao;

    public IntentItemTransaction(IntentItemDao_Impl dao, IntentItemBean bean, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.bean = bean;
    }

    @Override
    public Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                // The argument must be a SQLiteConnection, otherwise the cast throws ClassCastException.
                SQLiteConnection _connection = (SQLiteConnection) arg;
                return IntentItemDao_Impl.deleteItemTx(this.dao, this.bean, _connection);
            default:
                SQLiteConnection _connection2 = (SQLiteConnection) arg;
                return IntentItemDao_Impl.insertItemTx(this.dao, this.bean, _connection2);
        }
    }
}
