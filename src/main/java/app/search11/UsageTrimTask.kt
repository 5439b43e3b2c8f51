/*
 * Runs one of two maintenance jobs picked by mode: 0 delegates to updater.updateUsageStats(time),
 * and any other value trims stored times. The trim path runs UsageRebaseConsumer over every
 * ShortcutUsage row and shares four IntRef counters and a list with it. The rows it collects are
 * written back in one put once the query is closed, and the counters feed the before-and-after
 * debug summary.
 */
package app.search11

import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.internal.ShortcutUsage
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class UsageTrimTask(
	private val updater: AppUsageUpdater,
	private val time: Long,
	private val mode: Int
) : Runnable {
	override fun run() {
		when (mode) {
			0 -> {
				this.updater.updateUsageStats(this.time)
			}

			else -> {
				// The cutoff is 180 days before time and is used only in the debug message; the
				// consumer receives time itself.
				val oldTime: Long = time - TimeUnit.DAYS.toMillis(180)
				val searchesChecked = Ref.IntRef()
				val searchesRemaining = Ref.IntRef()
				val usageChecked = Ref.IntRef()
				val usageRemaining = Ref.IntRef()
				val emptyPackages = mutableListOf<ShortcutUsage>()

				if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
					RankerHolder.ranker.writer.debug(
						"SSML-FrontEnd",
						"Trimming old search & usage times from ${this.updater.databaseProvider.value.usageBox.count()} usages when older than ${
							Formats.formatTimestamp(
								oldTime
							)
						} [$oldTime]"
					)
				}

				val builder = this.updater.databaseProvider.value.usageBox.query().build()
				// The finally block closes the query even if the consumer throws part way through.
				try {
					builder.forEach(UsageRebaseConsumer(searchesChecked, usageChecked, time, searchesRemaining, usageRemaining, emptyPackages))
				} finally {
					builder.close()
				}

				if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
					RankerHolder.ranker.writer.debug(
						"SSML-AppUsageUpdater",
						"Updating ${emptyPackages.size} ShortcutUsage..."
					)
				}

				// Writes back the rows the consumer collected during iteration in a single batch.
				this.updater.databaseProvider.value.usageBox.put(emptyPackages)
				if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
					RankerHolder.ranker.writer.debug(
						"SSML-AppUsageUpdater",
						"Finished trimming times: search times count: ${searchesChecked.element} -> ${searchesRemaining.element}; usage times count: ${usageChecked.element} -> ${usageRemaining.element}"
					)
				}
			}
		}
	}
}
