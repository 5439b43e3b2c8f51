/*
 * Implements the picker stream DAO by binding SQL by hand over Room connections. The constructor
 * builds the insert adapter once. updatePickerStream hands a lambda to DBUtil.performBlocking,
 * which reaches writePickerStream through runWritePickerStream. getPickerStream makes a read-only
 * blocking call. queryPickerStream, reachable through runQueryPickerStream, prepares the select,
 * maps at most one row and closes the statement. The only state is the database and the adapter,
 * both fixed at construction.
 */
package com.mi.globalminusscreen.database.dao.picker;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.MultiFunction1;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import com.mi.globalminusscreen.database.entity.picker.PickerStreamEntity;
import com.miui.ixnefen.block.core.MethodRecorder;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class PickerStreamDao_Impl implements PickerStreamDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<PickerStreamEntity> __insertAdapterOfPickerStreamEntity;

    public PickerStreamDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // The adapter owns the insert SQL and the mapping from entity fields to its placeholders;
        // bind must fill them in the column order given in createQuery: id, content, modify_time.
        this.__insertAdapterOfPickerStreamEntity = new EntityInsertAdapter<PickerStreamEntity>() {
            @Override
            @NonNull
            public String createQuery() {
                MethodRecorder.i(10213);
                MethodRecorder.o(10213);
                // OR REPLACE lets SQLite delete any existing row with the same primary key before
                // inserting, so writing another entity with id 100 overwrites the stored stream
                // instead of failing.
                return "INSERT OR REPLACE INTO `picker_streams` (`id`,`content`,`modify_time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull SQLiteStatement sqliteStatement, PickerStreamEntity pickerStreamEntity) {
                MethodRecorder.i(10214);
                sqliteStatement.bindLong(1, (long) pickerStreamEntity.id);
                // A null content is bound as SQL NULL instead of being passed to bindText.
                if (pickerStreamEntity.streamContent == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindText(2, pickerStreamEntity.streamContent);
                }
                sqliteStatement.bindLong(3, pickerStreamEntity.modifyTime);
                MethodRecorder.o(10214);
            }
        };
    }

    /**
     * Static bridges give blocking lambdas a plain entry point into the private query and write
     * helpers.
     */
    public static PickerStreamEntity runQueryPickerStream(SQLiteConnection sqliteDatabase) throws Exception {
        return queryPickerStream(sqliteDatabase);
    }

    public static Object runWritePickerStream(PickerStreamDao_Impl impl, PickerStreamEntity pickerStreamEntity, SQLiteConnection sqliteDatabase) {
        return impl.writePickerStream(pickerStreamEntity, sqliteDatabase);
    }

    /**
     * Returns an empty list because every column is a primitive or a String and needs no type
     * converter.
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
        // The flags ask for a read-only connection and no transaction; the block returns Object,
        // so its result is cast to the entity.
        PickerStreamEntity pickerStreamEntity = (PickerStreamEntity) DBUtil.performBlocking(this.__db, true, false, new MultiFunction1(29));
        MethodRecorder.o(10211);
        return pickerStreamEntity;
    }

    @Override
    public void updatePickerStream(PickerStreamEntity pickerStreamEntity) {
        MethodRecorder.i(10210);
        // The write runs on a writable connection inside a transaction; the block's null result is
        // discarded.
        DBUtil.performBlocking(this.__db, false, true, (kotlin.jvm.functions.Function1<SQLiteConnection, Object>) connection -> runWritePickerStream(this, pickerStreamEntity, connection));
        MethodRecorder.o(10210);
    }

    private static PickerStreamEntity queryPickerStream(SQLiteConnection sqliteDatabase) throws Exception {
        PickerStreamEntity entity;
        // Because id is the primary key, at most one row can match id 100, so the statement yields
        // that row or none.
        SQLiteStatement compileStatement = sqliteDatabase.prepare("SELECT * FROM picker_streams WHERE id = 100 ORDER BY modify_time DESC LIMIT 1");
        try {
            // Columns are found by name, and a missing one throws before any row is read.
            int c = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "id");
            int c2 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "content");
            int c3 = SQLiteStatementUtil.getColumnIndexOrThrow(compileStatement, "modify_time");
            // When step finds no row, the method returns null instead of an entity.
            if (compileStatement.step()) {
                String str2 = null;
                if (!compileStatement.isNull(c2)) {
                    str2 = compileStatement.getText(c2);
                }
                // The constructor stamps modifyTime with the current time and the field
                // initializer sets id to 100; both are then overwritten by the stored values.
                entity = new PickerStreamEntity(str2);
                entity.id = (int) compileStatement.getLong(c);
                entity.modifyTime = compileStatement.getLong(c3);
            } else {
                entity = null;
            }
            return entity;
        } finally {
            // Closing in finally releases the statement even when a column lookup or a read
            // throws.
            compileStatement.close();
        }
    }

    private Object writePickerStream(PickerStreamEntity pickerStreamEntity, SQLiteConnection sqliteDatabase) {
        this.__insertAdapterOfPickerStreamEntity.insert(sqliteDatabase, pickerStreamEntity);
        // Returns null only to satisfy the Object result the lambda must produce.
        return null;
    }
}
