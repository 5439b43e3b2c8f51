/*
 * Room row for the search_items table, tracking for one source and unique value the click and
 * exposure counts with their times, a click count across queries, and a hotScore double.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.mi.selletec.common.annotation.KeepAll;

@Entity(tableName = "search_items")
@KeepAll
public class SearchItemBean {
    @ColumnInfo
    public int clickQueryCount;

    @NonNull
    @ColumnInfo
    public String source;

    @NonNull
    @ColumnInfo
    public String unique;

    @ColumnInfo
    public int clickCount;

    @ColumnInfo
    public long clickTime;

    @ColumnInfo
    public int exposureCount;

    @ColumnInfo
    public long exposureTime;

    @ColumnInfo
    public double hotScore;
}
