/*
 * Room insert adapter for the ai_answers table. It supplies an INSERT OR REPLACE statement and
 * binds one AlteFenTableBean into its fifteen placeholders in column order. Strings and numbers
 * are bound directly, booleans as 1 or 0, and the result, related questions and source are stored
 * as Gson JSON text. The picked-file data becomes a JSON file list, written with Uri adapters,
 * plus the file type's enum name; with no picked file, both columns are NULL.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database;

import android.net.Uri;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AiAnswerSource;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenTableBean;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo;
import com.mi.ai.search.business.answers.bean.PickFileBean;
import com.mi.ai.search.business.answers.bean.PickFileType;

import java.util.List;

public final class AlteFenInsertAdapter extends EntityInsertAdapter {
    public final OkHttpDownloadCallback database;

    public AlteFenInsertAdapter(OkHttpDownloadCallback okHttpDownloadCallback) {
        this.database = okHttpDownloadCallback;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) binds NULL when the id is 0 and the id itself otherwise; under OR REPLACE,
        // a row that clashes on a unique key is replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `ai_answers` (`id`,`question`,`result`,`related_questions`,`additionalQuestion`,`like`,`notLike`,`source`,`isReported`,`startReadTime`,`sessionId`,`index`,`time`,`fileList`,`fileType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement statement, Object item) {
        AlteFenTableBean entity = (AlteFenTableBean) item;
        Object obj = null;
        // The raw id goes to placeholder 1; the nullif in the query handles the zero case.
        statement.bindLong(1, entity.getId());
        if (entity.getQuestion() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, entity.getQuestion());
        }
        Object converter = this.database.converter;
        AlteFenResult result = entity.getResult();
        // Gson's toJson writes a null object as the text "null", so a null result is stored as
        // that text rather than as SQL NULL; the same holds for related questions and source.
        String resultJson = new Gson().toJson(result);
        if (resultJson == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, resultJson);
        }
        List<String> relatedQuestions = entity.getRelatedQuestions();
        String relatedQuestionsJson = new Gson().toJson(relatedQuestions);
        if (relatedQuestionsJson == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, relatedQuestionsJson);
        }
        if (entity.getAdditionalQuestion() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, entity.getAdditionalQuestion());
        }
        // like, notLike and isReported are stored as 1 for true and 0 for false.
        statement.bindLong(6, entity.getLike() ? 1L : 0L);
        statement.bindLong(7, entity.getNotLike() ? 1L : 0L);
        AiAnswerSource source = entity.getSource();
        String sourceJson = new Gson().toJson(source);
        if (sourceJson == null) {
            statement.bindNull(8);
        } else {
            statement.bindText(8, sourceJson);
        }
        statement.bindLong(9, entity.isReported() ? 1L : 0L);
        statement.bindLong(10, entity.getStartReadTime());
        if (entity.getSessionId() == null) {
            statement.bindNull(11);
        } else {
            statement.bindText(11, entity.getSessionId());
        }
        statement.bindLong(12, entity.getIndex());
        statement.bindLong(13, entity.getTime());
        PickFileBean pickFileBean = entity.getPickFileBean();
        if (pickFileBean != null) {
            List<FileInfo> fileList = pickFileBean.getFileList();
            // A separate Gson with the custom Uri adapters is built for this column, so Uri values
            // inside the file list are written through UriSerializer.
            String fileListJson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).registerTypeAdapter(Uri.class, new UriDeserializer()).create().toJson(fileList);
            if (fileListJson == null) {
                statement.bindNull(14);
            } else {
                statement.bindText(14, fileListJson);
            }
            PickFileType fileType = pickFileBean.getFileType();
            // The file type is stored by its enum constant name; a null type binds NULL to column
            // 15.
            if (fileType != null) {
                obj = fileType.name();
            }
            if (obj == null) {
                statement.bindNull(15);
            } else {
                statement.bindText(15, (String) obj);
            }
        } else {
            // Without a picked-file bean, both file columns are bound as NULL.
            statement.bindNull(14);
            statement.bindNull(15);
        }
    }
}
