package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean;
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.GlobalIntentItemBean;

import java.util.List;

@Dao
public interface IntentItemDao {

    @Insert
    void insertOrUpdate(List<IntentItemBean> data);

    /**
     * Both overloads use INSERT OR REPLACE, so a conflicting row is overwritten rather than
     * summed.
     */
    @Insert
    void insertOrUpdate(IntentItemBean data);

    @Delete
    void delete(IntentItemBean data);

    @Query
    List<IntentItemBean> queryItem(List<String> query, String uniqueId, String source, int intentFrom);

    @Query
    IntentItemBean queryItem(String query, String uniqueId, String source, int intentFrom);

    /**
     * Returns null when no row matches; intentFrom is fixed to 1 inside the query.
     */
    @Query
    GlobalIntentItemBean getGidGil(String query, String uniqueId, String source);

    @Query
    int queryLinkClickCount(List<String> query, String source, int intentFrom);

    @Query
    int queryClickCountBySource(String source, int intentFrom);

    class IdCount {
        public String uniqueId;
        public int clickCount;
    }

    /**
     * The list is matched against uniqueId, not the query column.
     */
    @Query
    List<IdCount> queryClickCountsMap(List<String> query, String source, int intentFrom);

    @Query
    void deleteExpired(long lastUpdateTime);
}
