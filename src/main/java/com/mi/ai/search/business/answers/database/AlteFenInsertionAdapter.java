/*
 * Room insert adapter for the ai_answers table. createQuery supplies an INSERT OR REPLACE
 * statement, and bind fills it from one entity. bind turns object fields into JSON text with Gson,
 * booleans into 0 or 1, and the file type into its enum name. Because of OR REPLACE, a row whose
 * id already exists is overwritten rather than rejected.
 */
package com.mi.ai.search.business.answers.database;

import android.net.Uri;

import androidx.room.EntityInsertAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mi.ai.search.business.answers.bean.AiAnswerSource;
import com.mi.ai.search.business.answers.bean.AlteFenResult;
import com.mi.ai.search.business.answers.bean.AlteFenTableBean;
import com.mi.ai.search.business.answers.bean.FileInfo;
import com.mi.ai.search.business.answers.bean.PickFileBean;
import com.mi.ai.search.business.answers.bean.PickFileType;

import java.util.List;

import androidx.sqlite.SQLiteStatement;

/**
 * Binds an AlteFenTableBean to the 15 placeholders of createQuery. Bind positions 1 to 15 must
 * follow that column list.
 */
public final class AlteFenInsertionAdapter extends EntityInsertAdapter {
    public final AlteFenDao dao;

    public AlteFenInsertionAdapter(AlteFenDao alteFenDao) {
        this.dao = alteFenDao;
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a bean with id 0 gets a fresh AUTOINCREMENT
        // id, while a non-zero id replaces the existing row with that id.
        return "INSERT OR REPLACE INTO `ai_answers` (`id`,`question`,`result`,`related_questions`,`additionalQuestion`,`like`,`notLike`,`source`,`isReported`,`startReadTime`,`sessionId`,`index`,`time`,`fileList`,`fileType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SQLiteStatement statement, final Object o) {
        // The object must be an AlteFenTableBean; any other type throws ClassCastException.
        final AlteFenTableBean entity = (AlteFenTableBean) o;
        statement.bindLong(1, entity.getId());
        // question is NOT NULL in the table, so binding null here makes the insert fail with a
        // constraint error.
        if (entity.getQuestion() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, entity.getQuestion());
        }
        final AlteFenResult _tmpResult = entity.getResult();
        // Gson.toJson(null) returns the text "null", so a missing result is stored as that text
        // rather than as SQL NULL; the same holds for columns 4 and 8.
        final String _tmp = new Gson().toJson(_tmpResult);
        if (_tmp == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, _tmp);
        }
        final List<String> _tmpRelatedQuestions = entity.getRelatedQuestions();
        final String _tmp_1 = new Gson().toJson(_tmpRelatedQuestions);
        if (_tmp_1 == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, _tmp_1);
        }
        if (entity.getAdditionalQuestion() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, entity.getAdditionalQuestion());
        }
        // Booleans are bound as 1 for true and 0 for false, to fit the NOT NULL INTEGER columns.
        final int _tmp_2 = entity.getLike() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        final int _tmp_3 = entity.getNotLike() ? 1 : 0;
        statement.bindLong(7, _tmp_3);
        final AiAnswerSource _tmpSource = entity.getSource();
        final String _tmp_4 = new Gson().toJson(_tmpSource);
        if (_tmp_4 == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, _tmp_4);
        }
        final int _tmp_5 = entity.isReported() ? 1 : 0;
        statement.bindLong(9, _tmp_5);
        // startReadTime, index and time are primitive longs with no null case.
        statement.bindLong(10, entity.getStartReadTime());
        if (entity.getSessionId() == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, entity.getSessionId());
        }
        statement.bindLong(12, entity.getIndex());
        statement.bindLong(13, entity.getTime());
        final PickFileBean _tmpPickFileBean = entity.getPickFileBean();
        // Without a PickFileBean, both fileList and fileType are bound as NULL in the else branch.
        if (_tmpPickFileBean != null) {
            final List<FileInfo> _tmpFileList = _tmpPickFileBean.getFileList();
            // A separate Gson with Uri adapters is built on every call, so any Uri inside the file
            // list is written through UriSerializer.
            final String _tmp_6 = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer())
                    .registerTypeAdapter(Uri.class, new UriDeserializer()).create().toJson(_tmpFileList);
            if (_tmp_6 == null) {
                statement.bindNull(14);
            } else {
                statement.bindText(14, _tmp_6);
            }
            final PickFileType _tmpFileType = _tmpPickFileBean.getFileType();
            String _tmp_7 = null;
            if (_tmpFileType != null) {
                // The type is stored by its enum constant name, so renaming a PickFileType
                // constant changes what gets written; a null type binds NULL at position 15.
                _tmp_7 = _tmpFileType.name();
            }
            if (_tmp_7 == null) {
                statement.bindNull(15);
            } else {
                statement.bindText(15, _tmp_7);
            }
        } else {
            statement.bindNull(14);
            statement.bindNull(15);
        }
    }
}
