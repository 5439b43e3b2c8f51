package com.fenririx.play.sdk

import abtest.ConfigCallback
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.text.TextUtils
import android.util.DisplayMetrics
import androidx.lifecycle.c1_2
import androidx.lifecycle.i
import androidx.lifecycle.v_2
import callback.InitCallback
import com.google.firebase.messaging.b_2
import com.mi.globalminusscreen.service.track.TrackTask
import com.fenririx.DomainType
import com.fenririx.play.firebase.ABConfigData
import com.miui.ixnefen.block.core.MethodRecorder
import config.InitConfig
import errorhandling.ErrorHandlers
import gamesdk.ABTestSdk
import gamesdk.AppHolder
import gamesdk.DeviceInfo
import gamesdk.DeviceInfoDelegate
import gamesdk.DomainConfig
import gamesdk.ExperimentInfo
import gamesdk.GameCache
import gamesdk.GameDataManager
import gamesdk.GameRepositoryImpl
import gamesdk.LocaleInfo
import gamesdk.RefreshTimerTask
import gamesdk.SdkExecutors
import gamesdk.SdkViewModelStoreOwner
import gamesdk.SharedViewModel
import app.util.ImageUtil
import gamesdk.TaskScheduler
import gamesdk.UserIdentity
import java.util.Locale
import java.util.Timer
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.collections.o_2
import com.mi.globalminusscreen.utils.LogUtils

/**
 * Games SDK
 * Each initialization step runs only once.
 */
class GamesSDK private constructor() : v_2 {

    companion object {

        private val shareViewModel: SharedViewModel by lazy {
            c1_2(
                SdkViewModelStoreOwner.instance,
                i.f(AppHolder.getContext())
            ).a(SharedViewModel::class.java)
        }

        private val supportedIds: List<String> = listOf()

        private val instance = GamesSDK()
        private val initCalled = AtomicBoolean(false)
        private val startCalled = AtomicBoolean(false)

        var initialized = false

        /**
         * Sets up application info, locale, device info, error handling and the anonymous id.
         */
        @JvmStatic
        fun initialize(application: Application, initConfig: InitConfig) {
            // Only the first call runs and later calls return at once. The flag is set before any
            // work, so a call that throws partway is never retried.
            if (!startCalled.compareAndSet(false, true)) {
                return
            }

            AppHolder.application = application
            // The cast throws if the config's domainType is not a DomainType, and then none of the
            // following steps run.
            DomainConfig.domainType = initConfig.domainType as DomainType
            AppHolder.versionCode = 10108083
            AppHolder.versionName = "1.1.8.83"
            GameCache.instance
            AppHolder.getContext()

            val defaultLocale = Locale.getDefault()
            LocaleInfo.locale = defaultLocale
            LocaleInfo.language = defaultLocale.language
            LocaleInfo.country = defaultLocale.country
            // An empty region property falls back to the locale's country.
            LocaleInfo.region = ImageUtil.getSystemPropertyOrDefault("ro.miui.region", "")
            if (TextUtils.isEmpty(LocaleInfo.region)) {
                LocaleInfo.region = LocaleInfo.country
            }
            LocaleInfo.language.equals(Locale.CHINESE.toString())
            val language = LocaleInfo.language
            // The tag is the language, then "-r", then the country. For example, "en" and "US"
            // give "en-rUS". An empty country gives just "en", and an empty language gives null.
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

            DeviceInfo.appContext = AppHolder.getContext().applicationContext
            // Device setup runs once per process, since the flag is set at the end of this block.
            if (!DeviceInfo.initialized) {
                val carrier = ImageUtil.getSystemPropertyOrDefault("ro.carrier.name", "unknown")
                carrier?.length
                if (!DeviceInfo.initialized) {
                    val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
                    Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
                }
                DeviceInfo.initialized = true
            }

            System.setProperty("rx2.purge-period-seconds", "60")
            ErrorHandlers.handler = b_2(12)
            DeviceInfo.delegate = DeviceInfoDelegate()

            val identity = UserIdentity.instance
            val context: Context = AppHolder.getContext()
            // Move the anonymous id from the old "mistat" store once
            if (!context.getSharedPreferences("games_sdk", 0).getBoolean("old_data_handled", false)) {
                val oldId = context.getSharedPreferences("mistat", 0).getString("anonymous_id", "")
                val oldTime = context.getSharedPreferences("mistat", 0).getLong("aigt", 0L)
                // An empty old id is not copied. When an id is copied, its old time goes with it.
                if (!TextUtils.isEmpty(oldId)) {
                    val idEditor: SharedPreferences.Editor = context.getSharedPreferences("games_sdk", 0).edit()
                    idEditor.putString("anonymous_id", oldId)
                    idEditor.apply()
                    val timeEditor: SharedPreferences.Editor = context.getSharedPreferences("games_sdk", 0).edit()
                    timeEditor.putLong("aigt", oldTime)
                    timeEditor.apply()
                }
                val handledEditor: SharedPreferences.Editor = context.getSharedPreferences("games_sdk", 0).edit()
                handledEditor.putBoolean("old_data_handled", true)
                handledEditor.apply()
            }
            val currentTimeMillis = System.currentTimeMillis()
            val lastTime = context.getSharedPreferences("games_sdk", 0).getLong("aigt", 0L)
            var anonymousId = context.getSharedPreferences("games_sdk", 0).getString("anonymous_id", "")
            // A new id is made when none is stored or the stored one is 90 days old
            if (TextUtils.isEmpty(anonymousId) || currentTimeMillis - lastTime >= 7776000000L) {
                anonymousId = UUID.randomUUID().toString()
                // apply() writes to disk in the background, but later reads in this process see
                // the new value at once.
                val idEditor: SharedPreferences.Editor = context.getSharedPreferences("games_sdk", 0).edit()
                idEditor.putString("anonymous_id", anonymousId)
                idEditor.apply()
            }
            // The time is rewritten on every call, so the 90 days count from the last initialize,
            // not from when the id was made.
            val timeEditor: SharedPreferences.Editor = context.getSharedPreferences("games_sdk", 0).edit()
            timeEditor.putLong("aigt", currentTimeMillis)
            timeEditor.apply()
            identity.anonymousId = anonymousId

            TaskScheduler.schedule(TrackTask(14))
            // This is set only after every step has finished, so an earlier throw leaves it false.
            initialized = true
        }

        /**
         * Starts the asynchronous SDK work once and reports to [callback] when given.
         */
        @JvmStatic
        fun initializeWithCallback(callback: InitCallback?) {
            // A repeated call does no work but still reports success to a non-null callback.
            if (!initCalled.compareAndSet(false, true)) {
                if (callback != null) {
                    MethodRecorder.i(4706)
                    if (LogUtils.isLoggable()) {
                        LogUtils.debug("PopularGameHelper", "GamesSDK init success")
                    }
                    o_2.O()
                    MethodRecorder.o(4706)
                }
                return
            }

            // supportedIds is always empty, so this task is always queued.
            if (!supportedIds.contains("GAID")) {
                SdkExecutors.background.execute(TrackTask(12))
            }

            val abTestSdk = ABTestSdk()
            // A null result stores an empty string as the AB list.
            abTestSdk.requestConfig(null, ConfigCallback { abConfigData: ABConfigData? ->
                ExperimentInfo.abList = abConfigData?.ab_list ?: ""
            })

            GameDataManager.companion
            // The first refresh runs at once, then every 30 min (1,800,000 ms). Timer() starts a
            // non-daemon thread that lasts for the process.
            Timer().scheduleAtFixedRate(RefreshTimerTask(), 0L, 30 * 60 * 1000L)
            (GameDataManager.repositoryLazy.value as GameRepositoryImpl).javaClass

            if (callback != null) {
                MethodRecorder.i(4706)
                if (LogUtils.isLoggable()) {
                    LogUtils.debug("PopularGameHelper", "GamesSDK init success")
                }
                o_2.O()
                MethodRecorder.o(4706)
            }
        }
    }
}
