/*
 * Repository base: the constructor gets the PADatabase singleton and stores the DAO that the
 * subclass's getDao picks.
 */
package com.mi.globalminusscreen.database.repository;

import android.content.Context;

public abstract class BaseRepository<T> {
    protected T mDao;

    public BaseRepository(Context context) {
        PADatabase paDatabase = PADatabase.getInstance(context);
        mDao = getDao(paDatabase);
    }

    public abstract T getDao(PADatabase paDatabase);
}
