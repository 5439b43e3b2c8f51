/*
 * Builds per-source ranking inputs for search results and hands them to the current script engine.
 * reportScoreCalculation reads click and exposure counts from the search item and card stores,
 * packs them with the first score into one JSON argument for "calcClassScore", and posts the
 * result for tracking. getFirstScore and getPresetScore supply that first score, from script
 * output or a fixed table. The weight checks read the JSON objects sourceWeights and
 * categoryWeights, and several answers are memoized in nullable Boolean fields that are filled on
 * first use and reused until set back to null.
 */
package app.sort.score

import app.util4.Logger2
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.camera.core.c_2
import app.cache2.AppCache
import app.cache2.SearchConfigSource
import app.sort.api.SortLogService
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mi.selletec.common.service.ClassPath
import com.mi.selletec.jsengine.manager.EngineType
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.CategoryIntentBean
import com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel.JSSortVM
import com.mi.globalminusscreen.service.track.TrackReportTask
import finder.config.SearchConfig
import app.delegate.FinderAppDelegate
import executor.AppExecutors
import app.jsengine.JsEngineExecutor
import app.search.ui2.SearchContainerHolder

object SearchScoreCalculator : SortLogService {
    @JvmField
    var hasAppCategoryCache: Boolean? = null
    @JvmField
    val resolvedNameCache = LinkedHashMap<String, String>()
    @JvmField
    var hasPrimaryWeightCache: Boolean? = null
    @JvmField
    var hasW11WeightCache: Boolean? = null
    @JvmField
    var hasSearchCache: Boolean? = null
    @JvmField
    var hasScoreCache: Boolean? = null
    @JvmField
    val scoreCache = LinkedHashMap<String, Double>()
    /**
     * Only these two sources get a non-zero preset score, at and just below Int.MAX_VALUE. Every
     * other source gets 0.0 from getPresetScore.
     */
    @JvmField
    val defaultFirstScores: HashMap<String, Double> = hashMapOf("AI_RAG" to 2147483647.0, "BEST_MATCH" to 2147483646.0)
    /**
     * Per-source results of the "getDefaultFirstScore" script, including the -100.0 fallback.
     * Entries are never evicted here.
     */
    @JvmField
    val firstScoreCache = HashMap<String, Double>()
    /**
     * Read as source -> { weight key -> number }. hasWeight treats a missing or zero number as no
     * weight.
     */
    @JvmField
    var sourceWeights = JsonObject()
    /**
     * Read as category -> { "w8" -> number }, which hasPrimaryWeight checks.
     */
    @JvmField
    var categoryWeights = JsonObject()
    /**
     * Maps a lookup key to a resource name for resolveCardName. When null, every card name
     * resolves to an empty string.
     */
    @JvmField
    var resourceNames: JsonObject? = JsonObject()

    @JvmStatic
    fun reportScoreWithDefaultTarget(score: Double, groupFlags: Int, source: String, queryTarget: String) {
        // Bit value 4 of groupFlags selects the empty target. For example, flags 5 (binary 101)
        // report target "", while flags 3 report queryTarget. The vocabulary-match flag is always
        // false on this path.
        val useDefaultTarget = (groupFlags and 4) != 0
        val target = if (useDefaultTarget) "" else queryTarget
        reportScoreCalculation(source, score, target, false)
    }

    @JvmStatic
    fun reportScoreCalculation(source: String, firstScore: Double, target: String, isVocabularyMatch: Boolean) {
        // Nothing is read, evaluated or tracked when personalized sort is off.
        if (!SearchConfig.isPersonalizedSortEnabled()) return
        val startMillis = System.currentTimeMillis()
        val query = SearchContainerHolder.getSearchBarController()?.query ?: ""
        val itemDao = SearchItemDbManager.SearchItemDao
        val queryClickTotalCount = itemDao.getQueryClickTotalCount(source)
        val allClickTotalCount = itemDao.getAllClickTotalCount()
        // The category intent lookup is skipped unless one of the APP, APP_ONLINE or OTHER
        // categories has a non-zero w8. Then gci, uci and ucis all fall back to zero.
        val categoryIntent = if (hasCategoryWeights()) {
            val catItem = SearchItemDbManager.SearchCardDao.queryClickResult(query, source)
            val catIntent = SearchItemDbManager.CategoryIntent.queryItem(query, "", source)
            CategoryIntentBean(catItem?.sourceClickCount ?: 0, catItem?.totalClickCount ?: 0, catIntent?.gid ?: 0.0)
        } else null
        val cardDao = SearchItemDbManager.SearchCardDao
        val clickCountByType = cardDao.getClickCountByType(source)
        val allClickCount = cardDao.getAllClickCount()
        val exposureCountByType = cardDao.getExposureCountByType(source)
        val queryForReport = SearchContainerHolder.getSearchBarController()?.query ?: ""
        // Each missing count row becomes 0, so the script always receives every field as a number.
        val clicksTotal = queryClickTotalCount?.totalClicks ?: 0
        val allClicksTotal = allClickTotalCount?.totalClicks ?: 0
        val queryClicksTotal = queryClickTotalCount?.totalQueryClick ?: 0
        val allQueryClicksTotal = allClickTotalCount?.totalQueryClick ?: 0
        val cardClicksTotal = clickCountByType?.totalClicks ?: 0
        val allCardClicksTotal = allClickCount?.totalClicks ?: 0
        val exposureTotal = exposureCountByType?.totalExposures ?: 0
        // An unresolvable name comes back as "" rather than null, so the JSON still gets a quoted
        // string.
        val cardName = resolveCardName(source)
        val gci = categoryIntent?.gci ?: 0.0
        val uci = categoryIntent?.uci ?: 0
        val ucis = categoryIntent?.ucis ?: 0
        // String values are written as escaped JSON literals
        val params = arrayOf<Any?>(
            "{\"source\":${JsonPrimitive(source)},\"firstScore\":$firstScore,\"target\":${JsonPrimitive(target)}," +
                "\"isVocabularyMatch\":$isVocabularyMatch,\"clicksTotal\":$clicksTotal,\"allClicksTotal\":$allClicksTotal," +
                "\"queryClicksTotal\":$queryClicksTotal,\"allQueryClicksTotal\":$allQueryClicksTotal," +
                "\"cardClicksTotal\":$cardClicksTotal,\"allCardClicksTotal\":$allCardClicksTotal," +
                "\"exposureTotal\":$exposureTotal,\"cardName\":${JsonPrimitive(cardName)},\"gci\":$gci,\"uci\":$uci," +
                "\"ucis\":$ucis,\"query\":${JsonPrimitive(queryForReport)}}"
        )
        // With no current engine the script is skipped, and a null result is still posted for
        // tracking.
        val jsRankResult = JSSortVM.currentEngine?.evaluate("calcClassScore", *params)
        Logger2.d("CalcScore", "calcClassScore parameters\n: " + params.contentDeepToString())
        // Tracking is posted to the main handler rather than run inline.
        AppExecutors.mainHandler.handler.post(TrackReportTask(jsRankResult, source, 20))
        // The elapsed time covers the database reads, the script call and the post, but not the
        // tracking work itself.
        val elapsedMs = System.currentTimeMillis() - startMillis
        Logger2.d("CalcScore", "类本身分数耗时， source: $source , costTime: $elapsedMs")
    }

    // Resolves a card's display name from a resource name or a string resource, caching the result.
    private fun resolveCardName(key: String): String {
        runCatching {
            // A cached empty string is returned as well, so a key that failed to resolve is not
            // looked up again.
            if (resolvedNameCache.containsKey(key)) {
                return resolvedNameCache[key] ?: ""
            }
            val names = resourceNames ?: return ""
            // A key that is absent from resourceNames gives an empty resource name. That never
            // matches an identifier, so the result is cached as "".
            val resourceName = names.get(key)?.asString ?: ""
            val context = FinderAppDelegate.application ?: return ""
            // Dotted names bypass the string-resource lookup: the name goes to c_2.n, and its
            // string form is cached.
            if (resourceName.contains(".")) {
                return c_2.n(context, resourceName).toString().also {
                    resolvedNameCache[key] = it
                }
            }
            val appContext = FinderAppDelegate.application
            val itemResId = try {
                appContext.resources.getIdentifier(resourceName, "string", appContext.packageName)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            // getIdentifier returns 0 when no string resource of that name exists. Its exceptions
            // are turned into 0 here too, and either way the empty result is cached.
            if (itemResId == 0) {
                resolvedNameCache[key] = ""
                return ""
            }
            return context.resources.getString(itemResId).also {
                resolvedNameCache[key] = it
            }
        }
        return ""
    }

    @JvmStatic
    fun getPresetScore(source: String): Double {
        if (defaultFirstScores.containsKey(source)) {
            return defaultFirstScores[source] ?: 0.0
        }
        return 0.0
    }

    @JvmStatic
    fun getFirstScore(source: String): Double {
        if (firstScoreCache.containsKey(source)) {
            return firstScoreCache[source] ?: 0.0
        }
        // With no engine, rank is null, so result is null and the source is treated like an empty
        // script answer.
        val rank = JSSortVM.currentEngine
        val result = rank?.evaluate("getDefaultFirstScore", source)
        // Covers an empty result, a literal "null" and a missing engine. The -100.0 is
        // cached, so the script is never asked again for this source.
        if (TextUtils.isEmpty(result) || TextUtils.equals(result, "null")) {
            firstScoreCache[source] = -100.0
            return -100.0
        }
        firstScoreCache[source] = result!!.toDouble()
        return firstScoreCache[source] ?: 0.0
    }

    @JvmStatic
    fun hasPrimaryWeight(category: String?): Boolean {
        return try {
            // Any exception while reading, such as a non-numeric "w8" value, is caught and counts
            // as no weight. A category that is absent or not an object also gives false.
            val entry = (categoryWeights.get(category) as? JsonObject)?.get("w8")?.asDouble
            entry != null && entry != 0.0
        } catch (e: Throwable) {
            false
        }
    }

    @JvmStatic
    fun hasWeight(source: String, category: String?): Boolean {
        return try {
            // The category argument here names a key inside the source's object, as hasW11Weight
            // does with "w11".
            val weightValue = (sourceWeights.get(source) as? JsonObject)?.get(category)?.asDouble
            weightValue != null && weightValue != 0.0
        } catch (e: Throwable) {
            false
        }
    }

    @JvmStatic
    fun hasCategoryWeights(): Boolean {
        // The answer is computed once from categoryWeights. Later changes to categoryWeights are
        // only seen after hasAppCategoryCache is set back to null.
        if (hasAppCategoryCache == null) {
            hasAppCategoryCache = hasPrimaryWeight("APP") || hasPrimaryWeight("APP_ONLINE") || hasPrimaryWeight("OTHER")
        }
        return hasAppCategoryCache!!
    }

    @JvmStatic
    fun isAppLikeSource(source: String?): Boolean {
        // TextUtils.equals accepts null, so a null source returns false without a check.
        if (TextUtils.equals(source, "APP") || TextUtils.equals(source, "SHORTCUT") || TextUtils.equals(source, "SETTINGS")) {
            return true
        }
        return false
    }

    @JvmStatic
    fun hasW11Weight(source: String): Boolean {
        // One cached answer serves all sources. The source passed on the first call decides the
        // result for every later call until hasW11WeightCache is reset to null.
        if (hasW11WeightCache == null) {
            hasW11WeightCache = hasWeight(source, "w11")
        }
        if (hasW11WeightCache!!) return true
        return false
    }

    override fun logSearchSort(scores: ArrayList<*>): List<*> {
        val sourceCache = AppCache.cache[SearchConfigSource::class.java] as SearchConfigSource?
        if (sourceCache != null && app.misc.SearchConfig.searchClassPath == ClassPath.GlobalSearch && SearchConfig.isPersonalizedSortEnabled()) {
            val prefsHolder = SearchConfig.getPrefs()
            val defaultEngineId = EngineType.JETPACK.id
            // The engine id comes from the "js_engine_type" preference, falling back to the
            // JETPACK id when the key is missing or stored as null.
            val jsEngineId: String = (prefsHolder.delegate as SharedPreferences).getString("js_engine_type", defaultEngineId) ?: defaultEngineId
            JsEngineExecutor.execute("search_sort", "search_a", jsEngineId) { scores }
        }
        // The same list object is returned whether or not the script was started.
        return scores
    }
}
