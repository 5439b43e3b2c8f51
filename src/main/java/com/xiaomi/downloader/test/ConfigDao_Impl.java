package com.xiaomi.downloader.test;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the Config table, which holds the download thread and fragment counts by id.
 */
public final class ConfigDao_Impl implements ConfigDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Config> __insertionAdapterOfConfig;

    private final EntityDeletionOrUpdateAdapter<Config> __updateAdapterOfConfig;

    public ConfigDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfConfig = new EntityInsertionAdapter<Config>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Config` (`id`,`threadCountPerTask`,`fragmentCountPerTask`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Config entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getThreadCountPerTask());
                statement.bindLong(3, entity.getFragmentCountPerTask());
            }
        };
        this.__updateAdapterOfConfig = new EntityDeletionOrUpdateAdapter<Config>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Config` SET `id` = ?,`threadCountPerTask` = ?,`fragmentCountPerTask` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Config entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getThreadCountPerTask());
                statement.bindLong(3, entity.getFragmentCountPerTask());
                statement.bindLong(4, entity.getId());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insertOrReplaceConfig(final Config config) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfConfig.insertAndReturnId(config);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateConfig(final Config config) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfConfig.handle(config);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Config> getConfig() {
        final String _sql = "select * from config";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfThreadCountPerTask = CursorUtil.getColumnIndexOrThrow(_cursor, "threadCountPerTask");
            final int _cursorIndexOfFragmentCountPerTask = CursorUtil.getColumnIndexOrThrow(_cursor, "fragmentCountPerTask");
            final List<Config> _result = new ArrayList<Config>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Config _item = new Config(
                        _cursor.getInt(_cursorIndexOfId),
                        _cursor.getInt(_cursorIndexOfThreadCountPerTask),
                        _cursor.getInt(_cursorIndexOfFragmentCountPerTask));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
