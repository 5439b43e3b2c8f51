/*
 * Room access interface for search_items: reads every row or one row by its (uniqueId, source)
 * key, sums both click counters over all rows or one source, and writes through
 * replace-on-conflict inserts, key-matched deletes and updates, or a full wipe.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db;

import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SearchItemDao {

    @Query("SELECT * FROM search_items")
    List<SearchItemBean> getAllSearchItems();

    @Query("DELETE FROM search_items")
    void clearDB();

    @Query("SELECT * FROM search_items WHERE uniqueId = :uniqueName and source = :source")
    SearchItemBean queryItem(String uniqueName, String source);

    @Query("SELECT SUM(clickCount) as totalClicks, SUM(clickQueryCount) as totalQueryClick FROM search_items")
    SumOfClickCounts queryAllSUMClickCount();

    @Query("SELECT SUM(clickCount) as totalClicks, SUM(clickQueryCount) as totalQueryClick FROM search_items WHERE source = :source")
    SumOfClickCounts querySUMClickCountByType(String source);

    @Delete
    void deleteSearchItems(List<SearchItemBean> item);

    /**
     * REPLACE swaps in the whole row when the key already exists, so a caller that wants to add to
     * old counters must read them first and write the total.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(SearchItemBean item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(List<SearchItemBean> items);

    @Update
    void update(SearchItemBean item);

    /**
     * Holds the single aggregate row; Room fills it by the aliases totalClicks and totalQueryClick
     * used in both SUM queries.
     */
    public static class SumOfClickCounts {
        @ColumnInfo
        public int totalClicks;
        @ColumnInfo
        public int totalQueryClick;
    }
}
