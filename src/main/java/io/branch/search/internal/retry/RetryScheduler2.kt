package io.branch.search.internal.retry

import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.retry.model.EventState
import io.branch.search.internal.retry.model.RetryDecision
import io.branch.search.internal.retry.model.RetryPriority
import io.branch.search.internal.retry.model.RetryRecord
import io.branch.search.internal.RetryConfig
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Class in charge of scheduling retries
 *
 * @param retryStore2 store to get retries from
 * @param executeEvent where to send the click events
 * @param pause pause function
 * @param clock system clock
 */
internal class RetryScheduler2 constructor(
    private val retryStore2: RetryRepository,
    private val executeEvent: RetryScheduler,
    private val pause: (Long) -> Unit = ::defaultPause,
    private val clock: () -> Long = { System.currentTimeMillis() }
) {

    // Written only in startThread and stopThread, both of which run while holding lock.
    private var thread: Thread? = null

    private val lock = ReentrantLock()
    // running keeps retryLoop going; enabled records whether scheduling may restart the thread.
    private val running = AtomicBoolean(false)
    private val enabled = AtomicBoolean(false)

    /** enable the retries and start processing */
    fun enable() = lock.withLock {
        enabled.set(true)
        startThread()
    }

    /** disable the scheduler  */
    fun disable() = lock.withLock {
        enabled.set(false)
        stopThread()
    }

    /** check for interrupted retries (i.e. due to crash). To call when you want to start processing */
    fun start() {
        recoverInterrupted()
    }

    /**
     * Adds a [RetryRecord] to the queue to be processed
     */
    private fun schedule(eventEntry: RetryRecord) {
        // The one-entry list is scheduled against all stored events at the current clock time.
        listOf(eventEntry).let {
            applySchedule(it.schedule(retryStore2.allEvents, clock()))
        }

        // When disabled, the schedule is still stored but no thread is started.
        lock.withLock {
            if (enabled.get()) {
                startThread()
            }
        }
    }

    /** Drops the discarded events and stores the next execution times of the scheduled ones */
    private fun applySchedule(result: ScheduleResult) {
        // The id of each dropped entry is passed to deleteOlderThan.
        result.drop.map { entry -> entry.id }.forEach { id -> retryStore2.deleteOlderThan(id) }
        result.scheduled.forEach { entry ->
            retryStore2.updateTimestamps(
                entry.entry.id,
                entry.nextExecutionTime
            )
        }
    }

    /** schedules a retry */
    fun scheduleClick(url: String) {
        // If the store fails at any step, the click is sent straight to executeEvent as a NEW
        // record with id 0 and zero counts, and its outcome is ignored.
        runCatching {
            retryStore2.getEventState(url).let { entry ->
                BranchLogger.info("Schedule add click $url as ${entry.id}")
                schedule(entry)
                // Interrupts the worker so that a pause which honours interruption ends early.
                thread?.interrupt()
            }
        }.onFailure {
            executeEvent.schedule(
                RetryRecord.ClickEvent(0L, clock(), EventState.NEW, url, 0, 0),
                {},
                {}
            )

            BranchLogger.error(it)
        }
    }

    /** Update the configuration used for retries scheduling */
    fun applyConfig(retryConfig: RetryConfig) {
        // Policies whose policyType matches no RetryPriority name are skipped; if retryPolicies is
        // null nothing is saved.
        retryConfig.retryPolicies?.mapNotNull { policy ->
            RetryPriority.values().find { it.name == policy.policyType }?.let { type ->
                RetryDecision(type, policy.delay, policy.timeout)
            }
        }?.let {
            retryStore2.save(it)
        }
    }

    /**
     * check if there are event marked as PROCESSING
     * if so override them with FAIL
     */
    private fun recoverInterrupted() {
        // Events still in PROCESSING at start never finished their attempt; each becomes FAIL with
        // crashCount raised by one.
        runCatching {
            val processingEvents = retryStore2.getEventsByState(EventState.PROCESSING)

            if (processingEvents.isNotEmpty()) {
                BranchLogger.warn("recovering after crash")
                processingEvents.forEach { event ->
                    retryStore2.updateEventState(event.id, EventState.FAIL, event.crashCount + 1, null)
                }
            }
        }.onFailure {
            // Reset the store on any failure
            BranchLogger.error(it)
            // A failed reset is only logged.
            runCatching {
                retryStore2.reset()
            }.onFailure { error ->
                BranchLogger.error(error)
            }
        }
    }

    private fun retryLoop() {
        while (running.get()) {
            // The lock is awaited interruptibly: disable() holds it while stopThread interrupts and
            // joins this thread, and the loop's check then ends the thread.
            try {
                lock.lockInterruptibly()
            } catch (ignored: InterruptedException) {
                continue
            }
            try {
                // counts is read under the lock; it yields the next record and its due time.
                retryStore2.counts
                    ?: kotlin.run {
                        stopThread()
                        null
                    }
            } finally {
                lock.unlock()
            }?.let { entry ->
                val retryRecord = entry.first
                val nextRetry = entry.second
                // E.g. nextRetry 10_500 and clock 10_000 give waiting 500, so the loop pauses 500
                // ms and checks again.
                val waiting = nextRetry - clock()

                if (waiting > 0) {
                    pause(waiting)
                } else {
                    BranchLogger.info("Retrying click event with id ${retryRecord.id}")
                    // Marked PROCESSING before running, so an attempt cut short is later turned
                    // into FAIL by recoverInterrupted.
                    retryStore2.updateEventState(retryRecord.id, EventState.PROCESSING, null, null)
                    executeEvent.schedule(
                        retryRecord,
                        {
                            //Success
                            retryStore2.updateEventState(
                                retryRecord.id,
                                EventState.SUCCESS,
                                null,
                                null
                            )
                        },
                        //Fail
                        {
                            // A failure keeps crashCount, raises failCount by one and reschedules
                            // the record.
                            retryStore2.updateEventState(
                                retryRecord.id,
                                EventState.FAIL,
                                retryRecord.crashCount,
                                retryRecord.failCount + 1
                            )
                            schedule(retryRecord)
                            thread?.interrupt()
                        }
                    )
                }
            }
        }
    }

    private fun startThread() {
        // compareAndSet lets only one caller start a loop; join waits for any earlier thread to
        // finish first.
        if (running.compareAndSet(false, true)) {
            thread?.join()
            Thread(::retryLoop).apply {
                start()
                thread = this
            }
        }
    }

    private fun stopThread() {
        // Only acts while running; clearing thread means the next start creates a new one.
        if (running.compareAndSet(true, false)) {
            thread?.interrupt()

            try {
                thread?.join()
            } catch (ignored: InterruptedException) {
                //ignore
            }

            thread = null
        }
    }
}

/** Sleeps for the given time; an interrupt ends the pause early */
private fun defaultPause(millis: Long) {
    try {
        Thread.sleep(millis)
    } catch (ignored: InterruptedException) {
        //ignore
    }
}
