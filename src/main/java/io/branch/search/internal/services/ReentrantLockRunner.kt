package io.branch.search.internal.services

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Helper job listener that simply runs the code within a lock.
 */
internal class ReentrantLockRunner(private val lock: ReentrantLock) : JobResultListener {

    /**
     * Runs each result block while holding the lock passed in.
     */
    override fun onResult(block: () -> Unit) = lock.withLock(block)
}
