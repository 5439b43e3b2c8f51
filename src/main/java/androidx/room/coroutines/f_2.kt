package androidx.room.coroutines

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.text.TextUtils

import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.ISort
import com.mi.selletec.common.component.recall.MatchType
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.config.ClassInScoreConfig
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.GlobalIntentItemBean
import com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent.UserIntentItemBean
import com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel.JSSortVM
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.TapGestureListener
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.service.screentime.base.BaseVMActivity
import com.mi.globalminusscreen.service.screentime.base.BaseVMFragment
import com.mi.globalminusscreen.service.screentime.base.ScreenTimeBaseViewModel
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneComparator
import com.mi.globalminusscreen.service.track.lcp.LCPToDispatchUtil
import com.mi.globalminusscreen.service.track.lcp.WidgetClickTracker
import com.mi.globalminusscreen.utiltools.util.ProcessResolver
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.MethodRecorder

import app.json.util.SimpleGsonUtil
import app.util4.Logger2
import score.CalcScore
import score.ClassScore
import app.search.ui2.SearchContainerHolder
import similarity.SimilarityUtils
import app.tethering.DndToggle
import app.tethering.RadioToggle
import app.tethering.SilentModeController
import app.tethering.TetheringController

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

/**
 * Runs one of several actions chosen by `kind`, casting `payload` to the type that action needs. A
 * payload of the wrong type fails with ClassCastException.
 */
class f_2(val payload: Any?, val kind: Int) : () -> Any? {

    /**
     * A list alone defaults to kind 21, which yields an iterator over it.
     */
    constructor(list: List<*>) : this(list, 21)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {

        5 -> (payload as io.branch.search.internal.O).s()

        6 -> {
            val adapter = payload as SearchZeroPageListAdapter
            GestureDetectorCompat(adapter.context, TapGestureListener(adapter, 0))
        }

        7 -> {
            (payload as PickerActivity<*>).startThemeAppCta()
            null
        }

        8 -> PickerDetailActivity.provideLazyValue(payload as PickerDetailActivity)

        9 -> {
            val activity = payload as com.mi.globalminusscreen.service.screentime.base.BaseVMActivity<*>
            val superclass = activity.javaClass.genericSuperclass
            // The view model class comes from the first generic argument of the superclass.
            // ScreenTimeBaseViewModel is the fallback when the superclass is not parameterized,
            // has no arguments, or its argument is not a plain Class.
            val viewModelClass = if (superclass is ParameterizedType) {
                val typeArgs = superclass.actualTypeArguments
                if (typeArgs.isNotEmpty()) {
                    val arg = typeArgs[0]
                    if (arg is Class<*>) arg else
                        com.mi.globalminusscreen.service.screentime.base.ScreenTimeBaseViewModel::class.java
                } else {
                    com.mi.globalminusscreen.service.screentime.base.ScreenTimeBaseViewModel::class.java
                }
            } else {
                com.mi.globalminusscreen.service.screentime.base.ScreenTimeBaseViewModel::class.java
            }
            ViewModelProvider(activity).get(viewModelClass as Class<ScreenTimeBaseViewModel>)
        }

        10 -> {
            val fragment = payload as BaseVMFragment<*>
            // With lazy loading the view model is scoped to the host activity. Otherwise it is
            // scoped to the fragment.
            if (fragment.isLazyLoadEnabled()) {
                ViewModelProvider(fragment.requireActivity()).get(fragment.getVmClass() as Class<ScreenTimeBaseViewModel>)
            } else {
                ViewModelProvider(fragment).get(fragment.getVmClass() as Class<ScreenTimeBaseViewModel>)
            }
        }

        11 -> {
            WidgetClickTracker.trackNoResponse((payload as ItemInfo).implUniqueCode, false)
            null
        }

        12 -> {
            // The MethodRecorder i/o calls are nested pairs with matching ids and must stay
            // balanced.
            MethodRecorder.i(1993)
            val resolver = payload as ProcessResolver
            val packageName = (resolver.context as PAApplication).packageName
            MethodRecorder.i(1990)
            // The process name is resolved lazily the first time it is found empty.
            if (resolver.processName.length == 0) {
                resolver.resolveProcessName(resolver.context as PAApplication)
            }
            val processName = resolver.processName
            MethodRecorder.o(1990)
            MethodRecorder.i(1991)
            // Trailing empty pieces are dropped, so "" gives no parts and counts as the main
            // process. A name equal to the package name is also the main process. A name with a
            // ":" suffix, such as package + ":remote", is another process.
            val parts = Regex(":").split(processName, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            val processType = if (parts.isEmpty() || parts.size == 1 && parts[0] == packageName) {
                ProcessResolver.ProcessType.MainProcess
            } else {
                ProcessResolver.ProcessType.OtherProcess
            }
            MethodRecorder.o(1991)
            MethodRecorder.o(1993)
            processType
        }

        13 -> {
            MethodRecorder.i(6268)
            WidgetClickTracker.trackNoResponse((payload as WidgetInfoEntity).implUniqueCode, true)
            MethodRecorder.o(6268)
            Unit
        }

        14 -> (payload as io.branch.search.internal.network.a_2).f()

        15 -> {
            MethodRecorder.i(4375)
            val localId = payload as String
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("LCPToDispatchUtil", "cancel: " + localId)
            }
            val jobMap = LCPToDispatchUtil.scheduledJobs
            val job = jobMap.get(localId) as Job?
            job?.cancel(null)
            jobMap.remove(localId)
            MethodRecorder.o(4375)
            null
        }

        16 -> {
            (payload as com.mi.selletec.ui.globalsearch.SearchContainerView).showPermissionDialog()
            Unit
        }

        17 -> (payload as io.branch.search.internal.sqlite.i).a()

        18 -> (payload as io.branch.search.internal.sqlite.l_2).a()

        19 -> (payload as io.branch.search.internal.sqlite.x_2).g()

        20 -> (payload as Array<Any?>).iterator()

        21 -> (payload as List<Any?>).iterator()

        22 -> payload as Type

        23 -> {
            val finderContainerList = payload as ArrayList<FinderContainer>
            for (finderContainer in finderContainerList) {
                // Any container type not listed maps to an empty source. Such containers, like
                // those with no elements, are left unchanged.
                val source = when (finderContainer.mContainerType) {
                    28 -> androidx.camera.core.c_2.x(finderContainer).name
                    21 -> "APP"
                    22 -> "SHORTCUT"
                    40 -> "TOGGLES"
                    30 -> "SETTINGS"
                    24 -> "APP_ONLINE"
                    26 -> "APP_SEARCH"
                    27 -> "WEB_SEARCH"
                    38 -> "WIDGET_PRE"
                    else -> ""
                }

                val elements = finderContainer.mElements
                val result = if (!TextUtils.isEmpty(source) && !elements.isEmpty()) {
                    val keyword = SearchContainerHolder.getSearchBarController()?.query ?: ""
                    // Shared with the comparator that orders the elements by their in-class score
                    val classInScores = Ref.ObjectRef<Map<String, ClassScore>>()
                    classInScores.element = emptyMap()
                    val cachedScore = CalcScore.getCachedScore(source)
                    val classScores = CalcScore.classScores
                    // Only a cached value of exactly -100.0 triggers the full database and script
                    // computation. Any other cached value is reused as the class score directly.
                    if (cachedScore == -100.0) {
                        val startTime = System.currentTimeMillis()
                        val dbStartTime = System.currentTimeMillis()
                        val queryClickTotalCount = SearchItemDbManager.SearchItemDao.getQueryClickTotalCount(source)
                        var clickCountsMap: Map<String, Int>? = emptyMap()
                        // The item intent flag is read from config once, by the first source that
                        // reaches here, and then reused for all sources.
                        if (CalcScore.itemIntentEnabled == null) {
                            CalcScore.itemIntentEnabled = CalcScore.isConfigEnabled(source, "w10")
                        }
                        val itemIntentEnabled = CalcScore.itemIntentEnabled!!
                        val intentClickSum = if (itemIntentEnabled) {
                            clickCountsMap = SearchItemDbManager.IntentItemDao.queryClickCountsMap(
                                elements.map { it.uniqueString }, source
                            )
                            // A null map from the DAO counts as 0 total clicks.
                            clickCountsMap?.values?.sum() ?: 0
                        } else {
                            0
                        }
                        val sourceClickCount = if (CalcScore.isLinkIntentEnabled(source)) {
                            SearchItemDbManager.IntentItemDao.queryClickCountBySource(source)
                        } else {
                            0
                        }
                        val intentCounts = Triple(clickCountsMap, intentClickSum, sourceClickCount)
                        val cardDao = SearchItemDbManager.SearchCardDao
                        val clickCountByQuery = cardDao.getClickCountByQuery(keyword)
                        val exposureCountByQuery = cardDao.getExposureCountByQuery(keyword)
                        app.util4.Logger2.d(
                            "CalcScore",
                            "\u7c7b\u5185DB\u8017\u65f6\uff0c source: " + source + ",  costTime: " +
                                (System.currentTimeMillis() - dbStartTime)
                        )
                        val configs = ArrayList<ClassInScoreConfig>()
                        elements.forEachIndexed { index, sort: ISort ->
                            if (index <= 0 || CalcScore.isInClassSortEnabled(source)) {
                                val target = sort.target
                                val itemStartTime = System.currentTimeMillis()
                                val uniqueString = sort.uniqueString
                                val bean = SearchItemDbManager.SearchItemDao.queryItem(uniqueString, source)
                                val itemClickCount = intentCounts.first?.get(sort.uniqueString) ?: 0
                                val totalIntentClicks = intentCounts.second
                                val linkClickCount = if (CalcScore.isLinkIntentEnabled(source)) {
                                    val intentDao = SearchItemDbManager.IntentItemDao
                                    intentDao.queryLinkClickCounts(intentDao.createLinkQuerys(keyword), source)
                                } else {
                                    0
                                }
                                val userIntent = UserIntentItemBean(
                                    itemClickCount, totalIntentClicks, linkClickCount, intentCounts.third
                                )
                                val globalIntent: GlobalIntentItemBean? =
                                    if (CalcScore.globalIntentDEnabled != true && CalcScore.globalIntentLEnabled != true) {
                                        null
                                    } else {
                                        SearchItemDbManager.IntentItemDao.getGlobalIntentScore(
                                            keyword, sort.uniqueString, source
                                        )
                                    }
                                app.util4.Logger2.d(
                                    "CalcScore",
                                    "\u7c7b\u5185DB\u8017\u65f6\uff0c item: " + sort.uniqueString + ",  costTime: " +
                                        (System.currentTimeMillis() - itemStartTime)
                                )
                                val appName = if (source == "APP") sort.uniqueString else ""
                                val itemId = sort.uniqueString

                                // Levenshtein distance between target and keyword
                                var shortLength = target.length
                                var editDistance = keyword.length
                                // If target is empty, the distance stays keyword.length. If only
                                // keyword is empty, the branch below yields target.length.
                                if (shortLength != 0) {
                                    if (editDistance != 0) {
                                        val shorter: String
                                        val longer: String
                                        // Swap so the shorter string sizes the single DP row. For
                                        // example "cart" vs "cat" uses a row of 4 entries and
                                        // gives a distance of 1.
                                        if (shortLength > editDistance) {
                                            val targetLength = target.length
                                            shortLength = editDistance
                                            editDistance = targetLength
                                            shorter = keyword
                                            longer = target
                                        } else {
                                            longer = keyword
                                            shorter = target
                                        }
                                        val row = IntArray(shortLength + 1)
                                        for (i in 0..shortLength) {
                                            row[i] = i
                                        }
                                        for (i in 1..editDistance) {
                                            // `diagonal` holds the previous row's value at k-1
                                            // before it is overwritten, which the substitution
                                            // step needs.
                                            var diagonal = row[0]
                                            val ch = longer[i - 1]
                                            row[0] = i
                                            var k = 1
                                            while (k <= shortLength) {
                                                val above = row[k]
                                                val cost = if (shorter[k - 1] == ch) 0 else 1
                                                row[k] = Math.min(Math.min(row[k - 1] + 1, row[k] + 1), diagonal + cost)
                                                k++
                                                diagonal = above
                                            }
                                        }
                                        // After the last pass the final row cell is the edit
                                        // distance.
                                        shortLength = row[shortLength]
                                    }
                                    editDistance = shortLength
                                }

                                // Length of the longest common subsequence of target and keyword
                                val targetText = target.toString()
                                val keywordText = keyword.toString()
                                val (shortText, longText) = if (targetText.length > keywordText.length) {
                                    Pair(keywordText, targetText)
                                } else {
                                    Pair(targetText, keywordText)
                                }
                                val shortTextLength = shortText.length
                                val longTextLength = longText.length
                                val previousRow = IntArray(shortTextLength + 1)
                                val currentRow = IntArray(shortTextLength + 1)
                                // Two rolling rows hold the LCS table. After each column the
                                // current row is copied into the previous one. For "cat" vs "cart"
                                // the result is 3. If either text is empty, no cell is written and
                                // the length is 0.
                                for (col in 1..longTextLength) {
                                    for (row in 1..shortTextLength) {
                                        currentRow[row] = if (shortText[row - 1] == longText[col - 1]) {
                                            previousRow[row - 1] + 1
                                        } else {
                                            Math.max(previousRow[row], currentRow[row - 1])
                                        }
                                    }
                                    System.arraycopy(currentRow, 0, previousRow, 0, shortTextLength + 1)
                                }
                                // Index 0 of both rows is never written and stays 0, as the
                                // recurrence requires.
                                val commonLength = currentRow[shortTextLength]

                                // Only APP sources have an app name, so other sources always pass
                                // -1.
                                val appIndex = if (!TextUtils.isEmpty(appName)) {
                                    SimilarityUtils.indexOfApp(appName.toString())
                                } else {
                                    -1
                                }
                                configs.add(
                                    ClassInScoreConfig(
                                        source,
                                        itemId,
                                        target,
                                        keyword,
                                        editDistance,
                                        commonLength,
                                        appIndex,
                                        bean?.hotScore ?: 0.0,
                                        bean?.clickCount ?: 0,
                                        queryClickTotalCount?.totalClicks ?: 0,
                                        bean?.clickQueryCount ?: 0,
                                        queryClickTotalCount?.totalQueryClick ?: 0,
                                        bean?.exposureCount ?: 0,
                                        clickCountByQuery?.totalClicks ?: 0,
                                        exposureCountByQuery?.maxExposureCount ?: 0,
                                        sort.matchType == MatchType.CommonVocabulary,
                                        userIntent.d,
                                        userIntent.sumD,
                                        userIntent.l,
                                        userIntent.sumL,
                                        globalIntent?.gid ?: 0.0,
                                        globalIntent?.gil ?: 0.0
                                    )
                                )
                            }
                        }
                        val scoreMap: Map<String, ClassScore> = if (configs.isEmpty()) {
                            emptyMap()
                        } else {
                            // If the engine is null the result is null. Gson then returns null for
                            // the input, and the map falls back to empty.
                            val jsResult = JSSortVM.currentEngine?.evaluate("calcClassInScore", SimpleGsonUtil.toJson(configs))
                            try {
                                val type = object : TypeToken<Map<String, Double>>() {}.type
                                val parsed = Gson().fromJson<Map<String, Double>?>(jsResult, type) ?: emptyMap()
                                parsed.mapValues { entry ->
                                    val sort = elements.firstOrNull { it.uniqueString == entry.key }
                                    val target = sort?.target ?: ""
                                    val isCommonVocabulary = sort?.matchType == MatchType.CommonVocabulary
                                    ClassScore(entry.value, target, isCommonVocabulary)
                                }
                            } catch (e: Exception) {
                                app.util4.Logger2.d(
                                    "CalcScore",
                                    "JSON\u89e3\u6790\u5931\u8d25: " + e.message
                                )
                                emptyMap()
                            }
                        }
                        // The comparator reads the scores through this Ref, so it must be filled
                        // before sorting.
                        classInScores.element = scoreMap
                        app.util4.Logger2.d(
                            "CalcScore",
                            "\u7c7b\u5185\u603b\u5206\u6570\u8017\u65f6\uff0c source: " + source +
                                ",  costTime: " + (System.currentTimeMillis() - startTime) +
                                ", classInScores: " + classInScores.element
                        )
                        // With no scores the class score is recorded as 0.0 with an empty target.
                        val best = if (classInScores.element.isEmpty()) {
                            null
                        } else {
                            classInScores.element.values.maxByOrNull { it.score }
                        }
                        val bestScore = best?.score ?: 0.0
                        val bestTarget = if (best != null) best.target else ""
                        val bestIsCommon = best?.isCommonVocabulary ?: false
                        // The class score is written in both branches, so every source with
                        // elements gets an entry.
                        classScores[source] = bestScore
                        CalcScore.recordClassScore(source, bestScore, bestTarget, bestIsCommon)
                        val sortEnabled = CalcScore.isInClassSortEnabled(source)
                        val sortedElements = if (CalcScore.isInClassSortEnabled(source)) {
                            elements.sortedWith(DynamicZoneComparator(classInScores, 6)).toMutableList()
                        } else {
                            elements
                        }
                        Pair(sortEnabled, sortedElements)
                    } else {
                        classScores[source] = cachedScore
                        // On a cache hit nothing is recomputed or re-sorted. Only the first
                        // element's target is recorded.
                        val firstSort: ISort? = elements.firstOrNull()
                        val target = firstSort?.target ?: ""
                        CalcScore.recordCachedScore(cachedScore, 8, source, target)
                        Pair(false, elements)
                    }
                } else {
                    Pair(false, elements)
                }

                // Only the sorted branch reports true. There `result.second` is a new list from
                // `sortedWith`, so clearing `mElements` first does not empty it. In every other
                // branch `result.second` is `mElements` itself, and clearing it would lose the
                // elements.
                if (result.first) {
                    // Clear and addAll keep the same list instance in the container instead of
                    // assigning a new one.
                    finderContainer.mElements.clear()
                    finderContainer.mElements.addAll(result.second)
                }
            }
            // Always returns true, whether or not any container was scored or re-sorted.
            true
        }

        24 -> (payload as io.branch.search.internal.sqlite.aggregates.b_2).a()

        25 -> (payload as io.branch.search.internal.sqlite.appUsage.e_2).a()

        26 -> (payload as DndToggle).context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        27 -> (payload as TetheringController).context.mainExecutor

        28 -> (payload as SilentModeController).context
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager

        else -> (payload as RadioToggle).context
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
}
