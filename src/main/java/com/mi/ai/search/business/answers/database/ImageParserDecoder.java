package com.mi.ai.search.business.answers.database;

import androidx.camera.lifecycle.MultiFunction1;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.mi.ai.search.business.answers.bean.AlteFenTableBean;

import java.util.List;

/**
 * The dialogue DAO of AlteFenDialogueDB (table ai_answers): each call runs one statement on the
 * database through the query lambdas of this package.
 */
public class ImageParserDecoder {
    public final RoomDatabase db;
    /** The ai_answers insert adapter (EntityInsertAdapter kind 0). */
    public final EntityInsertAdapter parsers;
    public final AlteFenTypeConverter converters = new AlteFenTypeConverter();

    public ImageParserDecoder(RoomDatabase db) {
        this.db = db;
        this.parsers = new EntityInsertAdapter(this, 0);
    }

    /** The first turn (index 1) of every stored session. */
    public List<AlteFenTableBean> query() {
        return (List<AlteFenTableBean>) DBUtil.performBlocking(db, true, false, new MultiFunction1(this));
    }

    public boolean existCurrent(String sessionId, int index) {
        return (Boolean) DBUtil.performBlocking(db, true, false, new DbQuery(sessionId, index, 0));
    }

    public void removeCurrentItem(String sessionId, int index) {
        DBUtil.performBlocking(db, false, true, new DbQuery(sessionId, index, 1));
    }

    /** Sets the session's first turn (index 1) to the time of its latest turn. */
    public void removeNextItem(long time, String sessionId) {
        DBUtil.performBlocking(db, false, true, new TimeUpdateFunction(time, sessionId));
    }

    public void insert(AlteFenTableBean bean) {
        DBUtil.performBlocking(db, false, true, new IndexedCallback(0, this, bean));
    }
}
