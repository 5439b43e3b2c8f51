/*
 * Room DAO over search_cards: inserts, updates and deletes card rows, fetches one row by query and
 * source, and totals or takes the maximum of click and exposure counts overall, per query or per
 * source.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchCardBean;

import java.util.List;

@Dao
public interface SearchCardDao {

    @Insert
    void insertOrUpdate(SearchCardBean data);

    @Insert
    void insertOrUpdate(List<SearchCardBean> data);

    @Update
    void update(SearchCardBean data);

    @Update
    void update(List<SearchCardBean> data);

    @Query("SELECT * FROM search_cards WHERE source = :source AND `query` = :query")
    SearchCardBean queryItem(String query, String source);

    class QueryClickResult {
        @ColumnInfo
        public int totalClickCount;

        @ColumnInfo
        public int sourceClickCount;
    }

    /**
     * One pass gives both totals for the query: the plain SUM over every source, and a CASE sum
     * that counts only the given source's clicks.
     */
    @Query("SELECT SUM(clickCount) as totalClickCount, SUM(CASE WHEN source = :source THEN clickCount ELSE 0 END) as sourceClickCount FROM search_cards WHERE `query` = :query")
    QueryClickResult getClickCounts(String query, String source);

    class SumOfClickCounts {
        @ColumnInfo
        public int totalClicks;
    }

    @Query("SELECT SUM(clickCount) as totalClicks FROM search_cards")
    SumOfClickCounts queryAllClickCount();

    @Query("SELECT SUM(clickCount) as totalClicks FROM search_cards WHERE `query` = :query")
    SumOfClickCounts queryClickCountByQuery(String query);

    @Query("SELECT SUM(clickCount) as totalClicks FROM search_cards WHERE source = :type")
    SumOfClickCounts queryClickCountByType(String type);

    class SumOfExposureCounts {
        @ColumnInfo
        public int totalExposures;
    }

    @Query("SELECT SUM(exposureCount) as totalExposures FROM search_cards")
    SumOfExposureCounts queryAllExposureCount();

    class MaxExposureCounts {
        @ColumnInfo
        public int maxExposureCount;
    }

    /**
     * Sums exposures per source for rows whose query equals the argument, then returns the largest
     * of those per-source totals.
     */
    @Query("SELECT MAX(totalExposure) as maxExposureCount FROM ( SELECT SUM(exposureCount) as totalExposure FROM search_cards WHERE `query` = :type GROUP BY source )")
    MaxExposureCounts queryMaxExposureCount(String type);

    @Query("SELECT SUM(exposureCount) as totalExposures FROM search_cards WHERE source = :type")
    SumOfExposureCounts queryExposureCountByType(String type);

    @Delete
    void deleteSearchCards(List<SearchCardBean> expiredCards);

    /**
     * A row goes if either its click time or its exposure time is before the cutoff, so a recent
     * click alone does not keep it.
     */
    @Query("DELETE FROM search_cards WHERE clickTime < :expiredTime OR exposureTime < :expiredTime")
    void deleteExpired(long expiredTime);

    @Query("DELETE FROM search_cards")
    void clearDB();

    @Query("SELECT * FROM search_cards")
    List<SearchCardBean> getAllSearchCards();
}
