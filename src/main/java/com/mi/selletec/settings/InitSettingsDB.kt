package com.mi.selletec.settings

import android.content.Context
import com.mi.ai.search.business.answers.database.DatabaseCallback
import org.apache.commons.compress.archivers.sevenz.a_2

fun initSettingsDB(context: Context) {
    SettingDbManager.database = a_2.f(context, SettingsDataBase::class.java, "setting.db")
                .allowMainThreadQueries()
                .addCallback(DatabaseCallback(1))
                .build()
}
