/*
 * Debounces contact-database change notifications and then re-imports contacts. Every onChange
 * overload funnels into the collection-based one, which cancels any pending task and schedules a
 * fresh one on a single-thread executor, after a delay read from preferences (15000 ms by
 * default). Only when that delay passes with no further change does the task launch
 * callback.pullContacts() in the supplied coroutine scope. Cancelling and rescheduling happen
 * under a lock on the class object, so two notifications cannot interleave between the cancel and
 * the reschedule.
 */
package app.search11

import android.database.ContentObserver
import android.net.Uri
import io.branch.search.sesame_lite.SesameLiteLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

@SuppressWarnings("deprecation")
internal class ContactsObserver(
    val scope: CoroutineScope,
    val prefs: SsmlPreferences,
    val callback: ShortcutImporter
) : ContentObserver(null) {

    val tag = "SSML-ContactsObserver"

    val executor = Executors.newSingleThreadScheduledExecutor()

    var lastUpdateTime = -1L

    /**
     * Volatile because the debug log above reads it outside the lock.
     */
    @Volatile var pendingUpdate: ScheduledFuture<*>? = null

    override fun onChange(selfChange: Boolean) {
        onChange(selfChange, null, 0)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        onChange(selfChange, uri, 0)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?, flags: Int) {
        // A null uri becomes an empty list, so the final overload always receives a non-null
        // collection.
        onChange(selfChange, if (uri != null) mutableListOf(uri) else mutableListOf(), flags)
    }

    override fun onChange(selfChange: Boolean, uris: MutableCollection<Uri>, flags: Int) {
        if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal) RankerHolder.ranker.writer.debug(tag, "Contacts DB updated: selfChange=$selfChange, uris=[${uris.joinToString()}], flags=$flags (remaining=${pendingUpdate?.getDelay(TimeUnit.MILLISECONDS) ?: "N/A"}ms)")
        // Debounce: every change cancels the pending update and schedules a new one
        synchronized(ContactsObserver::class.java) {
            // Read on every change, so an edited preference applies from the next notification.
            // Example: changes at t=0 and t=5000 with 15000 ms give a single pull at t=20000.
            val contactsDebounceDelay = prefs.prefs.getLong("contacts_content_update_debounce_delay", 15000L)
            val pending = pendingUpdate
            val remaining = pending?.getDelay(TimeUnit.MILLISECONDS) ?: 0L
            // cancel(false) does not interrupt a task that is already running; for a task that has
            // already run it returns false, and the log then says "Scheduling".
            val success = pending?.cancel(false) ?: false
            if (RankerHolder.ranker.level.ordinal >= SesameLiteLogger.Level.DEBUG.ordinal)
                RankerHolder.ranker.writer.debug(tag, " -- " + (if(success) "Cancelled (had ${remaining}ms remaining) and now rescheduling" else "Scheduling") + " contacts update for ${contactsDebounceDelay}ms from now")
            pendingUpdate = executor.schedule(OnChangeMultiTaskRunnable(uris), contactsDebounceDelay, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Returning true means changes made by this observer itself are delivered too.
     */
    override fun deliverSelfNotifications() = true

    private inner class OnChangeMultiTaskRunnable(var uris: MutableCollection<Uri>) : Runnable {
        /**
         * Runs on the executor thread but only launches the coroutine, so that thread returns at
         * once.
         */
        override fun run() {
            // The contacts are pulled again in the observer's scope, as pullContacts suspends.
            scope.launch { callback.pullContacts() }
        }

        /**
         * Midpoint between lastUpdateTime and now, for example 1000 and 3000 give 2000.
         */
        val time get() = lastUpdateTime + (System.currentTimeMillis() - lastUpdateTime) / 2
    }

}
