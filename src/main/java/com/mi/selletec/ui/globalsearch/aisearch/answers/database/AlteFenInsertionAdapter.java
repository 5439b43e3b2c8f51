/*
 * Writes one AlteFenTableBean into a row of ai_answers for Room's insert path, using INSERT OR
 * REPLACE. Plain strings are bound as text or NULL, booleans as 1 or 0, and numbers as longs. The
 * result, related questions and source are stored as JSON text from Gson. File attachments come
 * from the bean's PickFileBean: its file list becomes JSON through a Gson with Uri adapters, and
 * its file type is stored by enum name.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database;

import android.net.Uri;

import androidx.room.EntityInsertAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AiAnswerSource;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenResult;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenTableBean;
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.FileInfo;
import com.mi.ai.search.business.answers.bean.PickFileBean;

import androidx.sqlite.SQLiteStatement;

import java.util.List;

/**
 * Binds an AlteFenTableBean to the 15 placeholders of the insert query. Parameter numbers follow
 * the column order in createQuery, so adding or reordering a column requires renumbering every
 * bind call after it.
 */
public final class AlteFenInsertionAdapter extends EntityInsertAdapter {

    /**
     * The DAO that owns this adapter, set once when the DAO is wired in AlteFenDialogueDB_Impl.
     */
    public final CallbackDispatcher dao;

    public AlteFenInsertionAdapter( CallbackDispatcher alteFenDao) {
        this.dao = alteFenDao;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL instead of storing 0. OR REPLACE makes an insert
        // that conflicts on a unique key replace the existing row instead of failing.
        return "INSERT OR REPLACE INTO `ai_answers` (`id`,`question`,`result`,`related_questions`,`additionalQuestion`,`like`,`notLike`,`source`,`isReported`,`startReadTime`,`sessionId`,`index`,`time`,`fileList`,`fileType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind( SQLiteStatement sQLiteStatement, Object object) {
        AlteFenTableBean questionItemBean;
        String resultJson;
        questionItemBean = (AlteFenTableBean)object;
        // The id is bound unchanged. The conversion of 0 to NULL happens in SQL through nullif,
        // not here.
        sQLiteStatement.bindLong(1, questionItemBean.getId());
        if ((String)questionItemBean.getQuestion() == null) {
            sQLiteStatement.bindNull(2);
        } else {
            sQLiteStatement.bindText(2, (String)questionItemBean.getQuestion());
        }
        Object converter = this.dao.tertiary;
        AlteFenResult result = questionItemBean.getResult();
        // A new Gson is created for each JSON column. Gson writes a null object as the text null,
        // so a null result is stored as that text rather than as SQL NULL.
        resultJson = new Gson().toJson(result);
        if ((String) resultJson == null) {
            sQLiteStatement.bindNull(3);
        } else {
            sQLiteStatement.bindText(3,  resultJson);
        }
        List<String> relatedQuestions = questionItemBean.getRelatedQuestions();
        String relatedQuestionsJson = new Gson().toJson(relatedQuestions);
        if ((String) relatedQuestionsJson == null) {
            sQLiteStatement.bindNull(4);
        } else {
            sQLiteStatement.bindText(4,  relatedQuestionsJson);
        }
        if ((String)questionItemBean.getAdditionalQuestion() == null) {
            sQLiteStatement.bindNull(5);
        } else {
            sQLiteStatement.bindText(5, (String)questionItemBean.getAdditionalQuestion());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The same applies to
        // notLike and isReported.
        int like = (boolean)questionItemBean.getLike() ? 1 : 0;
        sQLiteStatement.bindLong(6, (long)like);
        int notLike = (boolean)questionItemBean.getNotLike() ? 1 : 0;
        sQLiteStatement.bindLong(7, (long)notLike);
        AiAnswerSource source = questionItemBean.getSource();
        String sourceJson = new Gson().toJson(source);
        if ((String) sourceJson == null) {
            sQLiteStatement.bindNull(8);
        } else {
            sQLiteStatement.bindText(8,  sourceJson);
        }
        int reported = (boolean)questionItemBean.isReported() ? 1 : 0;
        sQLiteStatement.bindLong(9, (long)reported);
        // startReadTime, index and time are bound as longs with no null handling, since their
        // getters are cast straight to long.
        long startReadTime = (long)questionItemBean.getStartReadTime();
        sQLiteStatement.bindLong(10, startReadTime);
        if ((String)questionItemBean.getSessionId() == null) {
            sQLiteStatement.bindNull(11);
        } else {
            sQLiteStatement.bindText(11, (String)questionItemBean.getSessionId());
        }
        long index = (long)questionItemBean.getIndex();
        sQLiteStatement.bindLong(12, index);
        long time = (long)questionItemBean.getTime();
        sQLiteStatement.bindLong(13, time);

        // Without a PickFileBean, both file columns (14 and 15) are bound as NULL, so each
        // placeholder is still bound.
        PickFileBean pickFileBean = questionItemBean.getPickFileBean();
        if (pickFileBean != null) {


            // Only this builder has Uri adapters. It is built fresh on each bind that has a
            // PickFileBean, because the plain Gson instances used above have no Uri handling.
            com.google.gson.GsonBuilder  builder = new GsonBuilder();
            // 为 Uri 注册自定义的 TypeAdapter
            builder.registerTypeAdapter(Uri.class, new UriSerializer());
            builder.registerTypeAdapter(Uri.class, new UriDeserializer());

            List<FileInfo> fileList = pickFileBean.getFileList();
            String str = builder.create().toJson(fileList);

            if ((String) str == null) {
                sQLiteStatement.bindNull(14);
            } else {
                sQLiteStatement.bindText(14,  str);
            }

            // The file type is stored by its enum constant name. A null type gives SQL NULL for
            // column 15 while the file list may still be stored.
            String name = (pickFileBean.getFileType() != null) ? pickFileBean.getFileType().name() : null;
            if ((String) name == null) {
                sQLiteStatement.bindNull(15);
            } else {
                sQLiteStatement.bindText(15,  name);
            }
        } else {
            sQLiteStatement.bindNull(14);
            sQLiteStatement.bindNull(15);
        }

    }
}
