/*
 * Room row for the search_cards table, looked up by query and source, counting clicks and
 * exposures with a time for each; the DAO sums these counts and deletes rows whose click or
 * exposure time is old.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.mi.selletec.common.annotation.KeepAll;

@Entity(tableName = "search_cards")
@KeepAll
public class SearchCardBean {
    @NonNull
    @ColumnInfo
    public String query;

    @NonNull
    @ColumnInfo
    public String source;

    @ColumnInfo
    public int clickCount;

    @ColumnInfo
    public long clickTime;

    @ColumnInfo
    public int exposureCount;

    @ColumnInfo
    public long exposureTime;

    @ColumnInfo
    public double gci = 0.0;

    @ColumnInfo
    public int intentType = 0;
}
