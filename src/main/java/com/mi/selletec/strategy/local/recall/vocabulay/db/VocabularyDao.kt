/*
 * Room data-access interface for stored vocabulary beans, where clears and most lookups take a
 * strategy id and inserts and deletes take whole lists.
 */
package com.mi.selletec.strategy.local.recall.vocabulay.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.mi.selletec.strategy.local.recall.vocabulay.db.bean.VocabularyBean

@Dao
interface VocabularyDao {

    @Query("")
    fun clearDB(strategyId: String)

    @Insert()
    fun insertVocabulary(localVocabularyBeans: List<VocabularyBean>)

    @Query("")
    fun getVocabulary(strategyId: String, word: String): List<VocabularyBean>

    @Query("")
    fun getAllVocabulary(): List<VocabularyBean>

    @Query("")
    fun getCommonVocabulary(strategyId: String): List<VocabularyBean>

    /**
     * Room deletes each row whose primary key matches a bean in the list.
     */
    @Delete
    fun deleteItems(toList: List<VocabularyBean>)
}
