/*
 * Checks which log listeners are attached through BranchLogger.delegate. Debuggable apps always
 * pass and list their loggers. Release builds pass only when the logger chain is empty or made
 * solely of NoOpLogger instances.
 */
package io.branch.search.internal.doctor

import io.branch.search.doctor.HealthRecord
import io.branch.search.doctor.HealthStatus
import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.logger.impl.ChainedLogger
import io.branch.search.internal.logger.impl.NoOpLogger
import io.branch.search.internal.util.BranchAppContext

internal class ReleaseLoggerCheck : DoctorCheck {
    override val name get() = "Check release logger"

    override suspend fun runCheck(appContext: BranchAppContext): HealthRecord {
        // The chain is flattened from the delegate downward.
        val loggers: List<LogListener> = collectLoggers(BranchLogger.delegate)
        // lazy defers building the listing until a returned message needs it.
        val loggerString by lazy {
            loggers.joinToString(",\n", prefix = "[\n", postfix = "\n]") {
                " - ${it.javaClass.simpleName}"
            }
        }
        if (appContext.isDebuggable()) {
            return HealthRecord(HealthStatus.SUCCESS, "Debug loggers: $loggerString")
        }
        // The second condition catches a release build whose whole chain is no-op loggers.
        if (loggers.isEmpty() || loggers.all { it is NoOpLogger }) {
            return HealthRecord(HealthStatus.SUCCESS, " No logger attached in release build")
        }
        return HealthRecord(
            HealthStatus.ERROR,
            "Error release with attached loggers: $loggerString"
        )

    }

    /**
     * Adds the logger itself, then recurses through next while the logger is a ChainedLogger. For
     * example, a ChainedLogger whose next is a NoOpLogger yields [ChainedLogger, NoOpLogger],
     * which does not satisfy the all-NoOpLogger test.
     */
    fun collectLoggers(logger: LogListener): List<LogListener> {
        return listOf(logger) + if (logger is ChainedLogger) {
            collectLoggers(logger.next)
        } else {
            emptyList()
        }
    }
}
