/*
 * Room entity for a search_items row, keyed by the pair (uniqueId, source), so the same name under
 * two sources is two rows with separate click counters, last click time and heat score.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.mi.selletec.common.annotation.KeepAll;

@Entity(tableName = "search_items", primaryKeys = {"uniqueId", "source"})
@KeepAll
public class SearchItemBean {
    @NonNull
    @ColumnInfo(name = "uniqueId")
    public String unique; // 名字唯一标识
    @NonNull
    @ColumnInfo
    public String source;  //来源
    @ColumnInfo
    public int clickCount; //点击次数
    @ColumnInfo
    public int clickQueryCount; //搜索词查询的点击次数
    @ColumnInfo
    public long clickTime; //最后一次点击时间
    @ColumnInfo
    public double hotScore; //热度分数
}
