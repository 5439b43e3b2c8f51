/*
 * Room DAO over intent_items: upserts and deletes rows, looks rows up by query, uniqueId, source
 * and intentFrom, sums click counts, and removes rows older than a cutoff. Both insert methods
 * replace a row whose key already exists, and IntentItemDao_Impl supplies the bodies.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean;
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.GlobalIntentItemBean;

import java.util.List;

@Dao
public interface IntentItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(List<IntentItemBean> data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(IntentItemBean data);

    @Delete
    void delete(IntentItemBean data);

    @Query("SELECT * FROM intent_items WHERE `query` IN (:query) AND uniqueId = :uniqueId AND source = :source and intentFrom = :intentFrom")
    List<IntentItemBean> queryItem(List<String> query, String uniqueId, String source, int intentFrom);

    @Query("SELECT * FROM intent_items WHERE `query` = :query AND uniqueId = :uniqueId and source = :source and intentFrom = :intentFrom limit 1")
    IntentItemBean queryItem(String query, String uniqueId, String source, int intentFrom);

    /**
     * intentFrom is fixed to 1 here, so only rows stored with from equal to 1 can supply gid and
     * gil; nothing matching gives no bean.
     */
    @Query("SELECT gid, gil FROM intent_items WHERE `query` = :query AND uniqueId = :uniqueId AND source = :source AND intentFrom = 1")
    GlobalIntentItemBean getGidGil(String query, String uniqueId, String source);

    @Query("SELECT SUM(clickCount) as totalClicks FROM intent_items WHERE `query` IN (:query) and source = :source and intentFrom = :intentFrom")
    int queryLinkClickCount(List<String> query, String source, int intentFrom);

    @Query("SELECT SUM(clickCount) as totalClicks FROM intent_items WHERE source = :source and intentFrom = :intentFrom")
    int queryClickCountBySource(String source, int intentFrom);

    class IdCount {
        public String uniqueId;
        public int clickCount;
    }

    /**
     * The query list is matched against the uniqueId column, not the query column, giving one
     * IdCount per matching row.
     */
    @Query("SELECT uniqueId, clickCount FROM intent_items WHERE uniqueId IN (:query) and source = :source and intentFrom = :intentFrom")
    List<IdCount> queryClickCountsMap(List<String> query, String source, int intentFrom);

    /**
     * Removes rows whose lastUpdateTime is strictly below the cutoff; a row stamped exactly at the
     * cutoff is kept.
     */
    @Query("DELETE FROM intent_items WHERE lastUpdateTime < :lastUpdateTime")
    void deleteExpired(long lastUpdateTime);
}
