package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenTableBean

/**
 * Room database at schema version 1; AlteFenTypeConverter's converters apply to every field of
 * its entities.
 */
@Database(
    entities = [AlteFenTableBean::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(AlteFenTypeConverter::class)
abstract class AlteFenDialogueDB: RoomDatabase() {
    abstract fun getDialogueDao(): CallbackDispatcher
}
