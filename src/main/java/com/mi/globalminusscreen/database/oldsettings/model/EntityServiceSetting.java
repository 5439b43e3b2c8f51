/*
 * Room entity for one stored service row: remote text and image URLs plus status, sync and online
 * flags. fromCursor rebuilds a single instance from a raw Cursor by looking columns up by name, so
 * any query feeding it must use these field names as column names.
 */
package com.mi.globalminusscreen.database.oldsettings.model;

import android.database.Cursor;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

@Entity
public class EntityServiceSetting {
    private static final String TAG = "EntityServiceSetting";

    /**
     * Room does not generate this key here, so callers must supply distinct ids.
     */
    @PrimaryKey
    public int id;

    public int serviceType;

    public String serviceKey;

    public long serviceId;

    public String title;

    public String desp;

    public String iconUrl;

    public String detail;

    public String detailIconUrl;

    public String previewUrl;

    /**
     * 服务的开启状态：
     * Table - ServiceStatus
     */
    public int status;

    public int sync;

    /**
     * 服务是否在线：
     * Table - ServiceOnline
     */
    public int online;

    public String cpCode;

    /**
     * Reads only the cursor's first row and ignores any others. It returns null for a null cursor
     * or one with no rows. It does not close the cursor, so the caller still owns it and must
     * close it.
     */
    public static EntityServiceSetting fromCursor(Cursor cursor) {
        MethodRecorder.i(10133);
        // moveToFirst returns false on an empty result, so both the null case and the empty case
        // end here with the same log line.
        if (cursor == null || !cursor.moveToFirst()) {
            Logger2.info(TAG, "cursor is empty");
            MethodRecorder.o(10133);
            return null;
        }

        EntityServiceSetting service = new EntityServiceSetting();
        // getColumnIndex returns -1 when a name is absent from the projection, so the query must
        // select every column read below.
        service.id           = cursor.getInt(cursor.getColumnIndex("id"));
        service.serviceType  = cursor.getInt(cursor.getColumnIndex("serviceType"));
        // serviceId is the only field read as a long; the other numeric columns are read as ints.
        service.serviceId    = cursor.getLong(cursor.getColumnIndex("serviceId"));
        service.serviceKey   = cursor.getString(cursor.getColumnIndex("serviceKey"));
        service.title        = cursor.getString(cursor.getColumnIndex("title"));
        service.desp         = cursor.getString(cursor.getColumnIndex("desp"));
        service.iconUrl      = cursor.getString(cursor.getColumnIndex("iconUrl"));
        service.detail       = cursor.getString(cursor.getColumnIndex("detail"));
        service.detailIconUrl = cursor.getString(cursor.getColumnIndex("detailIconUrl"));
        service.previewUrl   = cursor.getString(cursor.getColumnIndex("previewUrl"));
        service.status       = cursor.getInt(cursor.getColumnIndex("status"));
        service.sync         = cursor.getInt(cursor.getColumnIndex("sync"));
        service.online       = cursor.getInt(cursor.getColumnIndex("online"));
        service.cpCode       = cursor.getString(cursor.getColumnIndex("cpCode"));
        MethodRecorder.o(10133);
        return service;
    }
}
