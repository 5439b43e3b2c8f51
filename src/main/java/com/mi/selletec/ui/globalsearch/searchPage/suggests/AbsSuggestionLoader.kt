/*
 * Fetches search suggestions for a typed query over HTTP and delivers them to a
 * SearchResultCallback. getSuggestItemList records the query in lastQuery, cancels any still
 * active earlier job, launches querySuggestWords on the IO dispatcher and clears the visible list
 * at once. Subclasses supply the URL, the parser and the source label. querySuggestWords publishes
 * on the main thread, and only while its query still equals lastQuery, so replies for superseded
 * queries are dropped.
 */
package com.mi.selletec.ui.globalsearch.searchPage.suggests

import app.util4.Logger2

import android.app.Application
import android.content.Context
import android.text.TextUtils
import app.search.callback.SearchResultCallback
import app.search.config.ResultPageReturnTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import app.sort.score.SearchScoreCalculator
import app.util6.FloatingWindowUtils

abstract class AbsSuggestionLoader {
    /**
     * Coroutine of the latest request; getSuggestItemList cancels it only if it is still active
     * before launching the next one.
     */
    var job: Job? = null
    /**
     * Query of the most recent getSuggestItemList call; every publishing branch compares against
     * it, because an older request can finish after a newer one has started.
     */
    var lastQuery: String? = null

    abstract fun buildUrl(query: String): String

    @Throws(JSONException::class)
    abstract fun parseResponse(
        context: Context, response: String?
    ): ArrayList<String>?

    abstract val sourceName: String

    /**
     * The HTTP call blocks the current thread, so this runs on the IO dispatcher, and each
     * callback update switches to Dispatchers.Main.
     */
    suspend fun querySuggestWords(
        context: Context, query: String, barCallbacks: SearchResultCallback
    ) {
        try {
            val buildUrl = buildUrl(query)
            Logger2.d("AbsSuggestionLoader", "querySuggestWords Url : $buildUrl")
            OkHttpClient().newCall(Request.Builder().url(buildUrl).build()).execute()
                .use { response ->
                    val string = response.body?.string()
                    // An empty or missing body clears the list instead of leaving stale
                    // suggestions on screen.
                    if (TextUtils.isEmpty(string)) {
                        if (TextUtils.equals(query, lastQuery)) {
                            withContext(Dispatchers.Main) {
                                barCallbacks.setSuggestions(emptyList())
                            }
                        }
                    } else if (string != null) {
                        // A JSONException thrown while parsing jumps to the catch below, which
                        // clears the list.
                        val itemList = parseResponse(context, string)
                        SearchScoreCalculator.reportScoreWithDefaultTarget(
                            SearchScoreCalculator.getFirstScore(
                                "WEB_SEARCH"
                            ), 12, "WEB_SEARCH", ""
                        )
                        // Only publish results that still belong to the latest query
                        if (TextUtils.equals(query, lastQuery)) {
                            val pendingItems = ResultPageReturnTracer.pendingItems
                            FloatingWindowUtils.reportSuggestionExposure(
                                this.sourceName,
                                query,
                                itemList
                            )
                            withContext(Dispatchers.Main) {
                                barCallbacks.setSuggestions(
                                    itemList
                                )
                            }
                        }
                    }
                }
        } catch (e: Exception) {
            // Any failure, network or parsing, clears the suggestions, but only when the failed
            // query is still the latest one.
            e.printStackTrace()
            if (TextUtils.equals(query, lastQuery)) {
                withContext(Dispatchers.Main) {
                    barCallbacks.setSuggestions(emptyList())
                }
            }
        }
    }

    fun getSuggestItemList(
        context: Application, query: String, barCallbacks: SearchResultCallback
    ) {
        lastQuery = query
        val previousJob = this.job
        if (previousJob != null && previousJob.isActive) {
            this.job?.cancel()
        }
        // GlobalScope ties the request to no lifecycle; only the cancel in the next call stops it.
        this.job = GlobalScope.launch(Dispatchers.IO) {
            querySuggestWords(
                context, query, barCallbacks
            )
        }
        // Runs on the caller's thread right after the launch, so the list stays empty until the
        // coroutine posts results.
        barCallbacks.setSuggestions(emptyList())
    }
}
