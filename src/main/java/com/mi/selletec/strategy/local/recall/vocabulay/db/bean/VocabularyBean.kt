package com.mi.selletec.strategy.local.recall.vocabulay.db.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.mi.selletec.common.annotation.KeepAll

/**
 * Room entity mapping an origin word to its rewrite; rewrittenWord alone is nullable, so rows may
 * lack a replacement.
 */
@KeepAll
@Entity(tableName = "vocabulary")
class VocabularyBean {
    /**
     * the origin word to be replaced
     */
    @ColumnInfo
    var originWord: String = ""

    /**
     * the rewritten word to replace the origin word
     */
    @ColumnInfo
    var rewrittenWord: String? = null

    /**
     * the priority of the origin word
     */
    @ColumnInfo
    var priority: Int = 0

    /**
     * the type of the origin word
     */
    @ColumnInfo
    var type: String = ""
}
