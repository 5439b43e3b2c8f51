package com.mi.selletec.settings

import androidx.room.Room
import android.content.Context
import com.mi.ai.search.business.answers.database.DatabaseCallback

fun initSettingsDB(context: Context) {
    SettingDbManager.database = Room.databaseBuilder(context, SettingsDataBase::class.java, "setting.db")
                .allowMainThreadQueries()
                .addCallback(DatabaseCallback(1))
                .build()
}
