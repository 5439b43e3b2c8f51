/*
 * Declares Room queries and writes over v_ai_assistant, with lookups by app widget id, product id
 * or stack id; Room generates the implementation.
 */
package com.mi.globalminusscreen.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity;

import java.util.List;

@Dao
public interface WidgetAIAssistantInfoDao {

    /**
     * With no ORDER BY, SQLite does not fix which match LIMIT 1 returns when several rows share
     * the id; no match returns null.
     */
    @Query("Select * from v_ai_assistant where i_appwidget_id = :id LIMIT 1")
    WidgetInfoAIEntity getOneByAppWidgetId(int id);

    @Query("Select * from v_ai_assistant where product_id = :productId LIMIT 1")
    WidgetInfoAIEntity getOneByProductId(String productId);

    /**
     * Room expands the list into one placeholder per id; an empty list gives an empty result.
     */
    @Query("Select * from v_ai_assistant where i_appwidget_id IN (:ids)")
    List<WidgetInfoAIEntity> getManyByAppWidgetIds(List<Integer> ids);

    /**
     * Returns the row id of the inserted row.
     */
    @Insert
    long storeOne(WidgetInfoAIEntity entity);


    /**
     * Rows are matched by primary key; the return is the number of rows changed, so 0 means no
     * match.
     */
    @Update
    int updateMany(List<WidgetInfoAIEntity> entities);

    @Update
    int updateOne(WidgetInfoAIEntity entity);

    @Query("DELETE FROM v_ai_assistant WHERE ID = :id")
    void deleteById(long id);

    @Query("Select * from v_ai_assistant where stack_id = :stackId")
    List<WidgetInfoAIEntity> getAllWidgetWithStackId(int stackId);

    @Query("Select * from v_ai_assistant")
    List<WidgetInfoAIEntity> getAll();

    @Query("SELECT COUNT(*) FROM v_ai_assistant")
    long getSize();

    @Query("DELETE FROM v_ai_assistant WHERE stack_id = :stackId")
    void deleteStack(int stackId);

    @Query("DELETE FROM v_ai_assistant")
    void clearDb();
}
