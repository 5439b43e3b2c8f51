/*
 * Keeps the service connection and the delegate in step with an on/off flag. setActive records the
 * new value under the lock and returns early when it is unchanged. Once the user is unlocked, it
 * then runs on the main dispatcher either the activate steps (ensure a binder, register lifecycle
 * notices, activate the delegate) or their reverse, which drops the binder.
 */
package io.branch.search.internal.multiprocess

import android.content.Context
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers

internal class ConnectionManager(
    private val context: Context,
    private val delegate: MultiprocessSearchClient,
    private val guard: UserUnlockWatcher,
    private val lifecycleNotifier: LifecycleNotifier
) {

    private val lock = ReentrantLock()

    private var connection: ServiceBinder2? = null

    @Volatile
    private var active = false

    /**
     * active starts false, so setActive(true) here is not a no-op. The binder created just before
     * is then reused by the deferred block instead of a second one being made.
     */
    init {
        connection = createConnection()
        setActive(active = true)
    }

    val isActive: Boolean get() = this.active

    private fun createConnection() =
        ServiceBinder2(MultiprocessServiceConnector(ServiceBinder(context)))

    fun setActive(active: Boolean) {
        lock.withLock {
            // if no op, leave.
            if (active == this.active) return

            this.active = active
        }
        // The deferred block reads the parameter active, not the field, so each queued block
        // applies the state it was launched with.
        guard.launchWhenUnlocked(Dispatchers.Main) {
            lock.withLock {
                if (active) {
                    if (connection == null) {
                        connection = createConnection()
                    }
                    lifecycleNotifier.register()
                    delegate.activate()
                } else {
                    delegate.deactivate()
                    lifecycleNotifier.unregister()
                    connection?.unbind()
                    connection = null
                }
            }
        }
    }
}
