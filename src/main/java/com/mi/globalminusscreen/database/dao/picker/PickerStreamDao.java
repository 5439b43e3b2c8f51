/*
 * Declares Room access to the picker_streams table: one read of the row whose id is 100, and one
 * insert that replaces any row with the same key.
 */
package com.mi.globalminusscreen.database.dao.picker;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mi.globalminusscreen.database.entity.picker.PickerStreamEntity;

@Dao
public interface PickerStreamDao {
    @Query("SELECT * FROM picker_streams WHERE id = 100 ORDER BY modify_time DESC LIMIT 1")
    PickerStreamEntity getPickerStream();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updatePickerStream(PickerStreamEntity data);
}
