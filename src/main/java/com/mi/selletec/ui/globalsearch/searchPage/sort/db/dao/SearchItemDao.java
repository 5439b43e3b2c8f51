/*
 * Declares the Room DAO for the search_items table, whose implementation Room generates from the
 * annotated queries. It supports upserts, keyed updates and deletes, expiry cleanup, and summed
 * exposure and click counts, returned in the two nested result classes.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchItemBean;

import java.util.List;

@Dao
public interface SearchItemDao {
    /**
     * REPLACE deletes a conflicting row before inserting, so stored counters are overwritten
     * rather than merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(SearchItemBean searchItemBean);

    @Update
    void update(SearchItemBean searchItemBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(List<SearchItemBean> list);

    @Delete
    void deleteSearchItems(List<SearchItemBean> list);

    @Query("SELECT * FROM search_items")
    List<SearchItemBean> getAllSearchItems();

    @Query("DELETE FROM search_items")
    void clearDB();

    @Query("SELECT * FROM search_items WHERE searchPageSource = :pageSource AND `query` = :queryDb")
    SearchItemBean queryItem(String pageSource, String queryDb);

    @Query("SELECT SUM(searchQueryExpo) as totalExposures FROM search_items")
    SumOfExposureCounts queryAllSUMExposureCount();

    /**
     * Only this query fills both fields of the click result; the per-source sum selects
     * totalClicks alone.
     */
    @Query("SELECT SUM(searchQueryClick) as totalQueryClick, SUM(resultClick) as totalClicks FROM search_items")
    SumOfClickCounts queryAllSUMClickCount();

    @Query("SELECT SUM(resultClick) as totalClicks FROM search_items WHERE searchPageSource = :pageSource")
    SumOfClickCounts querySUMClickCountByType(String pageSource);

    @Query("SELECT SUM(searchQueryExpo) as totalExposures FROM search_items WHERE searchPageSource = :pageSource")
    SumOfExposureCounts querySUMExposureCountByType(String pageSource);

    /**
     * A row is removed when either timestamp is older than currentTime.
     */
    @Query("DELETE FROM search_items WHERE clickTime < :currentTime OR exposureTime < :currentTime")
    void deleteExpired(long currentTime);

    class SumOfExposureCounts {
        @ColumnInfo
        public int totalExposures;
    }

    class SumOfClickCounts {
        @ColumnInfo
        public int totalClicks;
        @ColumnInfo
        public int totalQueryClick;
    }
}
