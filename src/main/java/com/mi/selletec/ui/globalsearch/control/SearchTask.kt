package com.mi.selletec.ui.globalsearch.control

import android.content.ComponentName
import android.text.TextUtils
import android.util.Log
import analytics.AnalyticsEvent
import app.search.config.InstallationIdUtil
import app.search.config.ResultPageReturnTracer
import app.search10.BranchSearchTask
import app.search10.GlobalSearchAlgorithm
import finder.config.SearchConfig
import app.finder.globalsearch.SearchBarController
import app.util3.AppUtils
import bestmatch.BestMatchCandidate
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.airag.bean.Status
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import finder.param.TextParamF
import androidx.camera.core.impl.utils.CommonUtils
import mms.ContentEntity
import nlp.NlpManager
import io.sentry.config.FinderHelper

/**
 * Runs one search pass for session.query. Mode 0 picks a best-match card from cached candidates.
 * Any other mode runs the on-device NLP search and may start a local RAG answer.
 */
class SearchTask(
    val session: BranchSearchTask,
    val results: GlobalSearchAlgorithm,
    val mode: Int
) : Runnable {

    override fun run() {
        val query = session.query ?: ""

        // 0：本地搜索（最佳匹配），其他：AI 搜索
        when (mode) {
            0 -> {
                // Best match runs only when it is enabled and searchType is -1. Otherwise mode 0
                // only refreshes the results view.
                if (SearchConfig.isBestMatchSwitchOn() && session.searchType == -1) {
                    // 通过缓存遍历获取最佳匹配卡片结果
                    val controller = session.bestMatchController
                    var bestMatch: BestMatchCandidate? = null
                    if (SearchConfig.isBestMatchSwitchOn()) {
                        val candidates = controller.candidates
                        if (candidates.isNotEmpty()) {
                            // This is set as soon as a non-empty cache is scanned, even if no card
                            // ends up chosen.
                            controller.isCollected = true
                            val matched = ArrayList<BestMatchCandidate>()
                            val invalid = ArrayList<BestMatchCandidate>()
                            // This is a copy of the values, so removeAll below leaves the
                            // controller's map untouched.
                            val all = ArrayList<BestMatchCandidate>(candidates.values)
                            for (candidate in all) {
                                // A candidate that matches the query is kept even if it is
                                // invalid. Validity is only checked for candidates that do not
                                // match.
                                if (candidate.matches(query)) {
                                    matched.add(candidate)
                                    continue
                                }
                                if (!candidate.isValid()) {
                                    invalid.add(candidate)
                                }
                            }
                            if (matched.size > 0) {
                                // Query matches always win over the fallback. controller.compare
                                // sets the order, the first element is the pick, and only the pick
                                // gets onSelected().
                                matched.sortWith { left, right -> controller.compare(left, right) }
                                bestMatch = matched[0]
                                bestMatch.onSelected()
                            } else {
                                // 没有命中查询时，从仍然有效的候选中选取
                                if (invalid.size > 0) {
                                    // With no match, the top remaining valid candidate is shown.
                                    // If every candidate is invalid, bestMatch stays null and no
                                    // card is set.
                                    all.removeAll(invalid)
                                }
                                if (all.size != 0) {
                                    all.sortWith { left, right -> controller.compare(left, right) }
                                    bestMatch = all[0]
                                    bestMatch.onSelected()
                                }
                            }
                        }
                    }
                    if(bestMatch != null) {
                        // 将结果传递给搜索结果展示视图
                        results.callbacks!!.setBastMatchResult(bestMatch)
                        // 如果有有效结果则根据结果类型，分别埋点
                        when(bestMatch.type) {
                            BestMatchItem.SearchType.EXTENDS -> {
                                // Only EXTENDS checks for a null payload before casting.
                                if (bestMatch.payload() != null) {
                                    val extendsBeans = arrayListOf(bestMatch.payload() as ExtendsBean)
                                    io.sentry.config.a_2.J(
                                        "best_match",
                                        query,
                                        extendsBeans
                                    )
                                }
                            }
                            BestMatchItem.SearchType.APP,
                            BestMatchItem.SearchType.CONTACT,
                            BestMatchItem.SearchType.MESSAGE_CENTER,
                            BestMatchItem.SearchType.SETTINGS,
                            BestMatchItem.SearchType.NOTES -> {
                                io.sentry.config.a_2.K(query, arrayListOf(bestMatch.payload() as FinderEntity))
                            }
                            BestMatchItem.SearchType.SHORTCUT -> {
                                val entities: List<ShortcutEntity> = arrayListOf(bestMatch.payload() as ShortcutEntity)
                                if (entities.isNotEmpty()) {
                                    for (entity: ShortcutEntity in entities) {
                                        val shortcutTitle: String = entity.title.toString()
                                        // A shortcut with an empty title publishes no event.
                                        if(TextUtils.isEmpty(shortcutTitle)) {
                                            continue
                                        }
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
                            BestMatchItem.SearchType.SMS -> {
                                val entities: List<FinderEntity> = arrayListOf<FinderEntity>(bestMatch.payload() as ContentEntity)
                                for (entity: FinderEntity in entities) {
                                    val content: String? = (entity as ContentEntity).content
                                    // Messages with empty content are skipped. SMS events always
                                    // carry an empty package name.
                                    if (TextUtils.isEmpty(content)) {
                                        continue
                                    }
                                    val param = ResultPageReturnTracer()
                                    ResultPageReturnTracer.putKeyboardAutocompleteSwitch(param)
                                    param.y("location_card", "best_match")
                                    param.y("package_name", "")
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
                            BestMatchItem.SearchType.FILE -> {
                                @Suppress("UNCHECKED_CAST")
                                val entities = bestMatch.payload() as MutableList<FinderEntity>
                                io.sentry.config.a_2.K(query, entities)
                            }
                            else -> {
                            }
                        }
                    }
                }
                // This runs in mode 0 whether or not a best match was found.
                results.callbacks!!.notifyData()
            }
            else -> {
                val manager = NlpManager.instance
                // 按位标记当前启用的搜索源
                val flags = manager.sourceFlags
                @Suppress("USELESS_CAST")
                val sourceType = when {
                    (flags and 8) == 8 -> SearchableSource.FILE
                    (flags and 4) == 4 -> SearchableSource.SMS
                    (flags and 0x10) == 16 -> SearchableSource.RECORDER
                    (flags and 1) == 1 -> SearchableSource.GALLERY
                    (flags and 2) == 2 -> SearchableSource.NOTE
                    else -> null as SearchableSource?
                }
                if (sourceType != null) {
                    FinderHelper.trackSearchResult(sourceType.reportName, "", query)
                }

                val sb = StringBuffer()
                val packages = manager.searchingPackages
                // The list is rebuilt on every run. Only packages that pass all three checks below
                // end up in it.
                packages.clear()
                val nlpPackages = manager.nlpPackages
                var scope = 0
                for ((key, value) in nlpPackages) {
                    val cn: ComponentName? = ComponentName.unflattenFromString(key)
                    val isAllowNLP =
                        (manager.isUserAllowNlp() && nlpPackages.containsKey(key))
                    val isEnabledNLP = NlpManager.isNlpEnabled(key)
                    val isHidden = AppUtils.isAppHidden(manager.application, cn?.packageName)
                    Log.i(
                        "qsb.NLPManager",
                        "isUseNLP: $key, isInstalled = ${!isHidden} isAllowUserNLP = $isAllowNLP, isEnabledNLP = $isEnabledNLP"
                    )
                    if (isAllowNLP
                        && isEnabledNLP
                        && !isHidden
                    ) {
                        sb.append(key).append(" ")
                        // scope is the OR of the accepted packages' values. For example, values 1
                        // and 4 give scope 5.
                        scope = scope or value
                        CommonUtils.logDebug("qsb.NLPManager", "NLP搜索源搜索:$key")
                        packages.add(key)
                    }
                }

                CommonUtils.logDebug(
                    "qsb.NLPManager",
                    "NLP createSearchScope: $sb,scope = $scope"
                )
                // result.first chooses between the RAG path and the NotFound status. result.second
                // holds the hits.
                val result = manager.runSearch(10, scope, query)
                val localSearchtimeout = result.first
                val localResult = result.second
                if (localResult.isEmpty()) {
                    // With no hits nothing is posted, not even a NotFound status.
                    return
                }
                results.callbacks!!.setAiSearchResult(localResult)

                if (localSearchtimeout) {
                    // 本地配置信息，用于控制本地问答的开关
                    val localRageAns = SearchConfig.getBooleanPref("local_rag_setting_switch", true)

                    // All four gates must hold: the preference (default true), a switch value of
                    // 2, the permission, and a non-empty c_2.l.
                    if (localRageAns && SearchConfig.getLocalRagSwitch() == 2
                        && SearchConfig.isLocalRagPermitted()
                        && !TextUtils.isEmpty(com.fasterxml.jackson.annotation.c_2.l)
                    ) {
                        // 获取本地搜索的匹配结果、数据源、匹配分数，进行埋点
                        val (listAppName, listSource, listScores) = localResult.asSequence()
                            .filter { it.dataSource() != null }
                            .map { it.dataSource()!! }
                            .map { it.getClassify() }
                            .sortedByDescending { it.score }
                            .take(3)
                            .fold(
                                // 定义结果的类型并初始化
                                Triple(LinkedHashMap<String, String>(), ArrayList<String>(), ArrayList<String>())
                            ) { acc, item ->
                                // 将元素添加到累积结果中
                                val (acc0, acc1, acc2) = acc
                                // A repeated label overwrites its earlier path in the map.
                                acc0[item.label] = item.path!!
                                // 搜索源类型：1 图片、2 笔记、4 短信、16 录音，其余为文件
                                acc1.add(
                                    when (item.sourceType) {
                                        1 -> "pic"
                                        2 -> "notes"
                                        4 -> "msg"
                                        16 -> "audio"
                                        else -> "file"
                                    }
                                )
                                acc2.add(item.score.toString())
                                Triple(acc0, acc1, acc2)
                            }

                        val scoreEvent = TextParamF("top_retrieval_score")
                        scoreEvent.putParam("scores", listScores.joinToString())
                        scoreEvent.putParam("types", listSource.joinToString())
                        scoreEvent.putParam("search_session_id", InstallationIdUtil.getCachedHashedId(false))
                        AnalyticsEvent.publish(scoreEvent)

                        val localRagFileNames = ArrayList<String>().apply {
                            if (listAppName.isNotEmpty()) {
                                listAppName.forEach { t, u ->
                                    val ch = listSource[listAppName.keys.indexOf(t)]
                                    val sep = if (ch == "audio") {
                                        "-"
                                    } else {
                                        "."
                                    }
                                    // A label is dropped when it starts with the file name plus
                                    // the separator. For example, path "/p/photo" gives "photo.",
                                    // so label "photo.jpg" is dropped. Audio uses "-" instead.
                                    val tmpStr = u.substringAfterLast("/") + sep
                                    if (!t.startsWith(tmpStr)) {
                                        this.add(t)
                                    }
                                }
                                // If every label was dropped, all the paths are used instead.
                                if (this.isEmpty()) {
                                    this.addAll(listAppName.values)
                                }
                            }
                        }
                        if (localRagFileNames.isNotEmpty()) {
                            val notifyData = AiRagResult(
                                status = Status.Start,
                                searchResults = localResult
                            )
                            // The Start status is shown before the delayed search is queued.
                            results.callbacks!!.setAiRageResult(notifyData)
                            session.workHandler.apply {
                                // This clears every pending task on the worker handler, so a newer
                                // query replaces a queued AiRegSearch. The new one runs after 500
                                // ms.
                                removeCallbacksAndMessages(null)
                                postDelayed(AiRegSearch(session, localRagFileNames), 500)
                            }
                        }
                    }

                } else {
                    // Reached only when result.first is false and there were hits.
                    val notifyData = AiRagResult(
                        status = Status.NotFound,
                    )
                    results.callbacks!!.setAiRageResult(notifyData)
                }
            }
        }
    }
}
