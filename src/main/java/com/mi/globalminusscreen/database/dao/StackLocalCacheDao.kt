/*
 * Room access to the stack_local_cache table: records are inserted, updated, fetched or deleted by
 * integer id, or all read at once.
 */
package com.mi.globalminusscreen.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mi.globalminusscreen.database.entity.StackLocalCacheD0

@Dao
interface StackLocalCacheDao {

    /**
     * Uses Room's default abort strategy, so an insert that hits an existing key throws rather
     * than replacing.
     */
    @Insert
    fun insertLocalRecordCache(content: StackLocalCacheD0)

    @Update
    fun updateLocalRecordCache(content: StackLocalCacheD0)

    @Query("select * from stack_local_cache where id = :id")
    fun getLocalRecordCacheById(id: Int): StackLocalCacheD0?

    @Query("delete from stack_local_cache where id = :id")
    fun deleteLocalRecordCacheById(id: Int)

    @Query("select * from stack_local_cache")
    fun getAllLocalRecordCache(): List<StackLocalCacheD0>
}
