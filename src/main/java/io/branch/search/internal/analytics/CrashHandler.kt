/*
 * Installs a process-wide uncaught-exception handler that, on a crash, has CrashHelper write a
 * report and waits on it for a bounded time before the crash goes on. install reads the current
 * default handler and wraps it, so the earlier handler is chained, not lost. uncaughtException
 * blocks the crashing thread while the work runs on AppScopes.dispatcher, then ends the process or
 * hands off to the wrapped handler.
 */
package io.branch.search.internal.analytics

import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.system.exitProcess

internal class CrashHandler(
    val processName: String,
    private val previousHandler: Thread.UncaughtExceptionHandler?,
    val crashHelper: CrashHelper,
) : Thread.UncaughtExceptionHandler {

    companion object {
        fun install(
            processName: String,
            crashHelper: CrashHelper,
            postInitCallback: () -> Unit = {}
        ) {
            // Setup is submitted to AppScopes, so the handler may not be in place when install
            // returns; postInitCallback runs only after it is set.
            AppScopes.submit {
                // install self crash handler
                val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                val crashHandler = CrashHandler(
                    processName = processName,
                    previousHandler = defaultUncaughtExceptionHandler,
                    crashHelper = crashHelper,
                )
                Thread.setDefaultUncaughtExceptionHandler(crashHandler)

                postInitCallback()
            }
        }
    }

    /**
     * A null thread or throwable skips reporting but still reaches finally; errors from reporting
     * are logged and swallowed so the crash still propagates.
     */
    override fun uncaughtException(thread: Thread?, throwable: Throwable?) {
        try {
            if (thread != null && throwable != null) {
                runBlocking {
                    try {
                        // crash processing gets at most one second
                        withTimeout(1000L) {
                            // The job lives in AppScopes.scope, not as a child of runBlocking, so
                            // a timeout stops only the join and does not cancel the job.
                            AppScopes.scope.launch(AppScopes.dispatcher) {
                                val timestamp = System.currentTimeMillis()

                                // write crash reports synchronously
                                if (crashHelper.loadIsCrashReportingEnabled()) {
                                    crashHelper.writeCrashReport(
                                        timestamp = timestamp,
                                        thread = thread,
                                        exception = throwable,
                                        processName = processName
                                    )
                                }

                                // Runs whether or not reporting is enabled, with the timestamp
                                // taken above.
                                crashHelper.waitForSync(timestamp)
                            }.join()
                        }
                    } catch (ex: TimeoutCancellationException) {
                        BranchLogger.error(
                            logTag = LogCategory.UncaughtExceptionHandler,
                            msg = "Processing exception failed",
                            cause = ex
                        )
                    }
                }
            }
        } catch (throwable2: Throwable) {
            BranchLogger.error(
                logTag = LogCategory.UncaughtExceptionHandler,
                msg = "Processing exception failed",
                cause = throwable2
            )
        } finally {
            // Only a process named exactly "branch" with the helper enabled exits with status 0
            // and skips the previous handler; all other cases chain to it.
            if (this@CrashHandler.processName == "branch" && crashHelper.isEnabled()) {
                // kill the process as soon as possible if branch crashes.
                exitProcess(0)
            } else {
                previousHandler?.uncaughtException(thread, throwable)
            }
        }
    }
}
