package com.mi.globalminusscreen.database.dao.picker;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.e_2;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import app.callbacks.DelegatingCallback;
import com.mi.globalminusscreen.database.entity.picker.PickerStreamEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

import storage.sqlite.a_2;
import storage.sqlite.c_2;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation; reads and writes run through DBUtil.performBlocking on the wrapped
 * database.
 */
public final class PickerStreamDao_Impl implements PickerStreamDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<PickerStreamEntity> __insertAdapterOfPickerStreamEntity;

    public PickerStreamDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Parameter order must match the column list in createQuery: id, content, modify_time.
        this.__insertAdapterOfPickerStreamEntity = new EntityInsertAdapter<PickerStreamEntity>() {
            @Override
            @NonNull
            public String createQuery() {
                MethodRecorder.i(10213);
                MethodRecorder.o(10213);
                return "INSERT OR REPLACE INTO `picker_streams` (`id`,`content`,`modify_time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull c_2 sqliteStatement, PickerStreamEntity pickerStreamEntity) {
                MethodRecorder.i(10214);
                sqliteStatement.bindLong(1, (long) pickerStreamEntity.id);
                // A null streamContent is stored as SQL NULL rather than failing the bind.
                if (pickerStreamEntity.streamContent == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.f(2, pickerStreamEntity.streamContent);
                }
                sqliteStatement.bindLong(3, pickerStreamEntity.modifyTime);
                MethodRecorder.o(10214);
            }
        };
    }

    public static PickerStreamEntity runQueryPickerStream(a_2 sqliteDatabase) throws Exception {
        return queryPickerStream(sqliteDatabase);
    }

    public static Object runWritePickerStream(PickerStreamDao_Impl impl, PickerStreamEntity pickerStreamEntity, a_2 sqliteDatabase) {
        return impl.writePickerStream(pickerStreamEntity, sqliteDatabase);
    }

    /**
     * No type converters are needed because every column is an int, long or String.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        MethodRecorder.i(10212);
        List emptyList = Collections.emptyList();
        MethodRecorder.o(10212);
        return emptyList;
    }

    @Override
    public PickerStreamEntity getPickerStream() {
        MethodRecorder.i(10211);
        // Flags are read-only true and in-transaction false, so this read opens no transaction.
        PickerStreamEntity pickerStreamEntity = (PickerStreamEntity) DBUtil.performBlocking(this.__db, true, false, new e_2(29));
        MethodRecorder.o(10211);
        return pickerStreamEntity;
    }

    @Override
    public void updatePickerStream(PickerStreamEntity pickerStreamEntity) {
        MethodRecorder.i(10210);
        // Flags are read-only false and in-transaction true, so the replace runs inside a write
        // transaction.
        DBUtil.performBlocking(this.__db, false, true, new DelegatingCallback(9, this, pickerStreamEntity));
        MethodRecorder.o(10210);
    }

    /**
     * Returns null when no row matches. Column indexes are looked up by name, so the table's
     * column order does not matter.
     */
    private static PickerStreamEntity queryPickerStream(a_2 sqliteDatabase) throws Exception {
        PickerStreamEntity entity;
        String str = "SELECT * FROM picker_streams WHERE id = 100 ORDER BY modify_time DESC LIMIT 1";
        c_2 compileStatement = sqliteDatabase.Q(str);
        try {
            int c = SQLiteStatementUtil.c(compileStatement, "id");
            int c2 = SQLiteStatementUtil.c(compileStatement, "content");
            int c3 = SQLiteStatementUtil.c(compileStatement, "modify_time");
            // LIMIT 1 means at most one step is needed.
            if (compileStatement.O()) {
                String str2 = null;
                if (!compileStatement.isNull(c2)) {
                    str2 = compileStatement.H(c2);
                }
                // The constructor stamps modifyTime with the current time. It must be overwritten
                // with the stored value below, or reads would report now.
                entity = new PickerStreamEntity(str2);
                // Stored as an integer column and narrowed back to int.
                entity.id = (int) compileStatement.getLong(c);
                entity.modifyTime = compileStatement.getLong(c3);
            } else {
                entity = null;
            }
            return entity;
        } finally {
            compileStatement.close();
        }
    }

    /**
     * Returns null only because the callback shape requires an Object result.
     */
    private Object writePickerStream(PickerStreamEntity pickerStreamEntity, a_2 sqliteDatabase) {
        this.__insertAdapterOfPickerStreamEntity.insert(sqliteDatabase, pickerStreamEntity);
        return null;
    }
}
