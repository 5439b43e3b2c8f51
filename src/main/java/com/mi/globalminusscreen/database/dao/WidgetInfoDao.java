/*
 * Declares Room queries and writes over t_entity_widget_info, the same table that
 * DBUpgradeHelper.migrate2_3 reads and updates with raw SQL. A column change must stay in step
 * with both.
 */
package com.mi.globalminusscreen.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;

import java.util.List;

@Dao
public interface WidgetInfoDao {

    /**
     * With no ORDER BY, SQLite does not fix which match LIMIT 1 returns; no match gives null.
     */
    @Query("Select * from t_entity_widget_info where i_appwidget_id = :id LIMIT 1")
    WidgetInfoEntity getOneByAppWidgetId(int id);

    @Query("Select * from t_entity_widget_info where product_id = :productId LIMIT 1")
    WidgetInfoEntity getOneByProductId(String productId);

    /**
     * Room expands the list into one placeholder per id; an empty list gives an empty result.
     */
    @Query("Select * from t_entity_widget_info where i_appwidget_id IN (:ids)")
    List<WidgetInfoEntity> getManyByAppWidgetIds(List<Integer> ids);

    @Insert
    long storeOne(WidgetInfoEntity entity);


    @Update
    int updateMany(List<WidgetInfoEntity> entities);

    @Update
    int updateOne(WidgetInfoEntity entity);

    /**
     * SQLite column names ignore case, so ID here names the same column that the migration reads
     * as id.
     */
    @Query("DELETE FROM t_entity_widget_info WHERE ID = :id")
    void deleteById(long id);

    @Query("Select * from t_entity_widget_info where stack_id = :stackId")
    List<WidgetInfoEntity> getAllWidgetWithStackId(int stackId);

    @Query("Select * from t_entity_widget_info")
    List<WidgetInfoEntity> getAll();

    /**
     * COUNT(*) counts every row, including rows with null columns.
     */
    @Query("SELECT COUNT(*) FROM t_entity_widget_info")
    long getSize();

    @Query("DELETE FROM t_entity_widget_info WHERE stack_id = :stackId")
    void deleteStack(int stackId);

    /**
     * Removes all rows in one statement; the table itself stays.
     */
    @Query("DELETE FROM t_entity_widget_info")
    void clearDb();
}
