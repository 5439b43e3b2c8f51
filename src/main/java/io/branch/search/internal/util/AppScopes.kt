/*
 * Keeps process-wide async plumbing in one place: a scope that runs on the default dispatcher and
 * sends uncaught failures to one shared handler, a separate dispatcher backed by a fixed thread
 * pool, one lazily built HTTP client, and a helper that runs work synchronously on the main
 * thread. Everything is created when the object first loads, except the client, so callers share
 * the same instances.
 */
package io.branch.search.internal.util

import android.os.Looper

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger

import okhttp3.OkHttpClient

object AppScopes {
    /**
     * Each uncaught failure is reported twice, to the log with its full stack trace and to
     * analytics under the scope's name.
     */
    val exceptionHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val error = "Exception on context $context -> " + exception.stackTraceToString()
                BranchLogger.error(LogCategory.UnhandledCoroutineException, error, exception)
                AnalyticsLogger.logError("BNCScope", exception)
            }
        }

    /**
     * With SupervisorJob, a failed child coroutine does not cancel the scope or its other
     * children, and the handler receives the error.
     */
    @JvmStatic
    val scope: CoroutineScope = scopeFor(
        CoroutineName("BNCScope")
            .plus(Dispatchers.Default)
            .plus(SupervisorJob())
            .plus(exceptionHandler)
    )

    @JvmStatic
    val dispatcher: ExecutorCoroutineDispatcher = run {
        // Gives each pool thread its own numbered name, starting at #0.
        val integer = AtomicInteger()
        // The pool has eight core threads.
        val scheduler: ScheduledExecutorService =
            Executors.newScheduledThreadPool(8) { target ->
                Thread(target, "Branch Coroutine Dispatcher #" + integer.getAndIncrement())
            }
        scheduler.asCoroutineDispatcher()
    }

    /**
     * Built from default builder settings on first access and reused after that.
     */
    val httpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        builder.build()
    }

    /**
     * Runs [block] on the main thread, blocking the caller until it has finished.
     */
    fun submit(block: () -> Unit) {
        // On the main thread the block runs inline, because runBlocking onto Dispatchers.Main from
        // there would wait on the very thread it blocks.
        if (Looper.getMainLooper().isCurrentThread) {
            block()
        } else {
            runBlocking(Dispatchers.Main) {
                block()
            }
        }
    }

    /**
     * The coroutines factory adds a Job if the context has none, so the scope can always be
     * cancelled.
     */
    fun scopeFor(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
