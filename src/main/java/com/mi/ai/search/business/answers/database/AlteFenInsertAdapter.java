/*
 * Turns one AlteFenTableBean into the fifteen parameters of an INSERT OR REPLACE on ai_answers.
 * createQuery gives the SQL text, and bind fills its placeholders by position from the entity.
 * Plain strings and numbers are bound directly and booleans become 1 or 0. The result, related
 * questions, source and picked file list are stored as JSON text built with Gson. The optional
 * PickFileBean fills the last two columns, or leaves both NULL when absent.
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

import sqlite.SqlStatement;

public final class AlteFenInsertAdapter extends k_2 {
    public final AlteFenDao_Impl dao;

    public AlteFenInsertAdapter(AlteFenDao_Impl dao) {
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh AUTOINCREMENT id; any
        // nonzero id makes OR REPLACE overwrite the row that already has that id.
        return "INSERT OR REPLACE INTO `ai_answers` (`id`,`question`,`result`,`related_questions`,`additionalQuestion`,`like`,`notLike`,`source`,`isReported`,`startReadTime`,`sessionId`,`index`,`time`,`fileList`,`fileType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SqlStatement statement, Object entity) {
        AlteFenTableBean value = (AlteFenTableBean) entity;
        statement.bindLong(1, value.getId());
        if (value.getQuestion() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getQuestion());
        }

        Object converter = this.dao.mainThreadHelper;
        AlteFenResult alteFenResult = value.getResult();
        // Gson returns the text null for a null object rather than a Java null, so a missing
        // result is stored as that JSON text instead of SQL NULL; the same holds for related
        // questions and source.
        String result = new Gson().toJson(alteFenResult);
        if (result == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, result);
        }

        List<String> relatedQuestionList = value.getRelatedQuestions();
        String relatedQuestions = new Gson().toJson(relatedQuestionList);
        if (relatedQuestions == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, relatedQuestions);
        }

        if (value.getAdditionalQuestion() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getAdditionalQuestion());
        }

        // like, notLike and isReported are NOT NULL INTEGER columns, so each boolean is stored as
        // 1 for true and 0 for false.
        statement.bindLong(6, value.getLike() ? 1L : 0L);
        statement.bindLong(7, value.getNotLike() ? 1L : 0L);

        AiAnswerSource aiAnswerSource = value.getSource();
        String source = new Gson().toJson(aiAnswerSource);
        if (source == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, source);
        }

        statement.bindLong(9, value.isReported() ? 1L : 0L);
        statement.bindLong(10, value.getStartReadTime());
        if (value.getSessionId() == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, value.getSessionId());
        }

        statement.bindLong(12, value.getIndex());
        statement.bindLong(13, value.getTime());
        PickFileBean pickFileBean = value.getPickFileBean();
        // Without a PickFileBean both fileList and fileType are bound as SQL NULL, which the
        // nullable columns allow.
        if (pickFileBean != null) {
            List<FileInfo> fileInfos = pickFileBean.getFileList();
            // Uri fields inside each FileInfo are written through UriSerializer instead of Gson's
            // default reflective handling.
            String fileListJson = new GsonBuilder()
                    .registerTypeAdapter(Uri.class, new UriSerializer())
                    .registerTypeAdapter(Uri.class, new UriDeserializer())
                    .create()
                    .toJson(fileInfos);
            if (fileListJson == null) {
                statement.bindNull(14);
            } else {
                statement.bindString(14, fileListJson);
            }

            // The enum is stored by its constant name, so renaming a PickFileType constant changes
            // the text written for new rows; a null type is stored as NULL.
            PickFileType fileType = pickFileBean.getFileType();
            String fileTypeName;
            if (fileType != null) {
                fileTypeName = fileType.name();
            } else {
                fileTypeName = null;
            }
            if (fileTypeName == null) {
                statement.bindNull(15);
            } else {
                statement.bindString(15, fileTypeName);
            }
        } else {
            statement.bindNull(14);
            statement.bindNull(15);
        }
    }
}
