/*
 * Room row for the intent_items table: per query, uniqueId and source it keeps a click count, last
 * update time, intentType and from codes, and the doubles gid and gil; the DAO writes from to the
 * intentFrom column.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.mi.selletec.common.annotation.KeepAll;

@Entity(tableName = "intent_items")
@KeepAll
public class IntentItemBean {
    @NonNull
    @ColumnInfo
    public String query;

    @NonNull
    @ColumnInfo
    public String uniqueId;

    @ColumnInfo
    public String source;

    @ColumnInfo
    public int clickCount = 0;

    @ColumnInfo
    public long lastUpdateTime = 0;

    @ColumnInfo
    public int intentType = 0;

    @ColumnInfo
    public int from = 0;

    @ColumnInfo
    public double gid = 0.0;

    @ColumnInfo
    public double gil = 0.0;
}
