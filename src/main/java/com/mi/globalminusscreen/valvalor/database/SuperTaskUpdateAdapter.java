/*
 * Room update adapter for SuperTask rows. createQuery supplies an UPDATE OR REPLACE statement with
 * 37 placeholders, and bind fills them from one SuperTask in the same order: 36 SET columns, then
 * taskId again for the WHERE clause. Nullable strings and the boxed reason bind SQL NULL when
 * absent, booleans bind 1 or 0, and the host list is stored as one comma-joined string. Room
 * prepares the query text once and calls bind for each entity it updates.
 */
package com.mi.globalminusscreen.valvalor.database;

import androidx.room.EntityDeleteOrUpdateAdapter;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import kotlin.collections.CollectionsKt;
import androidx.sqlite.SQLiteStatement;

public final class SuperTaskUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    public final DrasatiaAttestationClient database;

    public SuperTaskUpdateAdapter(DrasatiaAttestationClient database) {
        this.database = database;
    }

    /**
     * Placeholder numbers must follow the column order in createQuery exactly; shifting a column
     * in one place but not the other writes values into the wrong columns without any error.
     */
    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        // An entity that is not a SuperTask makes this cast throw ClassCastException.
        SuperTask task = (SuperTask) entity;
        MethodRecorder.i(1488);
        if (task.getUri() == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(1, task.getUri());
        }
        if (task.getLocalFileUri() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, task.getLocalFileUri());
        }
        // Booleans are stored as INTEGER, for example allowedOverMetered true becomes 1 and false
        // becomes 0.
        statement.bindLong(3, (long) (task.getAllowedOverMetered() ? 1 : 0));
        MethodRecorder.i(776);
        String mimeType = task.mimeType;
        MethodRecorder.o(776);
        // The null check and the bound value read the field separately; a null mimeType becomes
        // SQL NULL, not an empty string.
        if (mimeType == null) {
            statement.bindNull(4);
        } else {
            MethodRecorder.i(776);
            String mimeTypeValue = task.mimeType;
            MethodRecorder.o(776);
            statement.bindText(4, mimeTypeValue);
        }
        // Byte counts are primitives and have no NULL path; a value of 0 is stored as 0.
        statement.bindLong(5, task.getTotalBytes());
        statement.bindLong(6, task.getCurrentBytes());
        MethodRecorder.i(782);
        int notificationVisibility = task.notificationVisibility ? 1 : 0;
        MethodRecorder.o(782);
        statement.bindLong(7, notificationVisibility);
        MethodRecorder.i(784);
        String fileIconUri = task.fileIconUri;
        MethodRecorder.o(784);
        if (fileIconUri == null) {
            statement.bindNull(8);
        } else {
            MethodRecorder.i(784);
            String fileIconUriValue = task.fileIconUri;
            MethodRecorder.o(784);
            statement.bindText(8, fileIconUriValue);
        }
        if (task.getTitle() == null) {
            statement.bindNull(9);
        } else {
            statement.bindText(9, task.getTitle());
        }
        MethodRecorder.i(788);
        String description = task.description;
        MethodRecorder.o(788);
        if (description == null) {
            statement.bindNull(10);
        } else {
            MethodRecorder.i(788);
            String descriptionValue = task.description;
            MethodRecorder.o(788);
            statement.bindText(10, descriptionValue);
        }
        if (task.getPackageName() == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, task.getPackageName());
        }
        if (task.getStatus() == null) {
            statement.bindNull(12);
        } else {
            statement.bindText(12, task.getStatus());
        }
        if (task.getReason() == null) {
            statement.bindNull(13);
        } else {
            // reason is a boxed Integer: null binds NULL, otherwise its int value is widened to
            // long.
            statement.bindLong(13, task.getReason().intValue());
        }
        statement.bindLong(14, (long) (task.getPausedByUser() ? 1 : 0));
        MethodRecorder.i(810);
        int visibleInDownloadsUi = task.visibleInDownloadsUi ? 1 : 0;
        MethodRecorder.o(810);
        statement.bindLong(15, visibleInDownloadsUi);
        MethodRecorder.i(812);
        long lastModifyTimeStamp = task.lastModifyTimeStamp;
        MethodRecorder.o(812);
        statement.bindLong(16, lastModifyTimeStamp);
        Object typeConverters = database.third;
        MethodRecorder.i(814);
        List list = task.multiSourceHosts;
        MethodRecorder.o(814);
        MethodRecorder.i(1113);
        String hosts;
        if (list != null) {
            // Joined with "," and no prefix or postfix; limit -1 disables truncation, so the "..."
            // marker is never added. For example ["a.com","b.com"] becomes "a.com,b.com", an empty
            // list becomes "" rather than NULL, and only a null list binds NULL.
            hosts = CollectionsKt.joinToString((Iterable) list, ",", "", "", -1, "...", null);
        } else {
            hosts = null;
        }
        MethodRecorder.o(1113);
        if (hosts == null) {
            statement.bindNull(17);
        } else {
            statement.bindText(17, hosts);
        }
        statement.bindLong(18, task.getPriority());
        if (task.getSpeed() == null) {
            statement.bindNull(19);
        } else {
            statement.bindText(19, task.getSpeed());
        }
        if (task.getDomainName() == null) {
            statement.bindNull(20);
        } else {
            statement.bindText(20, task.getDomainName());
        }
        MethodRecorder.i(852);
        // Placeholders 21 to 34 are network timing values bound as plain longs with no NULL path.
        long dnsStartTime = task.getDnsStartTime();
        MethodRecorder.o(852);
        statement.bindLong(21, dnsStartTime);
        MethodRecorder.i(854);
        long dnsEndTime = task.getDnsEndTime();
        MethodRecorder.o(854);
        statement.bindLong(22, dnsEndTime);
        MethodRecorder.i(856);
        long connectStartTime = task.getConnectStartTime();
        MethodRecorder.o(856);
        statement.bindLong(23, connectStartTime);
        MethodRecorder.i(858);
        long connectEndTime = task.getConnectEndTime();
        MethodRecorder.o(858);
        statement.bindLong(24, connectEndTime);
        MethodRecorder.i(860);
        long secureConnectStartTime = task.getSecureConnectStartTime();
        MethodRecorder.o(860);
        statement.bindLong(25, secureConnectStartTime);
        MethodRecorder.i(862);
        long secureConnectEndTime = task.getSecureConnectEndTime();
        MethodRecorder.o(862);
        statement.bindLong(26, secureConnectEndTime);
        MethodRecorder.i(864);
        long requestHeadersStartTime = task.getRequestHeadersStartTime();
        MethodRecorder.o(864);
        statement.bindLong(27, requestHeadersStartTime);
        MethodRecorder.i(866);
        long requestHeadersEndTime = task.getRequestHeadersEndTime();
        MethodRecorder.o(866);
        statement.bindLong(28, requestHeadersEndTime);
        MethodRecorder.i(868);
        long responseHeadersStartTime = task.getResponseHeadersStartTime();
        MethodRecorder.o(868);
        statement.bindLong(29, responseHeadersStartTime);
        MethodRecorder.i(870);
        long responseHeadersEndTime = task.getResponseHeadersEndTime();
        MethodRecorder.o(870);
        statement.bindLong(30, responseHeadersEndTime);
        MethodRecorder.i(872);
        long responseBodyStartTime = task.getResponseBodyStartTime();
        MethodRecorder.o(872);
        statement.bindLong(31, responseBodyStartTime);
        MethodRecorder.i(874);
        long responseBodyEndTime = task.getResponseBodyEndTime();
        MethodRecorder.o(874);
        statement.bindLong(32, responseBodyEndTime);
        MethodRecorder.i(876);
        long networkStartTime = task.getNetworkStartTime();
        MethodRecorder.o(876);
        statement.bindLong(33, networkStartTime);
        MethodRecorder.i(878);
        long networkEndTime = task.getNetworkEndTime();
        MethodRecorder.o(878);
        statement.bindLong(34, networkEndTime);
        MethodRecorder.i(880);
        String speedValue = task.getSpeedValue();
        MethodRecorder.o(880);
        if (speedValue == null) {
            statement.bindNull(35);
        } else {
            MethodRecorder.i(880);
            String speedValueText = task.getSpeedValue();
            MethodRecorder.o(880);
            statement.bindText(35, speedValueText);
        }
        // taskId fills both the SET column (36) and the WHERE key (37), so the row with that id is
        // updated and its id stays unchanged.
        statement.bindLong(36, task.getTaskId());
        statement.bindLong(37, task.getTaskId());
        MethodRecorder.o(1488);
    }

    @Override
    public final String createQuery() {
        MethodRecorder.i(1487);
        MethodRecorder.o(1487);
        return "UPDATE OR REPLACE `SuperTask` SET `uri` = ?,`localFileUri` = ?,`allowedOverMetered` = ?,`mimeType` = ?,`totalBytes` = ?,`currentBytes` = ?,`notificationVisibility` = ?,`fileIconUri` = ?,`title` = ?,`description` = ?,`packageName` = ?,`status` = ?,`reason` = ?,`pausedByUser` = ?,`visibleInDownloadsUi` = ?,`lastModifyTimeStamp` = ?,`multiSourceHosts` = ?,`priority` = ?,`speed` = ?,`domainName` = ?,`dnsStartTime` = ?,`dnsEndTime` = ?,`connectStartTime` = ?,`connectEndTime` = ?,`secureConnectStartTime` = ?,`secureConnectEndTime` = ?,`requestHeadersStartTime` = ?,`requestHeadersEndTime` = ?,`responseHeadersStartTime` = ?,`responseHeadersEndTime` = ?,`responseBodyStartTime` = ?,`responseBodyEndTime` = ?,`networkStartTime` = ?,`networkEndTime` = ?,`speedValue` = ?,`taskId` = ? WHERE `taskId` = ?";
    }
}
