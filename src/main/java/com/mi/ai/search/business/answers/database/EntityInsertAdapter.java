/*
 * Converts one entity into a row for a Room INSERT OR REPLACE. createQuery supplies the SQL text
 * and bind fills its numbered placeholders. Both branch on classId, so the two must stay in step.
 * Room's base adapter prepares the statement from createQuery and calls bind for each entity, so
 * every bind index below must match its column's position in the chosen column list. For download
 * tasks, scalar fields go in directly and the host list is comma-joined. For answers, the nested
 * result, related questions, source and file list are written as Gson JSON text.
 */
package com.mi.ai.search.business.answers.database;

import android.net.Uri;

import androidx.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mi.ai.search.business.answers.bean.AiAnswerSource;
import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.bean.AlteFenTableBean;
import com.mi.ai.search.business.answers.bean.PickFileBean;
import com.mi.ai.search.business.answers.bean.PickFileType;
import com.mi.globalminusscreen.valvalor.database.SuperTask;
import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Insert adapter shared by two tables: 0 binds {@code ai_answers} rows, any other value binds {@code SuperTask} rows.
 */
public final class EntityInsertAdapter extends androidx.room.EntityInsertAdapter<Object> {
    /**
     * 0 selects ai_answers and any other value selects SuperTask. bind casts owner to the matching
     * DAO (ImageParserDecoder or DrasatiaAttestationClient), so the pair must agree.
     */
    public final int classId;
    /**
     * Read only inside bind, where it is cast to the DAO type that classId selects. The cast runs
     * on every bind of that branch, so a mismatched owner fails on the first insert.
     */
    public final Object owner;

    public EntityInsertAdapter(Object owner, int classId) {
        super();
        this.classId = classId;
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        int idx = classId;
        if (idx != 0) {
            MethodRecorder.i(1533);
            MethodRecorder.o(1533);
            // Thirty-six placeholders in column order. The last wraps taskId in nullif, so a
            // taskId of 0 is bound as NULL. Any row clashing on a unique key is replaced as a
            // whole rather than rejected.
            return "INSERT OR REPLACE INTO `SuperTask` (`uri`,`localFileUri`,`allowedOverMetered`,`mimeType`,`totalBytes`,`currentBytes`,`notificationVisibility`,`fileIconUri`,`title`,`description`,`packageName`,`status`,`reason`,`pausedByUser`,`visibleInDownloadsUi`,`lastModifyTimeStamp`,`multiSourceHosts`,`priority`,`speed`,`domainName`,`dnsStartTime`,`dnsEndTime`,`connectStartTime`,`connectEndTime`,`secureConnectStartTime`,`secureConnectEndTime`,`requestHeadersStartTime`,`requestHeadersEndTime`,`responseHeadersStartTime`,`responseHeadersEndTime`,`responseBodyStartTime`,`responseBodyEndTime`,`networkStartTime`,`networkEndTime`,`speedValue`,`taskId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
        }
        // Fifteen placeholders, with the key first this time: an id of 0 arrives as NULL through
        // nullif, while a nonzero id is inserted as given.
        return "INSERT OR REPLACE INTO `ai_answers` (`id`,`question`,`result`,`related_questions`,`additionalQuestion`,`like`,`notLike`,`source`,`isReported`,`startReadTime`,`sessionId`,`index`,`time`,`fileList`,`fileType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * value must be a SuperTask when classId is nonzero and an AlteFenTableBean otherwise. Any
     * other type fails the cast.
     */
    @Override
    public final void bind(SQLiteStatement stmt, Object value) {
        // Values are bound strictly by index, so each SuperTask column is filled in the order it
        // appears in the query, from uri at 1 to taskId at 36.
        int idx = classId;
        if (idx != 0) {
            // The cast comes before any index is bound, so a value of the wrong type throws
            // ClassCastException before the statement is touched.
            SuperTask entity = (SuperTask) value;
            MethodRecorder.i(1534);
            // Each nullable text column follows this shape: SQL NULL when the getter returns null,
            // otherwise the text as is, so an empty string stays an empty string.
            if (entity.getUri() == null) {
                stmt.bindNull(1);
            } else {
                stmt.bindText(1, entity.getUri());
            }
            if (entity.getLocalFileUri() == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindText(2, entity.getLocalFileUri());
            }
            boolean isAllowedOverMetered = entity.getAllowedOverMetered();
            // Booleans become integers, 1 for true and 0 for false; indexes 7, 14 and 15 use the
            // same mapping.
            stmt.bindLong(3, isAllowedOverMetered ? 1 : 0);
            MethodRecorder.i(776);
            String mimeType = entity.mimeType;
            MethodRecorder.o(776);
            if (mimeType == null) {
                stmt.bindNull(4);
            } else {
                MethodRecorder.i(776);
                String mimeType1b = entity.mimeType;
                MethodRecorder.o(776);
                stmt.bindText(4, mimeType1b);
            }
            // Byte counts are bound as plain longs, with no null branch, unlike the text columns.
            stmt.bindLong(5, entity.getTotalBytes());
            stmt.bindLong(6, entity.getCurrentBytes());
            MethodRecorder.i(782);
            int notificationVisibility = entity.notificationVisibility ? 1 : 0;
            MethodRecorder.o(782);
            stmt.bindLong(7, notificationVisibility);
            MethodRecorder.i(784);
            String fileIconUri = entity.fileIconUri;
            MethodRecorder.o(784);
            if (fileIconUri == null) {
                stmt.bindNull(8);
            } else {
                MethodRecorder.i(784);
                String fileIconUri1b = entity.fileIconUri;
                MethodRecorder.o(784);
                stmt.bindText(8, fileIconUri1b);
            }
            if (entity.getTitle() == null) {
                stmt.bindNull(9);
            } else {
                stmt.bindText(9, entity.getTitle());
            }
            MethodRecorder.i(788);
            String description = entity.description;
            MethodRecorder.o(788);
            if (description == null) {
                stmt.bindNull(10);
            } else {
                MethodRecorder.i(788);
                String description1b = entity.description;
                MethodRecorder.o(788);
                stmt.bindText(10, description1b);
            }
            if (entity.getPackageName() == null) {
                stmt.bindNull(11);
            } else {
                stmt.bindText(11, entity.getPackageName());
            }
            if (entity.getStatus() == null) {
                stmt.bindNull(12);
            } else {
                stmt.bindText(12, entity.getStatus());
            }
            if (entity.getReason() == null) {
                stmt.bindNull(13);
            } else {
                // reason is a nullable number, so it is tested before intValue unboxes it. A null
                // reason becomes SQL NULL rather than a NullPointerException, and a reason of 3 is
                // stored as the integer 3.
                stmt.bindLong(13, entity.getReason().intValue());
            }
            boolean pausedByUser = entity.getPausedByUser();
            stmt.bindLong(14, pausedByUser ? 1 : 0);
            MethodRecorder.i(810);
            int visibleInDownloadsUi = entity.visibleInDownloadsUi ? 1 : 0;
            MethodRecorder.o(810);
            stmt.bindLong(15, visibleInDownloadsUi);
            MethodRecorder.i(812);
            long lastModifyTimeStamp = entity.lastModifyTimeStamp;
            MethodRecorder.o(812);
            stmt.bindLong(16, lastModifyTimeStamp);
            Object converters = ((DrasatiaAttestationClient) owner).third;
            MethodRecorder.i(814);
            List multiSourceHosts = entity.multiSourceHosts;
            MethodRecorder.o(814);
            MethodRecorder.i(1113);
            String myTypeName;
            if (multiSourceHosts != null) {
                // Joined with a comma separator, empty prefix and suffix, and a limit of -1,
                // meaning no limit, so the truncation text is never used. For example, ["h1",
                // "h2"] becomes "h1,h2" and an empty list becomes the empty string; only a null
                // list yields SQL NULL.
                myTypeName = CollectionsKt.joinToString((Iterable) multiSourceHosts, ",", "", "", -1, "...", null);
            } else {
                myTypeName = null;
            }
            MethodRecorder.o(1113);
            if (myTypeName == null) {
                stmt.bindNull(17);
            } else {
                stmt.bindText(17, myTypeName);
            }
            stmt.bindLong(18, entity.getPriority());
            if (entity.getSpeed() == null) {
                stmt.bindNull(19);
            } else {
                stmt.bindText(19, entity.getSpeed());
            }
            if (entity.getDomainName() == null) {
                stmt.bindNull(20);
            } else {
                stmt.bindText(20, entity.getDomainName());
            }
            MethodRecorder.i(852);
            // Every network timing from index 21 to 34 is bound as a long straight from its
            // getter, in the same order as the column list.
            long dnsStartTime = entity.getDnsStartTime();
            MethodRecorder.o(852);
            stmt.bindLong(21, dnsStartTime);
            MethodRecorder.i(854);
            long dnsEndTime = entity.getDnsEndTime();
            MethodRecorder.o(854);
            stmt.bindLong(22, dnsEndTime);
            MethodRecorder.i(856);
            long connectStartTime = entity.getConnectStartTime();
            MethodRecorder.o(856);
            stmt.bindLong(23, connectStartTime);
            MethodRecorder.i(858);
            long connectEndTime = entity.getConnectEndTime();
            MethodRecorder.o(858);
            stmt.bindLong(24, connectEndTime);
            MethodRecorder.i(860);
            long secureConnectStartTime = entity.getSecureConnectStartTime();
            MethodRecorder.o(860);
            stmt.bindLong(25, secureConnectStartTime);
            MethodRecorder.i(862);
            long secureConnectEndTime = entity.getSecureConnectEndTime();
            MethodRecorder.o(862);
            stmt.bindLong(26, secureConnectEndTime);
            MethodRecorder.i(864);
            long requestHeadersStartTime = entity.getRequestHeadersStartTime();
            MethodRecorder.o(864);
            stmt.bindLong(27, requestHeadersStartTime);
            MethodRecorder.i(866);
            long requestHeadersEndTime = entity.getRequestHeadersEndTime();
            MethodRecorder.o(866);
            stmt.bindLong(28, requestHeadersEndTime);
            MethodRecorder.i(868);
            long responseHeadersStartTime = entity.getResponseHeadersStartTime();
            MethodRecorder.o(868);
            stmt.bindLong(29, responseHeadersStartTime);
            MethodRecorder.i(870);
            long responseHeadersEndTime = entity.getResponseHeadersEndTime();
            MethodRecorder.o(870);
            stmt.bindLong(30, responseHeadersEndTime);
            MethodRecorder.i(872);
            long responseBodyStartTime = entity.getResponseBodyStartTime();
            MethodRecorder.o(872);
            stmt.bindLong(31, responseBodyStartTime);
            MethodRecorder.i(874);
            long responseBodyEndTime = entity.getResponseBodyEndTime();
            MethodRecorder.o(874);
            stmt.bindLong(32, responseBodyEndTime);
            MethodRecorder.i(876);
            long networkStartTime = entity.getNetworkStartTime();
            MethodRecorder.o(876);
            stmt.bindLong(33, networkStartTime);
            MethodRecorder.i(878);
            long networkEndTime = entity.getNetworkEndTime();
            MethodRecorder.o(878);
            stmt.bindLong(34, networkEndTime);
            MethodRecorder.i(880);
            String speedValue = entity.getSpeedValue();
            MethodRecorder.o(880);
            if (speedValue == null) {
                stmt.bindNull(35);
            } else {
                MethodRecorder.i(880);
                String speedValue1b2 = entity.getSpeedValue();
                MethodRecorder.o(880);
                stmt.bindText(35, speedValue1b2);
            }
            stmt.bindLong(36, entity.getTaskId());
            MethodRecorder.o(1534);
            return;
        }
        // From here the value is treated as an answer row, and each of its fifteen indexes is
        // bound exactly once on every path.
        AlteFenTableBean entity2 = (AlteFenTableBean) value;
        stmt.bindLong(1, entity2.getId());
        if (entity2.getQuestion() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindText(2, entity2.getQuestion());
        }
        Object converters = ((ImageParserDecoder) owner).converters;
        AlteFenResult result = entity2.getResult();
        // result, relatedQuestions and source each go through a new default Gson, so their columns
        // hold JSON text. For example, a related-questions list of "q1" and "q2" is stored as
        // ["q1","q2"].
        String requestHeadersStartTime1 = new Gson().toJson(result);
        if (requestHeadersStartTime1 == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindText(3, requestHeadersStartTime1);
        }
        List<String> relatedQuestions = entity2.getRelatedQuestions();
        String responseBodyStartTime = new Gson().toJson(relatedQuestions);
        if (responseBodyStartTime == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindText(4, responseBodyStartTime);
        }
        if (entity2.getAdditionalQuestion() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindText(5, entity2.getAdditionalQuestion());
        }
        // like and notLike are independent flags, each stored as 1 or 0.
        stmt.bindLong(6, entity2.getLike() ? 1 : 0);
        stmt.bindLong(7, entity2.getNotLike() ? 1 : 0);
        AiAnswerSource source = entity2.getSource();
        String responseHeadersEndTime = new Gson().toJson(source);
        if (responseHeadersEndTime == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindText(8, responseHeadersEndTime);
        }
        stmt.bindLong(9, entity2.isReported() ? 1 : 0);
        // startReadTime, index and time are stored as integers exactly as the getters return them.
        stmt.bindLong(10, entity2.getStartReadTime());
        if (entity2.getSessionId() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindText(11, entity2.getSessionId());
        }
        stmt.bindLong(12, entity2.getIndex());
        stmt.bindLong(13, entity2.getTime());
        // Columns 14 and 15 both come from the optional PickFileBean. Without one, the else branch
        // binds NULL to each, so no placeholder is left out.
        PickFileBean pickFileBean = entity2.getPickFileBean();
        if (pickFileBean != null) {
            List fileList = pickFileBean.getFileList();
            // The file list is serialised by a Gson that has UriSerializer and UriDeserializer
            // registered for Uri, so Uri values inside the list are written through those adapters
            // rather than Gson's reflective default. Only the serialising side is used here.
            String requestId = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).registerTypeAdapter(Uri.class, new UriDeserializer()).create().toJson(fileList);
            if (requestId == null) {
                stmt.bindNull(14);
            } else {
                stmt.bindText(14, requestId);
            }
            PickFileType fileType = pickFileBean.getFileType();
            String fileTypeName;
            if (fileType != null) {
                // The enum is stored by its name, so PickFileType.IMAGE becomes the text IMAGE. A
                // null type gives SQL NULL while the file-list column may still hold JSON.
                fileTypeName = fileType.name();
            } else {
                fileTypeName = null;
            }
            if (fileTypeName == null) {
                stmt.bindNull(15);
            } else {
                stmt.bindText(15, fileTypeName);
            }
        } else {
            stmt.bindNull(14);
            stmt.bindNull(15);
        }
    }
}
