/*
 * Maps a SuperTask entity onto a 36-column INSERT OR REPLACE statement for the SuperTask table.
 * createQuery supplies the SQL text with one placeholder per column. bind fills those placeholders
 * by position from the entity's getters and fields. Absent strings are bound as SQL NULL, booleans
 * as 0 or 1, and the host list is turned into one string before binding. The adapter's own state
 * is the DaoHolder given at construction.
 */
package com.mi.globalminusscreen.valvalor.database;

import androidx.room.l_2;

import db.DbStatement;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import kotlin.collections.o_2;

/**
 * Positional contract: placeholder n in createQuery and index n in bind refer to the same column,
 * so adding, removing or reordering a column means editing both methods together.
 */
public final class SuperTaskInsertAdapter extends l_2 {
    /**
     * Supplied by the caller and final, so it stays fixed for the adapter's lifetime.
     */
    public final DaoHolder daoHolder;

    /**
     * Hands the database and 0 to the superclass constructor, then stores the DaoHolder as given.
     */
    public SuperTaskInsertAdapter(DaoHolder daoHolder, ValvaLorDatabase_Impl database) {
        super(database, 0);
        this.daoHolder = daoHolder;
    }

    /**
     * Casts object to SuperTask, so any other type throws ClassCastException before anything is
     * bound, and a null object fails with NullPointerException at the first getter call.
     */
    @Override
    public final void bind(DbStatement statement, Object object) {
        // Receives the text form of multiSourceHosts, which is bound at index 17.
        String str;
        SuperTask entity = (SuperTask) object;
        MethodRecorder.i(1445);
        // Every nullable string column follows this pattern: a null value binds SQL NULL,
        // otherwise the text is bound as is.
        if (entity.getUri() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getUri());
        }
        if (entity.getLocalFileUri() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getLocalFileUri());
        }
        // Booleans are stored as integers: true binds 1 and false binds 0, so a task allowed over
        // metered networks writes 1 into column 3.
        statement.bindLong(3, entity.isAllowedOverMetered() ? 1 : 0);
        MethodRecorder.i(816);
        String mimeType = entity.mimeType;
        MethodRecorder.o(816);
        if (mimeType == null) {
            statement.bindNull(4);
        } else {
            MethodRecorder.i(816);
            String mimeTypeValue = entity.mimeType;
            MethodRecorder.o(816);
            statement.bindString(4, mimeTypeValue);
        }
        // Byte counts are bound unchanged as longs, and nothing checks that currentBytes stays
        // within totalBytes.
        statement.bindLong(5, entity.getTotalBytes());
        statement.bindLong(6, entity.getCurrentBytes());
        MethodRecorder.i(822);
        // The boolean visibility flag is converted to 1 or 0 before binding, like column 3.
        int notificationVisibility = entity.notificationVisibility ? 1 : 0;
        MethodRecorder.o(822);
        statement.bindLong(7, notificationVisibility);
        MethodRecorder.i(824);
        String fileIconUri = entity.fileIconUri;
        MethodRecorder.o(824);
        if (fileIconUri == null) {
            statement.bindNull(8);
        } else {
            MethodRecorder.i(824);
            String fileIconUriValue = entity.fileIconUri;
            MethodRecorder.o(824);
            statement.bindString(8, fileIconUriValue);
        }
        if (entity.getTitle() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getTitle());
        }
        MethodRecorder.i(828);
        String description = entity.description;
        MethodRecorder.o(828);
        if (description == null) {
            statement.bindNull(10);
        } else {
            MethodRecorder.i(828);
            String descriptionValue = entity.description;
            MethodRecorder.o(828);
            statement.bindString(10, descriptionValue);
        }
        if (entity.getPackageName() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.getPackageName());
        }
        if (entity.getStatus() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getStatus());
        }
        // reason is a boxed Integer: null becomes SQL NULL, otherwise its int value is widened to
        // long, so a reason of 3 binds 3.
        if (entity.getReason() == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, (long) entity.getReason().intValue());
        }
        statement.bindLong(14, entity.isPausedByUser() ? 1 : 0);
        MethodRecorder.i(850);
        int visibleInDownloadsUi = entity.visibleInDownloadsUi ? 1 : 0;
        MethodRecorder.o(850);
        statement.bindLong(15, visibleInDownloadsUi);
        MethodRecorder.i(852);
        // Bound as a raw long with no conversion, so the column keeps whatever unit the entity
        // uses.
        long lastModifyTimeStamp = entity.lastModifyTimeStamp;
        MethodRecorder.o(852);
        statement.bindLong(16, lastModifyTimeStamp);
        Object typeConverter = this.daoHolder.typeConverter;
        MethodRecorder.i(854);
        List hosts = entity.multiSourceHosts;
        MethodRecorder.o(854);
        MethodRecorder.i(809);
        // A null host list leaves str null and the column NULL. Otherwise the list goes to o_2.m0
        // with "," as the separator and the resulting string is bound as text.
        if (hosts != null) {
            str = o_2.m0(hosts, ",", null, null, null, 62);
        } else {
            str = null;
        }
        MethodRecorder.o(809);
        if (str == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, str);
        }
        // The int priority is widened to long, and no range check is applied.
        statement.bindLong(18, (long) entity.getPriority());
        if (entity.getSpeed() == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, entity.getSpeed());
        }
        if (entity.getDomainName() == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, entity.getDomainName());
        }
        MethodRecorder.i(892);
        // Columns 21 to 34 hold the network timing values, from DNS start through network end,
        // each bound as a long in column order.
        long dnsStartTime = entity.dnsStartTime;
        MethodRecorder.o(892);
        statement.bindLong(21, dnsStartTime);
        MethodRecorder.i(894);
        long dnsEndTime = entity.dnsEndTime;
        MethodRecorder.o(894);
        statement.bindLong(22, dnsEndTime);
        MethodRecorder.i(896);
        long connectStartTime = entity.connectStartTime;
        MethodRecorder.o(896);
        statement.bindLong(23, connectStartTime);
        MethodRecorder.i(898);
        long connectEndTime = entity.connectEndTime;
        MethodRecorder.o(898);
        statement.bindLong(24, connectEndTime);
        MethodRecorder.i(900);
        long secureConnectStartTime = entity.secureConnectStartTime;
        MethodRecorder.o(900);
        statement.bindLong(25, secureConnectStartTime);
        MethodRecorder.i(902);
        long secureConnectEndTime = entity.secureConnectEndTime;
        MethodRecorder.o(902);
        statement.bindLong(26, secureConnectEndTime);
        MethodRecorder.i(904);
        long requestHeadersStartTime = entity.requestHeadersStartTime;
        MethodRecorder.o(904);
        statement.bindLong(27, requestHeadersStartTime);
        MethodRecorder.i(906);
        long requestHeadersEndTime = entity.requestHeadersEndTime;
        MethodRecorder.o(906);
        statement.bindLong(28, requestHeadersEndTime);
        MethodRecorder.i(908);
        long responseHeadersStartTime = entity.responseHeadersStartTime;
        MethodRecorder.o(908);
        statement.bindLong(29, responseHeadersStartTime);
        MethodRecorder.i(910);
        long responseHeadersEndTime = entity.responseHeadersEndTime;
        MethodRecorder.o(910);
        statement.bindLong(30, responseHeadersEndTime);
        MethodRecorder.i(912);
        long responseBodyStartTime = entity.responseBodyStartTime;
        MethodRecorder.o(912);
        statement.bindLong(31, responseBodyStartTime);
        MethodRecorder.i(914);
        long responseBodyEndTime = entity.responseBodyEndTime;
        MethodRecorder.o(914);
        statement.bindLong(32, responseBodyEndTime);
        MethodRecorder.i(916);
        long networkStartTime = entity.networkStartTime;
        MethodRecorder.o(916);
        statement.bindLong(33, networkStartTime);
        MethodRecorder.i(918);
        long networkEndTime = entity.networkEndTime;
        MethodRecorder.o(918);
        statement.bindLong(34, networkEndTime);
        MethodRecorder.i(920);
        String speedValue = entity.speedValue;
        MethodRecorder.o(920);
        // speedValue is a separate column from speed at index 19, and each is bound independently
        // with its own null check.
        if (speedValue == null) {
            statement.bindNull(35);
        } else {
            MethodRecorder.i(920);
            String speedValueText = entity.speedValue;
            MethodRecorder.o(920);
            statement.bindString(35, speedValueText);
        }
        // taskId is bound last, at index 36, which lines up with the nullif placeholder in
        // createQuery.
        statement.bindLong(36, entity.getTaskId());
        MethodRecorder.o(1445);
    }

    @Override
    public final String createQuery() {
        MethodRecorder.i(1444);
        MethodRecorder.o(1444);
        // INSERT OR REPLACE makes SQLite replace an existing row when a uniqueness constraint
        // conflicts instead of failing. nullif(?, 0) turns a taskId of 0 into NULL, while 42 stays
        // 42.
        return "INSERT OR REPLACE INTO `SuperTask` (`uri`,`localFileUri`,`allowedOverMetered`,`mimeType`,`totalBytes`,`currentBytes`,`notificationVisibility`,`fileIconUri`,`title`,`description`,`packageName`,`status`,`reason`,`pausedByUser`,`visibleInDownloadsUi`,`lastModifyTimeStamp`,`multiSourceHosts`,`priority`,`speed`,`domainName`,`dnsStartTime`,`dnsEndTime`,`connectStartTime`,`connectEndTime`,`secureConnectStartTime`,`secureConnectEndTime`,`requestHeadersStartTime`,`requestHeadersEndTime`,`responseHeadersStartTime`,`responseHeadersEndTime`,`responseBodyStartTime`,`responseBodyEndTime`,`networkStartTime`,`networkEndTime`,`speedValue`,`taskId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
    }
}
