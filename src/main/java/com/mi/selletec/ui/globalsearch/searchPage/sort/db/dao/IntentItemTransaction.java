package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean;

import eq.b_2;

/**
 * Wraps one delete or insert call with its dao and bean fixed, so the caller supplies only the
 * connection.
 */
public final class IntentItemTransaction implements b_2 {
    // 0 runs the delete body, anything else the insert body
    public final int kind;
    public final IntentItemBean bean;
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
                // The argument must be a j2.a_2, otherwise the cast throws ClassCastException.
                j2.a_2 _connection = (j2.a_2) arg;
                return IntentItemDao_Impl.deleteItemTx(this.dao, this.bean, _connection);
            // Any kind other than 0 runs the insert, not only 1.
            default:
                j2.a_2 _connection2 = (j2.a_2) arg;
                return IntentItemDao_Impl.insertItemTx(this.dao, this.bean, _connection2);
        }
    }
}
