/*
 * Runs one search pass as a Runnable, choosing by mode between local best-match selection and an
 * NLP-backed AI search. In mode 0 it scans the candidate map in the session's search params and
 * picks one candidate by type order. It hands that candidate to the results callbacks and records
 * an exposure event for its type, then always asks the view to refresh. In any other mode it
 * builds a bit scope from the sources that pass permission, enablement and visibility checks, then
 * queries the NLP manager and publishes the results. When the first element of the returned pair
 * is true, it may post a delayed local RAG follow-up on the session's work handler.
 */
package com.mi.selletec.ui.globalsearch.control

import android.content.ComponentName
import android.text.TextUtils
import android.util.Log
import app.util6.FloatingWindowUtils
import app.search.config.InstallationIdUtil
import app.search.config.ResultPageReturnTracer
import app.search10.BranchSearchTask
import app.search10.GlobalSearchAlgorithm
import finder.config.SearchConfig
import app.finder.globalsearch.SearchBarController
import app.util3.AppUtils
import globalsearch.bestmatch.BestMatchRegistry
import globalsearch.bestmatch.BestMatchResult
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.airag.bean.Status
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import text.tokens.Chunk
import androidx.camera.core.impl.utils.CommonUtils
import app.finder.sms.SmsEntity
import app.capability.NLPManager
import app.kotlin.reflect.MergedUtils
import app.talraren.AppInfo2

/**
 * Keeps no state beyond its three constructor values, so each run reads the session, the config
 * and NLPManager afresh; mode 0 selects the best-match path and any other value selects the AI
 * path.
 */
class SearchTask(
    val session: BranchSearchTask,
    val results: GlobalSearchAlgorithm,
    val mode: Int
) : Runnable {

    override fun run() {
        // A null query becomes the empty string, so every filter, report and NLP call below
        // receives a non-null value.
        val query = session.query ?: ""

        // 0：本地搜索（最佳匹配），其他：AI 搜索
        when (mode) {
            0 -> {
                // Best match runs only when it is enabled and searchType is -1. Otherwise mode 0
                // only refreshes the results view.
                if (SearchConfig.isBestMatchSwitchOn() && session.searchType == -1) {
                    // 通过缓存遍历获取最佳匹配卡片结果
                    val controller = session.searchParams
                    // Stays null when the map is empty or no candidate survives; then nothing is
                    // sent to the callbacks and only notifyData runs.
                    var bestMatch: BestMatchResult? = null
                    if (SearchConfig.isBestMatchSwitchOn()) {
                        @Suppress("UNCHECKED_CAST")
                        val candidates = controller.typeMap as HashMap<*, BestMatchResult>
                        if (candidates.isNotEmpty()) {
                            // Set whenever the map holds at least one candidate, even if none ends
                            // up chosen.
                            controller.changed = true
                            val matched = ArrayList<BestMatchResult>()
                            val invalid = ArrayList<BestMatchResult>()
                            // A new ArrayList built from the map's values, so removeAll below
                            // shrinks only this list and leaves typeMap unchanged.
                            val all = ArrayList<BestMatchResult>(candidates.values)
                            // Each candidate lands in at most one extra list: one passing
                            // filter(query) goes to matched and skips the results check, one
                            // failing with no results goes to invalid, and one failing but holding
                            // results stays only in all.
                            for (candidate in all) {
                                if (candidate.filter(query)) {
                                    matched.add(candidate)
                                    continue
                                }
                                if (!candidate.hasResults()) {
                                    invalid.add(candidate)
                                }
                            }
                            if (matched.size > 0) {
                                // Sorts ascending by BestMatchRegistry.toTypeId of each type, so
                                // the smallest id wins; for example, ids 3 and 1 put the id-1
                                // candidate first.
                                matched.sortWith { left, right -> BestMatchRegistry.toTypeId(left.type).compareTo(BestMatchRegistry.toTypeId(right.type)) }
                                bestMatch = matched[0]
                                bestMatch.removeMatches()
                            } else {
                                // 没有命中查询时，从仍然有效的候选中选取
                                if (invalid.size > 0) {
                                    // Example: A fails the filter but has results, B fails and has
                                    // none; B is removed and A is chosen. If every candidate lacks
                                    // results, all becomes empty and bestMatch stays null.
                                    all.removeAll(invalid)
                                }
                                if (all.size != 0) {
                                    all.sortWith { left, right -> BestMatchRegistry.toTypeId(left.type).compareTo(BestMatchRegistry.toTypeId(right.type)) }
                                    bestMatch = all[0]
                                    bestMatch.removeMatches()
                                }
                            }
                        }
                    }
                    if(bestMatch != null) {
                        // 将结果传递给搜索结果展示视图
                        results.callbacks!!.setBastMatchResult(bestMatch)
                        // 如果有有效结果则根据结果类型，分别埋点
                        when(bestMatch.type) {
                            BestMatchItem.SearchType.LOCAL_CONTACTS,
                            BestMatchItem.SearchType.LOCAL_MMS,
                            BestMatchItem.SearchType.SETTINGS,
                            BestMatchItem.SearchType.LOCAL_FILE_SEARCHABLE,
                            BestMatchItem.SearchType.LOCAL_NOTES -> {
                                // For these five types, results is cast to a single FinderEntity
                                // and wrapped in a one-element list for the exposure report.
                                FloatingWindowUtils.reportBestMatchExposure(query, arrayListOf(bestMatch.results as FinderEntity))
                            }
                            BestMatchItem.SearchType.LOCAL_SHORTCUTS -> {
                                // The list always holds exactly one shortcut, so the isNotEmpty
                                // check passes and the loop body runs once.
                                val entities: List<ShortcutEntity> = arrayListOf(bestMatch.results as ShortcutEntity)
                                if (entities.isNotEmpty()) {
                                    for (entity: ShortcutEntity in entities) {
                                        val shortcutTitle: String = entity.title.toString()
                                        // A shortcut whose title text is empty produces no event.
                                        if(TextUtils.isEmpty(shortcutTitle)) {
                                            continue
                                        }
                                        // A fresh tracer per shortcut is filled with the location,
                                        // the package (empty when null), the title, the shortcut
                                        // id, the hashed installation id as session, the query and
                                        // the hint source before w() is called.
                                        val param = ResultPageReturnTracer()
                                        ResultPageReturnTracer.putKeyboardAutocompleteSwitch(param)
                                        param.y("location_card", "best_match")
                                        val pkg: String? = entity.packageName
                                        param.y("package_name", pkg ?: "")
                                        param.y("content", shortcutTitle)
                                        param.y("shortcut_id", entity.shortcutId)
                                        val id = InstallationIdUtil.getCachedHashedId(false)
                                        ResultPageReturnTracer.putSearchSession(param, id)
                                        param.y("query", query)
                                        param.y(
                                            "source",
                                            SearchBarController.hintSource
                                        )
                                        param.w()
                                    }
                                }
                            }
                            BestMatchItem.SearchType.LOCAL_MMS_PROVIDER -> {
                                // The SMS entity is wrapped in a one-element list; its body
                                // becomes the content, and a message with an empty or null body is
                                // skipped.
                                val entities: List<FinderEntity> = arrayListOf<FinderEntity>(bestMatch.results as SmsEntity)
                                for (entity: FinderEntity in entities) {
                                    val content: String? = (entity as SmsEntity).body
                                    if (TextUtils.isEmpty(content)) {
                                        continue
                                    }
                                    val param = ResultPageReturnTracer()
                                    ResultPageReturnTracer.putKeyboardAutocompleteSwitch(param)
                                    param.y("location_card", "best_match")
                                    // SMS events carry no package, so an empty string is sent.
                                    param.y("package_name", "")
                                    // TextUtils.isEmpty treats null as empty, so content is
                                    // non-null here and the !! cannot throw.
                                    param.y("content", content!!)
                                    val id = InstallationIdUtil.getCachedHashedId(false)
                                    ResultPageReturnTracer.putSearchSession(
                                        param, id
                                    )
                                    param.y("query", query)
                                    param.y(
                                        "source",
                                        SearchBarController.hintSource
                                    )
                                    param.w()
                                }
                            }
                            BestMatchItem.SearchType.LOCAL_APP,
                            BestMatchItem.SearchType.LOCAL_FILE -> {
                                @Suppress("UNCHECKED_CAST")
                                val entities = bestMatch.results as MutableList<FinderEntity>
                                FloatingWindowUtils.reportBestMatchExposure(query, entities)
                            }
                            else -> {
                            }
                        }
                    }
                }
                // Runs on every mode-0 pass, including when best match is off, searchType is not
                // -1, or no candidate was chosen.
                results.callbacks!!.notifyData()
            }
            else -> {
                val manager = NLPManager.INSTANCE
                // 按位标记当前启用的搜索源
                val flags = manager.supportScope
                // The bits are tested in the fixed order 8, 4, 16, 1, 2, so only the first set bit
                // in that order is reported; for example, flags 13 (8+4+1) map to FILE.
                @Suppress("USELESS_CAST")
                val sourceType = when {
                    (flags and 8) == 8 -> SearchableSource.FILE
                    (flags and 4) == 4 -> SearchableSource.SMS
                    (flags and 0x10) == 16 -> SearchableSource.RECORDER
                    (flags and 1) == 1 -> SearchableSource.GALLERY
                    (flags and 2) == 2 -> SearchableSource.NOTE
                    else -> null as SearchableSource?
                }
                // No request report is sent when none of the five bits is set.
                if (sourceType != null) {
                    MergedUtils.reportSearchResultRequest(sourceType.reportName, "", query)
                }

                val sb = StringBuffer()
                val packages = manager.availableSources
                // Cleared first and then refilled only with keys that pass the checks below, so it
                // lists just the sources used for this query.
                packages.clear()
                val nlpPackages = manager.componentScopes
                var scope = 0
                // Keys are treated as flattened component names and values as scope bits that are
                // OR-ed into the query scope.
                for ((key, value) in nlpPackages) {
                    val cn: ComponentName? = ComponentName.unflattenFromString(key)
                    val isAllowNLP =
                        (manager.hasAllPermissions() && nlpPackages.containsKey(key))
                    val isEnabledNLP = NLPManager.isSourceEnabled(key)
                    // cn is null when the key cannot be parsed as a component name, and a null
                    // package name is then passed to isAppHidden.
                    val isHidden = AppUtils.isAppHidden(manager.application, cn?.packageName)
                    Log.i(
                        "qsb.NLPManager",
                        "isUseNLP: $key, isInstalled = ${!isHidden} isAllowUserNLP = $isAllowNLP, isEnabledNLP = $isEnabledNLP"
                    )
                    // A source is used only if all three checks hold; a failing source is still
                    // logged above but adds nothing to scope or packages.
                    if (isAllowNLP
                        && isEnabledNLP
                        && !isHidden
                    ) {
                        sb.append(key).append(" ")
                        // Example: passing sources with values 4 and 8 give a scope of 12.
                        scope = scope or value
                        CommonUtils.logDebug("qsb.NLPManager", "NLP搜索源搜索:$key")
                        packages.add(key)
                    }
                }

                CommonUtils.logDebug(
                    "qsb.NLPManager",
                    "NLP createSearchScope: $sb,scope = $scope"
                )
                // The pair's first element gates the RAG path below, and the second is the list
                // shown as AI results.
                val result = manager.query2(10, scope, query)
                val localSearchtimeout = result.first
                val localResult = result.second
                // An empty list ends the run with no callback at all, not even NotFound.
                if (localResult.isEmpty()) {
                    return
                }
                results.callbacks!!.setAiSearchResult(localResult)

                // When this flag is false, the view gets NotFound after the results have already
                // been set.
                if (localSearchtimeout) {
                    // 本地配置信息，用于控制本地问答的开关
                    val localRageAns = SearchConfig.getBooleanPref("local_rag_setting_switch", true)

                    // All four gates must hold: the preference (default true), a switch value of
                    // 2, the permission, and a non-empty local RAG session (CommonUtils.sessionId).
                    if (localRageAns && SearchConfig.getLocalRagSwitch() == 2
                        && SearchConfig.isLocalRagPermitted()
                        && !TextUtils.isEmpty(CommonUtils.sessionId)
                    ) {
                        // 获取本地搜索的匹配结果、数据源、匹配分数，进行埋点
                        val (listAppName, listSource, listScores) = localResult.asSequence()
                            .filter { it.mElements != null }
                            .flatMap { it.mElements!!.asSequence() }
                            .filterIsInstance<AppInfo2>()
                            .sortedByDescending { it.score }
                            .take(3)
                            .fold(
                                // 定义结果的类型并初始化
                                Triple(LinkedHashMap<String, String>(), ArrayList<String>(), ArrayList<String>())
                            ) { acc, item ->
                                // 将元素添加到累积结果中
                                val (acc0, acc1, acc2) = acc
                                // A repeated label keeps its earlier path and is not added again.
                                if (acc0.containsKey(item.label)) return@fold acc
                                // The map keeps insertion order, and a label, its source and its
                                // score are added together, so position i in the map's keys
                                // matches position i in both lists. The top-3 cut happens before
                                // duplicates are skipped, so fewer than three entries remain when
                                // labels repeat.
                                acc0[item.label] = item.dataUri!!
                                // 搜索源类型：1 图片、2 笔记、4 短信、16 录音，其余为文件
                                acc1.add(
                                    when (item.itemType) {
                                        1 -> "pic"
                                        2 -> "notes"
                                        4 -> "msg"
                                        16 -> "audio"
                                        else -> "file"
                                    }
                                )
                                // Scores are recorded as strings in descending order, matching the
                                // source list entry for entry.
                                acc2.add(item.score.toString())
                                Triple(acc0, acc1, acc2)
                            }

                        // Each field joins its list with ", ", for example "0.9, 0.7" alongside
                        // "pic, msg".
                        val scoreEvent = Chunk("top_retrieval_score")
                        scoreEvent.y("scores", listScores.joinToString())
                        scoreEvent.y("types", listSource.joinToString())
                        scoreEvent.y("search_session_id", InstallationIdUtil.getCachedHashedId(false))
                        scoreEvent.w()

                        val localRagFileNames = ArrayList<String>().apply {
                            // With an empty map the list stays empty, and the isNotEmpty check
                            // below skips the follow-up.
                            if (listAppName.isNotEmpty()) {
                                listAppName.forEach { t, u ->
                                    val ch = listSource[listAppName.keys.indexOf(t)]
                                    val sep = if (ch == "audio") {
                                        "-"
                                    } else {
                                        "."
                                    }
                                    // Example: for path /x/report and label "report.pdf", tmpStr
                                    // is "report.", so the label is dropped; a label "Meeting"
                                    // would be kept. Audio uses "-" instead of ".".
                                    val tmpStr = u.substringAfterLast("/") + sep
                                    if (!t.startsWith(tmpStr)) {
                                        this.add(t)
                                    }
                                }
                                if (this.isEmpty()) {
                                    // When every label was dropped, the stored paths (the map's
                                    // values) are used as the names instead.
                                    this.addAll(listAppName.values)
                                }
                            }
                        }
                        if (localRagFileNames.isNotEmpty()) {
                            // The Start status carries the full localResult as its sources.
                            val notifyData = AiRagResult(
                                status = Status.Start,
                                sources = localResult
                            )
                            results.callbacks!!.setAiRageResult(notifyData)
                            session.workHandler.apply {
                                // Passing null removes every pending callback and message on this
                                // handler, so a follow-up still waiting from an earlier query is
                                // replaced; the new AiRegSearch runs after 500 ms.
                                removeCallbacksAndMessages(null)
                                postDelayed(AiRegSearch(session, localRagFileNames), 500)
                            }
                        }
                    }

                } else {
                    val notifyData = AiRagResult(
                        status = Status.NotFound,
                    )
                    results.callbacks!!.setAiRageResult(notifyData)
                }
            }
        }
    }
}
