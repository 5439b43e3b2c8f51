/*
 * Builds the Room settings database on the IO dispatcher and stores it in
 * SettingDbManager.database, where other code reads it.
 */
package com.mi.selletec.settings

import android.content.Context
import androidx.room.Room
import com.mi.ai.search.business.answers.database.AlteFenDatabaseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initSettingsDataHandle(context: Context) {
    withContext(Dispatchers.IO) {
        SettingDbManager.database =
            Room.databaseBuilder(context, SettingsDataBase::class.java, "setting.db")
                .allowMainThreadQueries().addCallback(
                    AlteFenDatabaseCallback(1)
                )
                .build()
    }
}
