package com.mi.globalminusscreen.database.dao;

import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

/**
 * Unlike the sibling task classes, here kind 0 updates and any other kind stores a new row. invoke
 * must receive a SQLiteConnection.
 */
public final class WidgetInfoEntityTask implements Function1 {
    public final WidgetInfoDao_Impl dao;
    public final WidgetInfoEntity entity;
    public final int kind;

    public WidgetInfoEntityTask(WidgetInfoDao_Impl dao, WidgetInfoEntity entity, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object obj) {
        int taskKind = kind;
        SQLiteConnection connection = (SQLiteConnection) obj;
        switch (taskKind) {
            case 0:
                return WidgetInfoDao_Impl.runUpdateOne(dao, entity, connection);
            default:
                return WidgetInfoDao_Impl.runStoreOne(dao, entity, connection);
        }
    }
}
