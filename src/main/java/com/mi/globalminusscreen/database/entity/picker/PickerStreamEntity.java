/*
 * Maps the single stored picker stream row: its content text and the time it was last set.
 */
package com.mi.globalminusscreen.database.entity.picker;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "picker_streams")
public class PickerStreamEntity {
    @Ignore
    public static final int STREAM_ID = 100;
    @PrimaryKey
    public int id = 100;
    @ColumnInfo(name = "content")
    public String streamContent;
    @ColumnInfo(name = "modify_time")
    public long modifyTime;

    public PickerStreamEntity(String streamContent) {
        this.streamContent = streamContent;
        // Each new entity is stamped with the current wall-clock time in milliseconds.
        this.modifyTime = System.currentTimeMillis();
    }
}
