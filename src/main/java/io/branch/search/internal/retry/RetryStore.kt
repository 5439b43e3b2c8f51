/*
 * Keeps click retry records, their scheduled timestamps and a retry policy list in memory, with
 * every access guarded by one reentrant lock. New records take increasing ids and the injected
 * clock's time. Timestamps sit in a separate map keyed by record id, which getCounts joins with
 * the records to pick the earliest pending one.
 */
package io.branch.search.internal.retry

import io.branch.search.internal.retry.model.EventState
import io.branch.search.internal.retry.model.RetryDecision
import io.branch.search.internal.retry.model.RetryPolicies
import io.branch.search.internal.retry.model.RetryRecord
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class RetryStore(
    private val clock: () -> Long = { System.currentTimeMillis() }
) : RetryRepository {

    private var nextId = 0L
    private var policies = RetryPolicies.policies
    private val events = mutableListOf<RetryRecord>()
    private val lock = ReentrantLock()
    private val delays = mutableMapOf<Long, Long>()

    override fun save(policies: List<RetryDecision>) {
        lock.withLock {
            this.policies = policies
        }
    }

    override fun getEventState(url: String): RetryRecord = lock.withLock {
        // Every call creates and stores a new NEW record with zero counts; ids start at 1 because
        // of the pre-increment.
        nextId++
        RetryRecord.ClickEvent(nextId, clock(), EventState.NEW, url, 0, 0).also {
            events.add(it)
        }
    }

    override fun getEventsByState(vararg state: EventState): List<RetryRecord> = lock.withLock {
        events.filter { event -> event.state in state }
    }

    override fun updateEventState(id: Long, state: EventState, crashCount: Int?, failCount: Int?) {
        lock.withLock {
            val existing = events.find {
                it.id == id
            } ?: throw RuntimeException("Event does not exists")

            // Records are immutable, so the old one is removed and a rebuilt copy is appended to
            // the end of the list; a null count keeps the existing value.
            events.remove(existing)

            when (existing) {
                is RetryRecord.ClickEvent -> RetryRecord.ClickEvent(
                    id = id,
                    createTime = existing.createTime,
                    state = state,
                    url = existing.url,
                    crashCount = crashCount ?: existing.crashCount,
                    failCount = failCount ?: existing.failCount
                )
            }.let {
                events.add(it)
            }
        }
    }

    override fun updateTimestamps(id: Long, timestamp: Long) {
        lock.withLock { delays[id] = timestamp }
    }

    override fun deleteOlderThan(id: Long) {
        lock.withLock {
            delays.remove(id)
            // The nested withLock is fine because the lock is reentrant; an unknown id still
            // throws after its delay entry is removed.
            updateEventState(id, EventState.DROPPED, null, null)
        }
    }

    override fun reset() {
        clear()
    }

    fun clear() = lock.withLock {
        delays.clear()
        events.clear()
    }

    // Pending event (not succeeded or in progress) with the smallest scheduled timestamp.
    override fun getCounts(): Pair<RetryRecord, Long>? = lock.withLock {
        // Delay entries with no matching record are dropped. For example, with delays {1: 500, 2:
        // 300} and record 2 PROCESSING, record 1 with 500 is returned.
        delays.toList().map {
            events.firstOrNull { r -> r.id == it.first }?.let { rec -> rec to it.second }
        }.filterNotNull().filter {
            it.first.state !in listOf(EventState.SUCCESS, EventState.PROCESSING)
        }.minByOrNull {
            it.second
        }
    }

    override fun getAllEvents(): List<RetryDecision> = lock.withLock {
        policies.toList()
    }

    fun getEventsWithDelays(): List<Pair<RetryRecord, Long>> = lock.withLock {
        // Records without a scheduled timestamp are paired with 0.
        events.map { Pair(it, delays[it.id] ?: 0L) }
    }
}
