package com.mi.ai.search.business.answers.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.mi.ai.search.business.answers.bean.AlteFenTableBean

/**
 * Changing AlteFenTableBean's schema requires raising version and supplying a Room migration.
 */
@Database(entities = [AlteFenTableBean::class], version = 1)
@TypeConverters(value = [AlteFenTypeConverter::class])
abstract class AlteFenDialogueDB : RoomDatabase() {
    abstract fun dialogueDao(): ImageParserDecoder
}
