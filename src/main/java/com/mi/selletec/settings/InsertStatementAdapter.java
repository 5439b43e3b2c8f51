/*
 * Supplies Room with INSERT statements for several tables through one class, where the kind field
 * picks both the SQL text and how an entity's fields are bound. Room prepares the statement from
 * createQuery and then calls bind for each entity, so for every kind the ?-placeholders in the
 * query and the 1-based indices in bind must line up one to one. Kinds 0 and 1 write settings
 * rows, 2 history, 3 download fragments, 4 headers, 5 sessions and 6 exercise goals; any other
 * value writes step details. Nullable object fields are bound as SQL NULL rather than skipped.
 */
package com.mi.selletec.settings;

import com.mi.selletec.settings.bean.SettingsBean;
import com.mi.selletec.ui.globalsearch.zeroPage.history.History;
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal;
import com.mi.globalminusscreen.service.health.steps.StepDetail;
import com.mi.globalminusscreen.valvalor.database.DownloadFragment;
import com.mi.globalminusscreen.valvalor.database.Header;
import com.miui.ixnefen.block.core.MethodRecorder;

import widget.session.SessionRecord;
import androidx.sqlite.SQLiteStatement;

public final class InsertStatementAdapter extends androidx.room.EntityInsertAdapter {

    // selects the entity type and the insert statement this adapter handles
    public final int kind;

    /**
     * The kind is fixed at construction; a value outside 0 to 6 falls into the step-detail default
     * branch of both switch statements.
     */
    public InsertStatementAdapter(int i) {
        this.kind = i;
    }

    /**
     * Casts obj to the entity class for this kind, so passing the wrong type throws
     * ClassCastException; every branch returns after binding, so no branch falls through into the
     * next.
     */
    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0:
                SettingsBean entity = (SettingsBean) obj;
                // The primitive id fills the nullif(?, 0) slot, so an id of 0 is inserted as NULL
                // while an id of 7 is inserted as 7.
                statement.bindLong(1, entity.id);
                String str = entity.title;
                if (str != null) {
                    statement.bindText(2, str);
                } else {
                    statement.bindNull(2);
                }
                String str2 = entity.path;
                if (str2 != null) {
                    statement.bindText(3, str2);
                } else {
                    statement.bindNull(3);
                }
                String str3 = entity.resource;
                if (str3 != null) {
                    statement.bindText(4, str3);
                } else {
                    statement.bindNull(4);
                }
                String str4 = entity.intent;
                if (str4 != null) {
                    statement.bindText(5, str4);
                    return;
                } else {
                    statement.bindNull(5);
                    return;
                }
            case 1:
                // Binds exactly like kind 0; the two kinds differ only in the conflict clause that
                // createQuery returns, ABORT versus REPLACE.
                SettingsBean entity2 = (SettingsBean) obj;
                statement.bindLong(1, entity2.id);
                String str5 = entity2.title;
                if (str5 != null) {
                    statement.bindText(2, str5);
                } else {
                    statement.bindNull(2);
                }
                String str6 = entity2.path;
                if (str6 != null) {
                    statement.bindText(3, str6);
                } else {
                    statement.bindNull(3);
                }
                String str7 = entity2.resource;
                if (str7 != null) {
                    statement.bindText(4, str7);
                } else {
                    statement.bindNull(4);
                }
                String str8 = entity2.intent;
                if (str8 != null) {
                    statement.bindText(5, str8);
                    return;
                } else {
                    statement.bindNull(5);
                    return;
                }
            case 2:
                History entity3 = (History) obj;
                // The boxed Integer id is read once for the null check and again to bind; a null
                // id binds NULL, otherwise intValue is widened to long.
                if (entity3.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity3.getId().intValue());
                }
                if (entity3.getKeyword() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity3.getKeyword());
                }
                if (entity3.getTime() == null) {
                    statement.bindNull(3);
                    return;
                } else {
                    statement.bindLong(3, entity3.getTime().longValue());
                    return;
                }
            case 3:
                DownloadFragment entity4 = (DownloadFragment) obj;
                // MethodRecorder calls are nested in matching i/o pairs with the same number,
                // around single field reads and around the whole branch; keep each pair matched
                // when adding or moving bindings.
                MethodRecorder.i(1532);
                MethodRecorder.i(1010);
                long taskId = entity4.taskId;
                MethodRecorder.o(1010);
                // Positions 1 to 9 follow the Fragment column list; fragmentId at position 2 sits
                // in the nullif slot, so a fragment id of 0 is inserted as NULL.
                statement.bindLong(1, taskId);
                statement.bindLong(2, entity4.getFragmentId());
                statement.bindLong(3, entity4.getStartPosition());
                statement.bindLong(4, entity4.getEndPosition());
                statement.bindLong(5, entity4.getCurrentPosition());
                if (entity4.getStatus() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity4.getStatus());
                }
                MethodRecorder.i(1022);
                int reason = entity4.reason;
                MethodRecorder.o(1022);
                statement.bindLong(7, (long) reason);
                MethodRecorder.i(1024);
                long lastModifyTimeStamp = entity4.lastModifyTimeStamp;
                MethodRecorder.o(1024);
                statement.bindLong(8, lastModifyTimeStamp);
                statement.bindLong(9, entity4.getDownloadedBytes());
                MethodRecorder.o(1532);
                return;
            case 4:
                Header entity5 = (Header) obj;
                MethodRecorder.i(1490);
                MethodRecorder.i(1100);
                MethodRecorder.o(1100);
                // Header binds the task id, then header and value text, each text binding NULL
                // when its getter returns null.
                statement.bindLong(1, entity5.getTaskId());
                MethodRecorder.i(1101);
                MethodRecorder.o(1101);
                if (entity5.getHeader() == null) {
                    statement.bindNull(2);
                } else {
                    MethodRecorder.i(1101);
                    MethodRecorder.o(1101);
                    statement.bindText(2, entity5.getHeader());
                }
                MethodRecorder.i(1102);
                MethodRecorder.o(1102);
                if (entity5.getValue() == null) {
                    statement.bindNull(3);
                } else {
                    MethodRecorder.i(1102);
                    MethodRecorder.o(1102);
                    statement.bindText(3, entity5.getValue());
                }
                MethodRecorder.o(1490);
                return;
            case 5:
                SessionRecord entity6 = (SessionRecord) obj;
                MethodRecorder.i(17175);
                MethodRecorder.i(8749);
                MethodRecorder.o(8749);
                // Session columns are filled by position: priority goes to originWidgetId,
                // sessionKey to sessionFrom and startTime to addTime.
                statement.bindLong(1, (long) entity6.priority);
                MethodRecorder.i(8751);
                MethodRecorder.o(8751);
                if (entity6.sessionKey == null) {
                    statement.bindNull(2);
                } else {
                    MethodRecorder.i(8751);
                    MethodRecorder.o(8751);
                    statement.bindText(2, entity6.sessionKey);
                }
                MethodRecorder.i(8753);
                MethodRecorder.o(8753);
                statement.bindLong(3, entity6.startTime);
                MethodRecorder.o(17175);
                return;
            case 6:
                ExerciseGoal exerciseGoal = (ExerciseGoal) obj;
                MethodRecorder.i(11231);
                // The goal id fills the nullif slot at position 1, so an id of 0 is inserted as
                // NULL.
                statement.bindLong(1, exerciseGoal.getId());
                statement.bindLong(2, exerciseGoal.getJulianDay());
                statement.bindLong(3, exerciseGoal.getRecordTime());
                statement.bindLong(4, (long) exerciseGoal.getType());
                statement.bindLong(5, exerciseGoal.getValue());
                MethodRecorder.o(11231);
                return;
            default:
                StepDetail stepDetail = (StepDetail) obj;
                MethodRecorder.i(11229);
                // Step details bind five integer columns, then distance, speed and consumption as
                // doubles at positions 6 to 8.
                statement.bindLong(1, stepDetail.getBeginTime());
                statement.bindLong(2, stepDetail.getEndTime());
                statement.bindLong(3, (long) stepDetail.getJulianDay());
                statement.bindLong(4, (long) stepDetail.getMode());
                statement.bindLong(5, stepDetail.getSteps());
                statement.bindDouble(6, stepDetail.getDistance());
                statement.bindDouble(7, stepDetail.getSpeed());
                statement.bindDouble(8, stepDetail.getConsumption());
                MethodRecorder.o(11229);
                return;
        }
    }

    /**
     * Returns the SQL for the same kind that bind uses; ABORT cancels the statement on a
     * constraint conflict, while REPLACE deletes the conflicting row and inserts the new one.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "INSERT OR ABORT INTO `settings` (`id`,`title`,`path`,`resource`,`intent`) VALUES (nullif(?, 0),?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `settings` (`id`,`title`,`path`,`resource`,`intent`) VALUES (nullif(?, 0),?,?,?,?)";
            case 2:
                // The history insert has no nullif, so a null _id reaches the statement as NULL
                // through bind and any other id is written as given.
                return "INSERT OR ABORT INTO `history_info` (`_id`,`keyword`,`time`) VALUES (?,?,?)";
            case 3:
                MethodRecorder.i(1531);
                MethodRecorder.o(1531);
                return "INSERT OR REPLACE INTO `Fragment` (`taskId`,`fragmentId`,`startPosition`,`endPosition`,`currentPosition`,`status`,`reason`,`lastModifyTimeStamp`,`downloadedBytes`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?)";
            case 4:
                MethodRecorder.i(1489);
                MethodRecorder.o(1489);
                return "INSERT OR REPLACE INTO `Header` (`taskId`,`header`,`value`) VALUES (?,?,?)";
            case 5:
                MethodRecorder.i(17174);
                MethodRecorder.o(17174);
                return "INSERT OR REPLACE INTO `origin_session` (`originWidgetId`,`sessionFrom`,`addTime`) VALUES (?,?,?)";
            case 6:
                MethodRecorder.i(11230);
                MethodRecorder.o(11230);
                return "INSERT OR REPLACE INTO `goal` (`id`,`julianDay`,`recordTime`,`type`,`value`) VALUES (nullif(?, 0),?,?,?,?)";
            default:
                MethodRecorder.i(11228);
                MethodRecorder.o(11228);
                return "INSERT OR REPLACE INTO `step_detail` (`beginTime`,`endTime`,`julianDay`,`mode`,`steps`,`distance`,`speed`,`consumption`) VALUES (?,?,?,?,?,?,?,?)";
        }
    }
}
