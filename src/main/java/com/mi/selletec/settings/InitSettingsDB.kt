/*
 * Builds the Room database "setting.db" and stores it in SettingDbManager.database, allowing
 * main-thread queries and attaching AlteFenDatabaseCallback(1).
 */
package com.mi.selletec.settings

import androidx.room.Room
import android.content.Context
import com.mi.ai.search.business.answers.database.AlteFenDatabaseCallback

fun initSettingsDB(context: Context) {
    SettingDbManager.database = Room.databaseBuilder(context, SettingsDataBase::class.java, "setting.db")
                .allowMainThreadQueries()
                .addCallback(AlteFenDatabaseCallback(1))
                .build()
}
