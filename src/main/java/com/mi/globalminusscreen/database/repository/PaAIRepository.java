/*
 * Base for repositories over PaAIDataBase: the constructor passes the instance from
 * PaAIDataBase.Companion.getInstance(context) to getDao and keeps the result in mDao.
 */
package com.mi.globalminusscreen.database.repository;

import android.content.Context;

abstract class PaAIRepository<T> {
    protected T mDao;

    public abstract T getDao(PaAIDataBase database);

    public PaAIRepository(Context context) {
        this.mDao = getDao(PaAIDataBase.Companion.getInstance(context));
    }
}
