/*
 * Runs a recall strategy combine synchronously over match items, measures its wall and thread time
 * in milliseconds, and reports the outcome to a startup tracer taken from the app cache and to the
 * log. Also warms up the coroutine machinery by starting empty coroutines and briefly entering the
 * main, default and IO dispatchers.
 */
package com.mi.selletec.strategy.utils

import app.util4.Logger2

import android.os.SystemClock
import app.cache2.AppCache
import app.search.recall.MatchItem
import app.startup.StartupTracer
import com.mi.selletec.strategy.local.recall.RecallStrategyCombine
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * used to execute strategy blocking
 */
internal fun executeStrategyBlocking(
    query: String, strategyCombine: RecallStrategyCombine, items: List<MatchItem>?,
): List<MatchItem> = runBlocking(EmptyCoroutineContext) {
    var matches: List<MatchItem> = ArrayList()

    // calcRunTime nests its own runBlocking, so the recall runs on the calling thread and its CPU
    // time is counted.
    val duration = calcRunTime {
        // With null items, matches stays empty and the tracer receives flag 1.
        if (items != null) {
            matches = strategyCombine.executeRecall(
                query,
                items
            )
        }
    }
    (AppCache.cache.get(StartupTracer::class.java) as StartupTracer?)?.reportNode(
        if (matches.isEmpty()) 1 else 0,
        strategyCombine.name,
        "search_a",
        strategyCombine.getEnabledNames(),
        duration.first,
        duration.second
    )

    Logger2.d(
        "executeStrategyBlocking",
        "StrategyCombine：${strategyCombine.getEnabledNames()}, wallDuration: ${duration.first}"
    )
    return@runBlocking matches
}

/**
 * runs [block] blocking and returns its wall time and thread time in milliseconds
 */
private inline fun calcRunTime(noinline block: suspend () -> Unit): Pair<Long, Long> {
    // Thread time counts only this thread's CPU time, so waiting appears in wall time alone, for
    // example wall 50 and thread 20.
    var threadDuration = 0L
    val wallDuration = measureTimeMillis {
        val threadStart = SystemClock.currentThreadTimeMillis()
        runBlocking {
            block()
        }
        threadDuration = SystemClock.currentThreadTimeMillis() - threadStart
    }
    return Pair(wallDuration, threadDuration)
}

/**
 * preheat the coroutine engine
 */
fun warmUpCoroutines() = runBlocking {
    coroutineScope {

    }

    suspend {

    }.startCoroutine(EmptyContinuation(EmptyCoroutineContext))

    val dispatchers = listOf(
        Dispatchers.Main,
        Dispatchers.Default,
        Dispatchers.IO
    )

    // Each dispatcher is entered in turn with a 1 ms delay, so its threads and timer are started
    // before real work.
    dispatchers.forEach {
        withContext(it) {
            delay(1)
        }
    }
}
