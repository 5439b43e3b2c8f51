/*
 * Performs one-time, process-wide setup for the games SDK. It stores the application and domain
 * type in shared holders, fills LocaleInfo from the default locale and a region system property,
 * marks DeviceInfo initialized, and configures RxJava's purge period and global error handler. It
 * then assigns a persisted anonymous id to UserIdentity before scheduling a tracking task. All
 * results live in static holder objects, so other code reads them from there, and initialize must
 * run before those holders are read.
 */
package com.fenririx.play.sdk

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import com.mi.globalminusscreen.service.track.TrackTask
import com.fenririx.DomainType
import config.InitConfig
import gamesdk.AppHolder
import gamesdk.DeviceInfo
import gamesdk.DeviceInfoDelegate
import gamesdk.DomainConfig
import gamesdk.GameCache
import gamesdk.LocaleInfo
import app.util.ImageUtil
import gamesdk.TaskScheduler
import gamesdk.UserIdentity
import io.reactivex.plugins.RxJavaPlugins
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Games SDK
 * Each initialization step runs only once.
 */
class GamesSDK private constructor() {

    /**
     * Holds all of the SDK's guard state, so there is one setup per process regardless of how many
     * callers exist.
     */
    companion object {

        private val instance = GamesSDK()
        private val startCalled = AtomicBoolean(false)

        /**
         * Becomes true only after every step below has finished, so it stays false if any step
         * throws.
         */
        var initialized = false

        /**
         * Sets up application info, locale, device info, error handling and the anonymous id.
         */
        @JvmStatic
        fun initialize(application: Application, initConfig: InitConfig) {
            // compareAndSet lets exactly one caller, on any thread, run the body. Every later call
            // returns at once, even while the first is still running, and startCalled is never
            // reset, so a throwing first run is not retried.
            if (!startCalled.compareAndSet(false, true)) {
                return
            }

            AppHolder.application = application
            // The unchecked cast throws ClassCastException when the configured domain type is not
            // a DomainType, after startCalled is already set.
            DomainConfig.domainType = initConfig.domainType as DomainType
            AppHolder.versionCode = 10108083
            AppHolder.versionName = "1.1.8.83"
            GameCache.instance
            AppHolder.getContext()

            val defaultLocale = Locale.getDefault()
            LocaleInfo.locale = defaultLocale
            LocaleInfo.language = defaultLocale.language
            LocaleInfo.country = defaultLocale.country
            // Takes the region from a system property and falls back to the locale's country when
            // it is empty, so a device reporting nothing with locale en_US gets region "US".
            LocaleInfo.region = ImageUtil.getSystemPropertyOrDefault("ro.miui.region", "")
            if (TextUtils.isEmpty(LocaleInfo.region)) {
                LocaleInfo.region = LocaleInfo.country
            }
            LocaleInfo.language.equals(Locale.CHINESE.toString())
            val language = LocaleInfo.language
            // Joins language and country with "-r", so "zh" and "CN" give "zh-rCN", "en" with an
            // empty country gives "en", and an empty language gives null.
            LocaleInfo.languageTag = if (language != null && language.length > 0) {
                val country = LocaleInfo.country
                if (country != null && country.length > 0) LocaleInfo.language + "-r" + LocaleInfo.country else LocaleInfo.language
            } else {
                null
            }
            // No forced language is configured, so the default locale is kept
            if (!TextUtils.isEmpty("") && "" != LocaleInfo.language && !TextUtils.isEmpty(LocaleInfo.region)) {
                val locale = Locale("", LocaleInfo.region)
                LocaleInfo.locale = locale
                LocaleInfo.language = ""
                Locale.setDefault(locale)
            }
            "zh-rCN".equals(LocaleInfo.languageTag, ignoreCase = true)

            // Stores the application context rather than the holder's context, so DeviceInfo
            // cannot keep an activity alive.
            DeviceInfo.appContext = AppHolder.getContext().applicationContext
            // The flag makes this block run at most once, even if DeviceInfo was already set up
            // elsewhere.
            if (!DeviceInfo.initialized) {
                val carrier = ImageUtil.getSystemPropertyOrDefault("ro.carrier.name", "unknown")
                carrier?.length
                if (!DeviceInfo.initialized) {
                    val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
                    Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                }
                DeviceInfo.initialized = true
            }

            // RxJava 2 reads this property when its scheduler pool classes load, so it only takes
            // effect if no scheduler has been used yet.
            System.setProperty("rx2.purge-period-seconds", "60")
            // Errors RxJava cannot deliver to a subscriber are logged as warnings instead of
            // reaching the thread's uncaught exception handler.
            RxJavaPlugins.setErrorHandler { e -> Log.w("GamesSDK", "RxJava error", e) }
            DeviceInfo.delegate = DeviceInfoDelegate()

            val identity = UserIdentity.instance
            val context: Context = AppHolder.getContext()
            // Move the anonymous id from the old "mistat" store once
            if (!context.getSharedPreferences("games_sdk", Context.MODE_PRIVATE).getBoolean("old_data_handled", false)) {
                // A missing old id reads as empty and a missing old timestamp as 0, and an empty
                // id skips the copy.
                val oldId = context.getSharedPreferences("mistat", Context.MODE_PRIVATE).getString("anonymous_id", "")
                val oldTime = context.getSharedPreferences("mistat", Context.MODE_PRIVATE).getLong("aigt", 0L)
                if (!TextUtils.isEmpty(oldId)) {
                    val idEditor: SharedPreferences.Editor = context.getSharedPreferences("games_sdk", Context.MODE_PRIVATE).edit()
                    idEditor.putString("anonymous_id", oldId)
                    idEditor.apply()
                    val timeEditor: SharedPreferences.Editor = context.getSharedPreferences("games_sdk", Context.MODE_PRIVATE).edit()
                    timeEditor.putLong("aigt", oldTime)
                    timeEditor.apply()
                }
                val handledEditor: SharedPreferences.Editor = context.getSharedPreferences("games_sdk", Context.MODE_PRIVATE).edit()
                handledEditor.putBoolean("old_data_handled", true)
                handledEditor.apply()
            }
            val currentTimeMillis = System.currentTimeMillis()
            val lastTime = context.getSharedPreferences("games_sdk", Context.MODE_PRIVATE).getLong("aigt", 0L)
            var anonymousId = context.getSharedPreferences("games_sdk", Context.MODE_PRIVATE).getString("anonymous_id", "")
            // A new id is made when none is stored or the stored one is 90 days old
            if (TextUtils.isEmpty(anonymousId) || currentTimeMillis - lastTime >= 7776000000L) {
                anonymousId = UUID.randomUUID().toString()
                val idEditor: SharedPreferences.Editor = context.getSharedPreferences("games_sdk", Context.MODE_PRIVATE).edit()
                idEditor.putString("anonymous_id", anonymousId)
                idEditor.apply()
            }
            // The timestamp is rewritten on every run, even when the id is kept, so the age counts
            // from the last initialize. An app started every 30 days therefore keeps the same id.
            val timeEditor: SharedPreferences.Editor = context.getSharedPreferences("games_sdk", Context.MODE_PRIVATE).edit()
            timeEditor.putLong("aigt", currentTimeMillis)
            timeEditor.apply()
            // apply writes to disk in the background, but the value is already in memory, so the
            // identity gets the same id that later reads will return.
            identity.anonymousId = anonymousId

            // Runs only after the anonymous id has been set on the identity.
            TaskScheduler.schedule(TrackTask(14))
            initialized = true
        }
    }
}
