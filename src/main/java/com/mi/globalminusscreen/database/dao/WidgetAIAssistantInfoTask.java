package com.mi.globalminusscreen.database.dao;

import com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

/**
 * Deferred write for WidgetAIAssistantInfoDao_Impl. Kind 0 stores a new row through storeOneRow,
 * and every other kind updates through updateOneRow. invoke must receive a SQLiteConnection.
 */
public final class WidgetAIAssistantInfoTask implements Function1 {
    public final WidgetAIAssistantInfoDao_Impl dao;
    public final WidgetInfoAIEntity entity;
    public final int kind;

    public WidgetAIAssistantInfoTask(WidgetAIAssistantInfoDao_Impl dao, WidgetInfoAIEntity entity, int kind) {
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
                return WidgetAIAssistantInfoDao_Impl.storeOneRow(dao, entity, connection);
            default:
                return WidgetAIAssistantInfoDao_Impl.updateOneRow(dao, entity, connection);
        }
    }
}
