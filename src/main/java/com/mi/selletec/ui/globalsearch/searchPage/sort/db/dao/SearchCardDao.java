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

    @Query
    SearchCardBean queryItem(String query, String source);

    /**
     * Fields are filled by column name, so the query must return columns named totalClickCount and
     * sourceClickCount.
     */
    class QueryClickResult {
        @ColumnInfo
        public int totalClickCount;

        @ColumnInfo
        public int sourceClickCount;
    }

    @Query
    QueryClickResult getClickCounts(String query, String source);

    /**
     * The aggregate must be aliased totalClicks; the same holds for totalExposures and
     * maxExposureCount below.
     */
    class SumOfClickCounts {
        @ColumnInfo
        public int totalClicks;
    }

    @Query
    SumOfClickCounts queryAllClickCount();

    @Query
    SumOfClickCounts queryClickCountByQuery(String query);

    @Query
    SumOfClickCounts queryClickCountByType(String type);

    class SumOfExposureCounts {
        @ColumnInfo
        public int totalExposures;
    }

    @Query
    SumOfExposureCounts queryAllExposureCount();

    class MaxExposureCounts {
        @ColumnInfo
        public int maxExposureCount;
    }

    @Query
    MaxExposureCounts queryMaxExposureCount(String type);

    @Query
    SumOfExposureCounts queryExposureCountByType(String type);

    @Delete
    void deleteSearchCards(List<SearchCardBean> expiredCards);

    @Query
    void deleteExpired(long expiredTime);

    @Query
    void clearDB();

    @Query
    List<SearchCardBean> getAllSearchCards();
}
