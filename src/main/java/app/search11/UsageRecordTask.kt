/*
 * Records one open of an id at a given time in the usage store. run first resolves the id into up
 * to two ids: a search-more template id, or a parent and full id split at the last '/'. It then
 * looks up the matching shortcut entities and, for link types, swaps in the entity found by a
 * read-transaction lookup. Each resolved id's ShortcutUsage row gets the time appended, and the
 * row is created if missing. The shared wasUpdated flag is the only result handed back to the
 * caller.
 */
package app.search11

import ads.BoxCallable
import android.os.Process
import android.os.UserManager
import io.branch.search.sesame_lite.SesameLiteLogger
import io.branch.search.sesame_lite.internal.SearchMoreTemplate_
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutEntity_
import io.branch.search.sesame_lite.internal.ShortcutUsage
import io.branch.search.sesame_lite.internal.ShortcutUsage_
import io.objectbox.query.QueryBuilder
import kotlin.jvm.internal.Ref
import app.logging2.ShortcutTypes

class UsageRecordTask(
	private val idHash: String,
	private val context: SesameFrontEnd,
	private val time: Long,
	private val checkSerial: Boolean,
	private val wasUpdated: Ref.BooleanRef
) : Runnable {
	override fun run() {
		var isSearchMore: Boolean
		var ids = arrayOf(this.idHash, null)
		var ids2: Array<ShortcutEntity?>
		isSearchMore = false
		// The first stored template type found inside idHash wins, and the id becomes
		// "search-more:" plus the text after that type's first '-', so type "a-web" gives
		// "search-more:web".
		if (this.idHash.startsWith("search-more:")) {
			val searchMoreHashes = context.db.searchMoreTemplatesBox.query().build().use { searchMoreHashBox ->
				searchMoreHashBox.property(SearchMoreTemplate_.type)
					.findStrings()
			}

			for (searchMoreHash in searchMoreHashes) {
				if (idHash.indexOf(searchMoreHash) != -1) {
					ids[0] = "search-more:" + searchMoreHash.substringAfter("-")
					ids[1] = null
					isSearchMore = true
					break
				}
			}

		}
		// For "pkg/Main" this gives ids[0] = "pkg" and ids[1] = "pkg/Main"; otherwise only ids[0]
		// is kept.
		if (!isSearchMore && idHash.contains('/')) {
			ids[0] = idHash.substringBeforeLast('/')
			ids[1] = idHash
		} else {
			ids[1] = null
		}
		ids2 = arrayOfNulls(2)
		// Only the first id is looked up here, so ids2[1] is null until the link-type branch
		// below.
		if (!isSearchMore && ids[0] != null) {
			val q = this.context.db.shortcutBox.query()
			q.equal(ShortcutEntity_.idHash, ids[0]!!, QueryBuilder.StringOrder.CASE_SENSITIVE)
			ids2[0] = q.build().use {
				it.findFirst()
			}
		} else {
			ids2[0] = null
		}
		// For link types, the resolved entity comes first and the parsed one second
		if (!isSearchMore && ShortcutTypes.linkTypes.contains(ids2[0]?.type)) {
			val entityBox = this.context.db.shortcutBox
			// If the lookup finds nothing, the new ids[0] is null and only the former first id is
			// recorded; the former second id is dropped in either case.
			ids2[1] = ids2[0]?.let { entityBox.store.callInReadTx(BoxCallable(18, entityBox, it)) as ShortcutEntity? }
			ids = arrayOf(ids2[1]?.idHash, ids[0])
			val temp = ids2[0]
			ids2[0] = ids2[1]
			ids2[1] = temp
		} else {
			ids2[1] = null
		}
		// Search-more ids are never skipped, even though no entity was looked up for them.
		if (!isSearchMore && ids2[0] == null && ids2[1] == null) {
			if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
				RankerHolder.ranker.writer.debug(
					"SSML-FrontEnd",
					"SKIPPING recording click for unknown IDs at $time: isSearchMore=$isSearchMore: IDs=[ ${ids[1]}, ${ids[0]} ]"
				)
			}
			return
		}
		if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) {
			RankerHolder.ranker.writer.debug(
				"SSML-FrontEnd",
				"Recording usage for known IDs at $time (${Formats.formatTimestamp(time)}) for parsed IDs=[ ${ids[1]}, ${ids[0]} ]"
			)
		}
		// The query is built once, and its idHash parameter is replaced for each id before use.
		context.db.usageBox.query().apply {
			equal(ShortcutUsage_.idHash, "", QueryBuilder.StringOrder.CASE_SENSITIVE)
		}.build().use { searchTimesQuery ->
			for (id in listOfNotNull(ids[0], ids[1])) {
				searchTimesQuery.setParameter(ShortcutUsage_.idHash, id)
				// A missing row is created with id 0, so put inserts it as new.
				val usageTimes =
					(searchTimesQuery.findFirst() as ShortcutUsage?) ?: ShortcutUsage(0L, id)

				usageTimes.searchOpenTimes = usageTimes.searchOpenTimes + time

				// Also record a usage time when requested and the entity's serial differs from the current user's
				val entity = ids2.firstOrNull { s: ShortcutEntity? -> s?.idHash == usageTimes.idHash }
				if (entity != null) {
					val um = this.context.context.getSystemService(
						UserManager::class.java
					)
					// The serial of the user this process runs as, compared with the serial stored
					// on the entity.
					val serial = um.getSerialNumberForUser(Process.myUserHandle())
					if (this.checkSerial && serial != entity.userSerial) {
						usageTimes.usageStatsTimes = usageTimes.usageStatsTimes + time
					}
				}
				// Takes the last appended time as the maximum, or -1 when the list is empty.
				usageTimes.maxSearchTime = usageTimes.searchOpenTimes.lastOrNull() ?: -1L
				usageTimes.maxUsageTime = usageTimes.usageStatsTimes.lastOrNull() ?: -1L
				// Each recorded use resets viewedCount to 0.
				usageTimes.viewedCount = 0L
				this.context.db.usageBox.put(usageTimes)
				this.wasUpdated.element = true
			}
		}
	}
}
