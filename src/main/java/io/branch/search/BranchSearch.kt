/*
 * Process-wide entry point that starts the search SDK and hands out its instance. init builds
 * InitParams from fixed defaults and passes them to BranchSearchProxy.init. The defaults are the
 * default job policy, no entries, a no-op package resolver, the default shortcut handler, opted-in
 * tracking stamped with the current time, and the app's own package name. getInstance only reads
 * the proxy's singleton under the lock, returning null until that singleton exists.
 */
package io.branch.search

import android.content.Context
import io.branch.search.internal.ActivityRouter
import io.branch.search.internal.BranchConfiguration
import io.branch.search.internal.FragmentDisplayer
import io.branch.search.internal.NoOpPackageResolver
import io.branch.search.internal.ShortcutHandler
import io.branch.search.internal.multiprocess.BranchSearchProxy
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus
import io.branch.search.internal.util.BranchAppContext
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The public entry point for search.
 */
object BranchSearch {
    /**
     * Set before any setup work, so it stays true even if init then throws.
     */
    var initCalled: Boolean = false

    // Guards access to the SDK singleton.
    val lock = ReentrantLock()

    /**
     * Returns null until the proxy singleton has been initialized; init itself does not take this
     * lock.
     */
    fun getInstance(): BranchSearchSdk? =
        lock.withLock {
            BranchSearchProxy.singletonIfInitialized
        }

    /**
     * Initializes the SDK with the default settings.
     */
    fun init(
        context: Context
    ) {
        initCalled = true
        val jobPolicy = BranchJobPolicy.DEFAULT
        val emptyEntries = emptyList<Any>()
        val activityRouter = ActivityRouter()
        val fragmentDisplayer = FragmentDisplayer.instance
        val packageResolver = NoOpPackageResolver()
        val shortcutHandler = ShortcutHandler.DEFAULT
        val trackingStatus: BranchConfiguration.TrackingStatus? = BranchConfiguration.TrackingStatus.OPTED_IN
        BranchAppContext(context)
        if (trackingStatus == null) {
            throw IllegalStateException("You must call either optIntoTracking() or optOutOfTracking()")
        }
        // Records the tracking choice together with the time init ran.
        val historicalStatus = HistoricalTrackingStatus(trackingStatus.value, System.currentTimeMillis())
        val packageNames = listOf(context.packageName)
        BranchSearchProxy.init(
            context,
            InitParams(
                context,
                "foobar",
                historicalStatus,
                jobPolicy,
                emptyEntries,
                shortcutHandler,
                fragmentDisplayer,
                packageResolver,
                activityRouter,
                packageNames
            )
        )
    }
}
