/*
 * Builds and stores a per-app table of app names in several languages as multi_lang vocabulary
 * rows, and decides when that table is due for a refresh. buildAppNameMap picks languages from a
 * stored region override or the region table, reads each cached app's label in each language, and
 * maps the package name to a comma-joined list of distinct names. saveVocabulary turns such a map
 * into VocabularyBean rows, replacing the old rows and stamping a creation time.
 * checkAndRefreshData compares that stamp and the last seen region with now, and asks the loader
 * to reload when appsCache holds no apps.
 */
package com.mi.selletec.ui.globalsearch.vocabulary.multilanguage

import android.content.SharedPreferences
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import applist.AllAppsList
import app.finder.SelleTecState
import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabulayDbManager
import com.mi.selletec.strategy.local.recall.vocabulay.db.bean.VocabularyBean
import app.delegate.FinderAppDelegate
import com.mi.selletec.ui.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util4.Logger2
import app.common3.CommonUtils
import finder.config.SearchConfig
import finder.config.VocabularyConfig
import java.util.Locale

object MultiLanguageDataHelper {

    private const val TAG: String = "MultiLanguageVocabulary"

    // 30 days in milliseconds
    private const val REFRESH_INTERVAL_MS: Long = 30L * 24 * 60 * 60 * 1000

    /**
     * Shared app list. When it is null, buildAppNameMap returns an empty map and
     * checkAndRefreshData asks the loader to reload.
     */
    var appsCache: AllAppsList? = null

    /**
     * Keys become originWord and values rewrittenWord, all tagged multi_lang. With
     * buildAppNameMap's output, each row is a package name and its joined names.
     */
    fun saveVocabulary(multiLanguageVocabulary: MutableMap<String, String>) {
        val list = mutableListOf<VocabularyBean>()
        multiLanguageVocabulary.forEach { (key, value) ->
            list.add(VocabularyBean().apply {
                originWord = key
                rewrittenWord = value
                type = "multi_lang"
            })
        }
        Logger2.d(TAG, "insert size: ${list.size}")
        // An empty map changes nothing, so the old rows and the old creation time stay in place.
        if (list.isNotEmpty()) {
            // Clearing the same type tag before inserting makes each non-empty save a full
            // replacement of the multi_lang rows.
            VocabulayDbManager.clearDB("multi_lang")
            VocabulayDbManager.insertVocabulary(list)
            // The stamp is written only after a non-empty save, and checkAndRefreshData measures
            // its 30-day window from it.
            VocabularyConfig.vocabularyPrefs.putLong(
                "multi_lang_create_time",
                System.currentTimeMillis()
            )
        }
    }
    fun buildAppNameMap(): MutableMap<String, String> {
        val appNameMap: MutableMap<String, String> = mutableMapOf()
        var supportLanguages: List<String> = emptyList()
        // A non-empty comma list stored here overrides the region lookup, so "en,fr" gives [en,
        // fr]. An empty or missing value falls back to the resource table.
        val regions = (VocabularyConfig.vocabularyPrefs.delegate as SharedPreferences).getString("multi_lang_region","")
        if(TextUtils.isEmpty(regions)){
            val mapping = FinderAppDelegate.application.resources.getStringArray(R.array.country_locales_map)
                .associate {
                    // Each entry must contain a colon. limit 2 keeps any later colons in the
                    // language part, so "in:en,hi" maps region in to [en, hi]. If a region appears
                    // twice, associate keeps its last entry.
                    val (region, langs) = it.split(":", limit = 2)
                    region to langs.split(",")
                }
            // Lowercased to match the table keys. A region missing from the table yields no
            // languages and therefore an empty result.
            val region = CommonUtils.getMiuiRegion().lowercase()
            supportLanguages = mapping[region] ?: emptyList()
        }else {
            supportLanguages = regions?.split(",") ?: emptyList()
        }

        Logger2.d(TAG, "supportLanguages: $supportLanguages")
        if (supportLanguages.isNotEmpty()  && appsCache!=null) {
            appsCache?.apps?.forEach { appItem ->
                val pkgName = appItem.packageName
                // This insertion-ordered set collapses identical labels from several languages
                // into one. For example, "Camera" from both en and fr is kept once, in the order
                // the languages are listed.
                val localeStrSet = LinkedHashSet<String>()
                supportLanguages.forEach {   localeStr ->
                    if(localeStr.isNotEmpty()) {
                        val context = FinderAppDelegate.application
                        val name: String? = try {
                            val locale = Locale.forLanguageTag(localeStr)
                            // Load the target app's resources to read its label in the given locale
                            val packageContext = context.createPackageContext(
                                pkgName,
                                Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY
                            )
                            // Copies the app's own configuration and changes only the locale, so
                            // its resources resolve in that language.
                            val configuration = Configuration(packageContext.resources.configuration)
                            configuration.setLocale(locale)
                            val localizedContext = packageContext.createConfigurationContext(configuration)
                            val packageManager = context.packageManager
                            val applicationInfo = packageManager.getApplicationInfo(pkgName, 0)
                            // A labelRes of 0 means there is no label resource id, so the name
                            // falls back to loadLabel through the package manager instead of the
                            // localized context.
                            if (applicationInfo.labelRes != 0) {
                                localizedContext.resources.getString(applicationInfo.labelRes)
                            } else {
                                applicationInfo.loadLabel(packageManager).toString()
                            }
                        } catch (e: Exception) {
                            Logger2.e(TAG, "Failed to get app name for $pkgName in $localeStr", e)
                            null
                        }
                        if (!name.isNullOrEmpty()) {
                            localeStrSet.add(name.trim())
                        }
                        Logger2.d(TAG, "$pkgName,$localeStr,$name")
                    }
                }
                // For example, labels "Clock" and "Uhr" join to "Clock,Uhr". Apps with no usable
                // label in any language are left out of the map.
                val localeName = localeStrSet.joinToString(",")
                if (localeStrSet.isNotEmpty()) {
                    appNameMap[pkgName] = localeName
                }
            }
        }
        return appNameMap
    }

    /**
     * Private and never reset in this object, so the delayed reload is attempted at most twice
     * over the object's lifetime.
     */
    private var retryCount = 0

    /**
     * Continues when the stored region differs from the current one, or when at least 30 days have
     * passed since the last save. A missing stamp reads as 0 and so always counts as due. Same
     * region and a save 10 days ago returns early, while 31 days or a region change goes on.
     */
    fun checkAndRefreshData() {
        if (com.bumptech.glide.PrefHelpers.u() != 2) {
            Logger2.d(TAG, "switch is off")
            return
        }
        val isSameRegion = TextUtils.equals((SearchConfig.getPrefs().delegate as SharedPreferences).getString("last_locale_region",""),CommonUtils.getMiuiRegion())
        val isTooSoonToUpdate = (System.currentTimeMillis() - (VocabularyConfig.vocabularyPrefs.delegate as SharedPreferences).getLong("multi_lang_create_time",0)) < REFRESH_INTERVAL_MS
        if (isSameRegion && isTooSoonToUpdate) {
            Logger2.d(TAG, "time is off")
            return
        }else{
            // The new region is stored before any work starts, so the next call sees the same
            // region even if this refresh does not finish.
            val newRegion: String = CommonUtils.getMiuiRegion()
            SearchConfig.getPrefs().putString("last_locale_region",newRegion)
        }
        // The coroutine acts only when appsCache has no apps. Each attempt waits 3 seconds before
        // asking the loader; after two attempts it only logs.
        GlobalScope.launch {
            if (appsCache?.apps.isNullOrEmpty()) {
                Logger2.logError(TAG, "multiLanguage: allAppsList is null")
                if (retryCount < 2) {
                    retryCount++
                    delay(3000)
                    SelleTecState.getInstance(FinderAppDelegate.application)
                        .loader
                        ?.f(AboutIxbeNoListener())
                }
            }
        }
    }
}
