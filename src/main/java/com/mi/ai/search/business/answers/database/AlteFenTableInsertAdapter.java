/*
 * Builds the values of one ai_answers upsert from an answer record. createQuery gives an INSERT OR
 * REPLACE with fifteen placeholders, and bind fills them from one record. Plain strings are bound
 * as text or NULL, and booleans become 1 or 0. The result, the related questions, the source and
 * the file list are stored as JSON text made by Gson. The SharedStateHolder constructor that takes
 * AlteFenDialogueDB_Impl creates this adapter with itself as database.
 */
package com.mi.ai.search.business.answers.database;

import android.net.Uri;

import androidx.room.k_2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mi.ai.search.business.answers.bean.AiAnswerSource;
import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.bean.AlteFenTableBean;
import com.mi.ai.search.business.answers.bean.FileInfo;
import com.mi.ai.search.business.answers.bean.PickFileBean;
import com.mi.ai.search.business.answers.bean.PickFileType;

import java.util.List;

/**
 * Writes one AlteFenTableBean into ai_answers. Placeholder positions in bind must follow the
 * column order in createQuery.
 */
public final class AlteFenTableInsertAdapter extends k_2 {
    public final SharedStateHolder database;

    public AlteFenTableInsertAdapter(SharedStateHolder sharedStateHolder) {
        this.database = sharedStateHolder;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, so a new record is not stored with id 0. Any
        // other id, for example 7, is written as given, and INSERT OR REPLACE then overwrites a
        // conflicting row.
        return "INSERT OR REPLACE INTO `ai_answers` (`id`,`question`,`result`,`related_questions`,`additionalQuestion`,`like`,`notLike`,`source`,`isReported`,`startReadTime`,`sessionId`,`index`,`time`,`fileList`,`fileType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(i1.c_2 statement, Object obj) {
        // The cast requires an AlteFenTableBean; any other object throws ClassCastException here.
        AlteFenTableBean alteFenTableBean = (AlteFenTableBean) obj;
        // The id is always bound as a long, even when it is 0, because the SQL maps 0 to NULL.
        statement.bindLong(1, alteFenTableBean.getId());
        if (alteFenTableBean.getQuestion() == null) {
            statement.bindNull(2);
        } else {
            statement.g(2, alteFenTableBean.getQuestion());
        }
        Object converters = this.database.target;
        AlteFenResult result = alteFenTableBean.getResult();
        // Gson writes a null result as the text "null", so a missing result is stored as that
        // string in column 3.
        String json = new Gson().toJson(result);
        if (json == null) {
            statement.bindNull(3);
        } else {
            statement.g(3, json);
        }
        List<String> relatedQuestions = alteFenTableBean.getRelatedQuestions();
        // The list is stored as a JSON array, for example ["a","b"] for two related questions.
        String json2 = new Gson().toJson(relatedQuestions);
        if (json2 == null) {
            statement.bindNull(4);
        } else {
            statement.g(4, json2);
        }
        if (alteFenTableBean.getAdditionalQuestion() == null) {
            statement.bindNull(5);
        } else {
            statement.g(5, alteFenTableBean.getAdditionalQuestion());
        }
        // like and notLike are separate 0/1 columns, so both can be stored as 1 at once.
        statement.bindLong(6, alteFenTableBean.getLike() ? 1L : 0L);
        statement.bindLong(7, alteFenTableBean.getNotLike() ? 1L : 0L);
        AiAnswerSource source = alteFenTableBean.getSource();
        String json3 = new Gson().toJson(source);
        if (json3 == null) {
            statement.bindNull(8);
        } else {
            statement.g(8, json3);
        }
        statement.bindLong(9, alteFenTableBean.isReported() ? 1L : 0L);
        statement.bindLong(10, alteFenTableBean.getStartReadTime());
        if (alteFenTableBean.getSessionId() == null) {
            statement.bindNull(11);
        } else {
            statement.g(11, alteFenTableBean.getSessionId());
        }
        statement.bindLong(12, alteFenTableBean.getIndex());
        statement.bindLong(13, alteFenTableBean.getTime());
        // Columns 14 and 15 both depend on the PickFileBean; when it is null, the code after the
        // if block binds NULL to both.
        PickFileBean pickFileBean = alteFenTableBean.getPickFileBean();
        if (pickFileBean != null) {
            List<FileInfo> fileList = pickFileBean.getFileList();
            // This Gson instance has the Uri adapters registered, so any Uri values in the file
            // list go through UriSerializer rather than default reflection.
            String json4 = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).registerTypeAdapter(Uri.class, new UriDeserializer()).create().toJson(fileList);
            if (json4 == null) {
                statement.bindNull(14);
            } else {
                statement.g(14, json4);
            }
            PickFileType fileType = pickFileBean.getFileType();
            // The enum constant's name is stored, so renaming a PickFileType constant breaks
            // reading of rows already stored. A null type becomes NULL.
            String name = fileType != null ? fileType.name() : null;
            if (name == null) {
                statement.bindNull(15);
                // Returning here keeps the trailing NULL bindings for the case where there is no
                // PickFileBean.
                return;
            } else {
                statement.g(15, name);
                return;
            }
        }
        statement.bindNull(14);
        statement.bindNull(15);
    }
}
