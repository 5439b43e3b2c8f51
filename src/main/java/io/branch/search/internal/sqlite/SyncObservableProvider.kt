package io.branch.search.internal.sqlite

import android.database.SQLException
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.threading.BackgroundExecutor

/**
 * Observes a table and delivers its full content to a single observer whenever it changes.
 */
class SyncObservableProvider(
    private val roomDatabase: RoomDatabase,
    tableName: String,
    private val readMethod: () -> List<ContentRow>,
    private val runner : BackgroundExecutor
) : FlowSyncer {

    /**
     * Room calls onInvalidated after writes to the observed table, and each call posts a full
     * resync.
     */
    inner class SyncTableObserver(tableName: String) :
        InvalidationTracker.Observer(tableName) {
        override fun onInvalidated(tables: Set<String>) {
            scheduleSync()
        }
    }

    // Table observer that grabs data changes.
    private val tableObserver = SyncTableObserver(tableName)

    // Single observer variable.
    @Volatile
    private var observer: ItemsCallback<Any?>? = null

    /**
     * Syncing with room means delivering all current items in this database
     */
    override fun flush() {
        scheduleSync()
    }

    /**
     * Sets the observer; the table observer is registered when the first observer is set.
     */
    override fun setObserver(observer: ItemsCallback<Any?>) {
        // The check and the set share the lock with registration and close, so only the first
        // observer set since construction or close registers the table observer.
        val start = synchronized(tableObserver) {
            val wasUnset = (this.observer == null)
            this.observer = observer
            wasUnset
        }
        if (start) {
            registerObserver()
        }
    }

    /**
     * Makes up to 3 attempts on IllegalArgumentException, sleeping 0, 200, then 400 ms. If all
     * fail, nothing is registered and no error reaches the caller.
     */
    private fun registerObserver() {
        var attemptNumber = 0
        while (attemptNumber < 3) {
            try {
                synchronized(tableObserver) {
                    // Skips registration if close() cleared the observer in the meantime.
                    observer?.let {
                        roomDatabase.invalidationTracker.addObserver(tableObserver)
                    }
                }
                break
            } catch (t: IllegalArgumentException) {
                // Space allocation failed
                // We'll try 3 times in total.
                AnalyticsLogger.logError("SyncObservableProvider.getObservable", t)
                val sleepTime = retryDelay(attemptNumber)
                AnalyticsLogger.logMessage(
                    "SyncObservableProvider.getObservable",
                    "Retrying with delay: $sleepTime"
                )
                Thread.sleep(sleepTime)
                attemptNumber++
            }
        }
    }

    private fun scheduleSync() {
        // Reads and delivery run on the runner, not on the thread that reported the change.
        runner.post {
            deliverResults()
        }
    }

    /**
     * There is no differentiation between a changed row or reordered rows, we simply push the entire
     * batch to the observer again.
     */
    private fun deliverResults() {
        try {
            // With no observer, readMethod is not called. Only SQLException is caught here.
            observer?.onItems(readMethod())
        } catch (t: SQLException) {
            AnalyticsLogger.logError("SyncObservableProvider.getObservable", t)
        }
    }

    /**
     * Close and release all resources
     */
    override fun close() {
        synchronized(tableObserver) {
            roomDatabase.invalidationTracker.removeObserver(tableObserver)
            observer = null
        }
    }

    /**
     * retryDelay(0) is 0, so the first retry is immediate; retryDelay(2) is 400 ms.
     */
    companion object {
        /**
         * Delay in milliseconds before retrying after the given failed attempt.
         */
        fun retryDelay(attempt: Int): Long = attempt * 200L
    }
}
