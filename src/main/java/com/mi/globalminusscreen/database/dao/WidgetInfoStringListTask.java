/*
 * Defers a lookup by many app widget ids: kind 0 sends it to WidgetAIAssistantInfoDao_Impl and any
 * other kind to WidgetInfoDao_Impl, each time with the stored key and id list.
 */
package com.mi.globalminusscreen.database.dao;

import java.util.List;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

public final class WidgetInfoStringListTask implements Function1 {
    public final List ids;
    public final int kind;
    public final String key;

    public WidgetInfoStringListTask(int kind, String key, List ids) {
        this.kind = kind;
        this.key = key;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object obj) {
        int taskKind = kind;
        // Throws ClassCastException if invoke receives anything but a SQLiteConnection.
        SQLiteConnection _connection = (SQLiteConnection) obj;
        switch (taskKind) {
            case 0:
                return WidgetAIAssistantInfoDao_Impl.queryManyByAppWidgetIds(key, ids, _connection);
            default:
                return WidgetInfoDao_Impl.runGetManyByAppWidgetIds(key, ids, _connection);
        }
    }
}
