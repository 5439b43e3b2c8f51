/*
 * Builds a comma-joined list of each cached app's labels in several languages and stores those
 * lists as "multi_lang" vocabulary rows keyed by package name. buildLanguageAppNames chooses the
 * language tags, resolves each label through getAppNameWithLanguage and returns the map.
 * saveVocabulary writes that map after clearing the old rows and stamping a creation time.
 * checkDataConfig reads that stamp and the last region to decide whether the data is stale, and if
 * allAppsConfig has no apps yet it schedules MultiLanguageVocabularyChecker after a delay.
 * allAppsConfig must be filled before building, and checkRetryCount is shared across calls.
 */
package com.mi.selletec.ui.globalsearch.vocabulary.multilanguage

import app.util4.Logger2

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.text.TextUtils


import app.common3.CommonUtils
import finder.config.SearchConfig
import finder.config.VocabularyConfig
import app.delegate.FinderAppDelegate
import app.finder.SelleTecState
import app.finder.AppInfoCache
import app.search.impl.BaseMatchItem
import app.util7.AppUtils

import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabulayDbManager
import com.mi.selletec.strategy.local.recall.vocabulay.db.bean.VocabularyBean
import com.mi.selletec.ui.R

import java.util.Locale

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.delay

object MultiLanguageVocabularyHelper {

    private const val TAG = "MultiLanguageVocabulary"

    /**
     * Raised only by checkDataConfig, which stops scheduling retries once it reaches 2.
     */
    var checkRetryCount = 0
    /**
     * A null or empty app list makes buildLanguageAppNames return an empty map.
     */
    @JvmField
    var allAppsConfig: AppInfoCache? = null

    @JvmStatic
    fun saveVocabulary(map: LinkedHashMap<String, String>) {
        // The lambda never returns null, so every entry becomes a row, for example "com.a" to
        // "Mail,Correo".
        val list = map.mapNotNull { (k, v) -> VocabularyBean().also {
            it.originWord = k
            it.rewrittenWord = v
            it.type = "multi_lang"
        } }
        Logger2.d(TAG, "insert size: ${list.size}")
        // An empty map leaves the old rows and the old timestamp in place.
        if (list.isNotEmpty()) {
            // 全量更新
            VocabulayDbManager.clearDB("multi_lang")
            VocabulayDbManager.insertVocabulary(list)
            val allLangCreateTime = System.currentTimeMillis()
            // checkDataConfig compares this stamp with the current time to detect stale data.
            VocabularyConfig.vocabularyPrefs.putLong("multi_lang_create_time", allLangCreateTime)
        }
    }

    @JvmStatic
    fun buildLanguageAppNames(): LinkedHashMap<String, String> {
        val km = LinkedHashMap<String, String>()

        // A saved comma list takes priority; otherwise resource entries such as "in:en,hi" map a
        // region to its tags. With limit = 6 the sixth tag keeps any leftover commas, so
        // "a,b,c,d,e,f,g" ends in "f,g".
        val supportLanguages = (VocabularyConfig.vocabularyPrefs.delegate as SharedPreferences).getString("multi_lang_region", "").let {
            if (it.isNullOrEmpty()) {
                val allRegionLanguages = FinderAppDelegate.application.resources.getStringArray(R.array.country_locales_map).associate {
                        map -> val (cc, langs) = map.split(":", limit = 2)
                    cc to langs.split(",", limit = 6)
                }
                // The region is lowercased to match the keys; no match yields null, which becomes
                // an empty tag list.
                allRegionLanguages[CommonUtils.getMiuiRegion().lowercase()]
            } else {
                it.split(",", limit = 6)
            }
        } ?: emptyList()
        Logger2.d(TAG, "supportLanguages: $supportLanguages")

        if (supportLanguages.isNotEmpty() && allAppsConfig?.apps != null) {
            allAppsConfig!!.apps?.forEach { appEntry ->
                val packageName = (appEntry as BaseMatchItem).key
                // The set stores identical labels from different languages once, for example
                // "YouTube" in both en and es.
                val appNameSet = mutableSetOf<String>()
                supportLanguages.forEach { languageTag ->
                    if (!languageTag.isNullOrEmpty()) {
                        val appName: String? = getAppNameWithLanguage(FinderAppDelegate.application, packageName, languageTag)
                        if (!appName.isNullOrEmpty()) {
                            appNameSet += appName.trim()
                        }
                        Logger2.d(TAG, "$packageName,$languageTag,$appName")
                    }
                }
                val appNames = appNameSet.joinToString(",")
                // Apps with no resolvable label get no entry.
                if (appNameSet.isNotEmpty()) {
                    km[packageName] = appNames
                }
            }
        }

        return km
    }

    private fun getAppNameWithLanguage(ctx: Context, pkgName: String, langTag: String): String? {
        var appName: String? = null
        try {
            val targetLocale = Locale.forLanguageTag(langTag)
            // An uninstalled package or any other lookup failure lands in the catch and yields
            // null.
            val targetContext = ctx.createPackageContext(pkgName, Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY)
            // The configuration is copied so that only this localized context sees the new locale.
            val targetConfig = Configuration(targetContext.resources.configuration)
            targetConfig.setLocale(targetLocale)

            val targetResources = targetContext.createConfigurationContext(targetConfig)
            val packageManager = ctx.packageManager
            val appInfo = packageManager.getApplicationInfo(pkgName, 0)
            val labelRes = appInfo.labelRes
            // A labelRes of 0 means there is no label resource, so loadLabel is used, which does
            // not apply the target locale.
            appName = if (labelRes != 0) {
                targetResources.resources.getString(labelRes)
            } else {
                appInfo.loadLabel(packageManager).toString()
            }
        } catch (e: Exception) {
            Logger2.w(TAG, "Failed to get app name for $pkgName in $langTag", e)
        }
        return appName
    }

    @JvmStatic
    fun checkDataConfig() {
        if (AppUtils.getSearchCountryLanguageStrategy() != 2) {
            Logger2.d(TAG, "switch is off")
            return
        }
        if (TextUtils.equals(SearchConfig.getLastLocaleRegion(), CommonUtils.getMiuiRegion())) {// 多语言是要根据国家来的，如果获取的时候国家和之前不一样肯定要更新的，所以走到这里说明国家相同
            // A missing stamp reads as 0, so the data counts as expired.
            val createTime = (VocabularyConfig.vocabularyPrefs.delegate as SharedPreferences).getLong("multi_lang_create_time", 0L)
            // data expires after 30 days
            if (System.currentTimeMillis() - createTime < 30L * 24 * 60 * 60 * 1000) {
                Logger2.d(TAG, "time is off")
                return
            }
        }
        // Blocks the calling thread, including during the 3-second delay.
        runBlocking {
            if (allAppsConfig?.apps == null || allAppsConfig?.apps?.isEmpty() == true) {
                Logger2.d(TAG, "multiLanguage: allAppsList is null")
                // 带有重试功能的获取所有应用编排
                if (checkRetryCount >= 2) {
                    return@runBlocking
                }
                checkRetryCount++
                delay(3000L)
                val selleTecState = SelleTecState.getInstance(FinderAppDelegate.application)
                val selleTecController = selleTecState.controller
                // With a null controller nothing is scheduled, but the retry is still counted.
                selleTecController?.runWhenLoaded(MultiLanguageVocabularyChecker())
            }
        }
    }
}
