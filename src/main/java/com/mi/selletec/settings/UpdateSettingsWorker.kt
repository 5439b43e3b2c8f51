/*
 * WorkManager job that refreshes the settings database while holding the SettingDbManager class
 * lock. If the locale language differs from the saved one, it clears the table, reloads both
 * setting sets and saves the language; otherwise it applies an update.
 */
package com.mi.selletec.settings

import app.util4.Logger2

import android.content.Context
import androidx.core.content.edit
import androidx.work.Worker
import androidx.work.WorkerParameters

class UpdateSettingsWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    private val TAG = "UpdateSettingsWorker"
    override fun doWork(): Result {
        Logger2.w(TAG, "enqueue,start do db work")
        val context = applicationContext
        synchronized(SettingDbManager::class.java) {
            // Preferences must be set before this runs, or the !! throws.
            val sharedPref = SettingDbManager.preferences!!

            val lastLanguage = sharedPref.getString("last_locale_language", "")
            // Locale changed: rebuild the settings table from scratch
            if (lastLanguage != context.resources.configuration.locale.language) {
                SettingDbManager.database?.settingsDao()?.deleteAll()
                SettingDbManager.initSettingData(context)
                SettingDbManager.insertSeparateSettings(context)
                // The language is saved only after the rebuild steps, so a throw before this point
                // makes the next run rebuild again.
                sharedPref.edit {
                    putString("last_locale_language", context.resources.configuration.locale.language)
                }
            } else {
                SettingDbManager.updateSettingDb(context)
            }
        }
        Logger2.w(TAG, "finish do db work")
        return Result.success()
    }
}
