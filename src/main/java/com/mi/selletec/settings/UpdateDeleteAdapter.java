/*
 * Supplies Room with DELETE and UPDATE statements for three entity types through one class, with
 * kind choosing both the SQL text and the binding: 0 deletes a settings row by id, 1 updates a
 * history row, and any other value updates a download fragment. Room prepares the query from
 * createQuery and calls bind for each entity, so placeholder positions and bind indices must
 * agree, including the trailing WHERE placeholder of each UPDATE.
 */
package com.mi.selletec.settings;

import com.mi.selletec.settings.bean.SettingsBean;
import com.mi.selletec.ui.globalsearch.zeroPage.history.History;
import com.mi.globalminusscreen.valvalor.database.DownloadFragment;
import com.miui.ixnefen.block.core.MethodRecorder;

import androidx.sqlite.SQLiteStatement;

public final class UpdateDeleteAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {

    // selects the entity type and the delete/update statement this adapter handles
    public final int kind;

    public UpdateDeleteAdapter(int i) {
        this.kind = i;
    }

    /**
     * Casts obj to this kind's entity type, so a mismatched object throws ClassCastException.
     */
    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0:
                // Only the id is bound, matching the single placeholder of the DELETE.
                statement.bindLong(1, ((SettingsBean) obj).id);
                return;
            case 1:
                History entity = (History) obj;
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId().intValue());
                }
                if (entity.getKeyword() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getKeyword());
                }
                if (entity.getTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getTime().longValue());
                }
                // Position 4 is the WHERE key and reuses the id bound in the SET clause, so the
                // row is found by its current id; a null id binds NULL, and because NULL equals
                // nothing in SQL, no row is updated.
                if (entity.getId() == null) {
                    statement.bindNull(4);
                    return;
                } else {
                    statement.bindLong(4, entity.getId().intValue());
                    return;
                }
            default:
                DownloadFragment entity2 = (DownloadFragment) obj;
                MethodRecorder.i(1477);
                MethodRecorder.i(1010);
                long taskId = entity2.taskId;
                MethodRecorder.o(1010);
                statement.bindLong(1, taskId);
                statement.bindLong(2, entity2.getFragmentId());
                statement.bindLong(3, entity2.getStartPosition());
                statement.bindLong(4, entity2.getEndPosition());
                statement.bindLong(5, entity2.getCurrentPosition());
                if (entity2.getStatus() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity2.getStatus());
                }
                MethodRecorder.i(1022);
                int reason = entity2.reason;
                MethodRecorder.o(1022);
                statement.bindLong(7, (long) reason);
                MethodRecorder.i(1024);
                long lastModifyTimeStamp = entity2.lastModifyTimeStamp;
                MethodRecorder.o(1024);
                statement.bindLong(8, lastModifyTimeStamp);
                statement.bindLong(9, entity2.getDownloadedBytes());
                // Position 10 fills WHERE fragmentId with the entity's own fragment id, so the row
                // is located by the same value written at position 2.
                statement.bindLong(10, entity2.getFragmentId());
                MethodRecorder.o(1477);
                return;
        }
    }

    /**
     * OR ABORT makes a constraint conflict cancel the statement and report an error instead of
     * replacing rows.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `settings` WHERE `id` = ?";
            case 1:
                return "UPDATE OR ABORT `history_info` SET `_id` = ?,`keyword` = ?,`time` = ? WHERE `_id` = ?";
            default:
                MethodRecorder.i(1476);
                MethodRecorder.o(1476);
                return "UPDATE OR ABORT `Fragment` SET `taskId` = ?,`fragmentId` = ?,`startPosition` = ?,`endPosition` = ?,`currentPosition` = ?,`status` = ?,`reason` = ?,`lastModifyTimeStamp` = ?,`downloadedBytes` = ? WHERE `fragmentId` = ?";
        }
    }
}
