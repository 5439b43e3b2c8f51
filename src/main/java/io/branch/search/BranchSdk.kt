/*
 * Provides static entry points for the SDK. initialize builds an InitConfig from fixed default
 * policies, an opted-in tracking status stamped with the current time, and the host app's own
 * package. It then hands that config to BranchProxy.init. getSdk reads the proxy's singleton while
 * holding a lock.
 */
package io.branch.search

import android.content.Context
import io.branch.search.internal.ActivityResolver
import io.branch.search.internal.AppEnvironment
import io.branch.search.internal.BranchProxy
import io.branch.search.internal.BranchRequestConfig
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus
import io.branch.search.internal.NullAppResolver
import io.branch.search.internal.ShortcutHandler
import io.branch.search.internal.TrackingPolicy
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * This class is used to initialize the BranchSdk.
 */
@Suppress("BooleanLiteralArgument")
abstract class BranchSdk private constructor() {

    companion object {

        /**
         * This lock guards only getSdk; initialize runs without taking it.
         */
        private val lock = ReentrantLock()

        private var initialized: Boolean = false

        /**
         * Gets the current [SearchClient] instance
         * @return [SearchClient] instance
         */
        fun getSdk(): SearchClient? {
            lock.withLock {
                return BranchProxy.getSingletonIfInitialized()
            }
        }

        /**
         * Initialize the SDK with the default configuration
         *
         * @param context the context used for intialization
         */
        fun initialize(
            context: Context,
        ) {
            initialized = true

            val branchJobPolicy = BranchJobPolicy.DEFAULT
            val packagesToIgnore = emptyList<String>()
            val shortcutHandler = ShortcutHandler.DEFAULT
            val trackingPolicy = TrackingPolicy.DEFAULT
            val activityResolver = ActivityResolver()
            val appResolver = NullAppResolver()
            val optInStatus: BranchRequestConfig.OptInStatus? = BranchRequestConfig.OptInStatus.OPTED_IN
            AppEnvironment(context)
            if (optInStatus == null) {
                throw IllegalStateException("You must call either optIntoTracking() or optOutOfTracking()")
            }
            // The tracking status pairs the opt-in value with the moment initialize ran.
            val trackingStatus = HistoricalTrackingStatus(optInStatus.value, System.currentTimeMillis())
            // Only the calling app's own package is passed as the package list.
            val packages = listOf(context.packageName)

            // The context is passed twice: once directly and once inside the InitConfig built from
            // it.
            BranchProxy.init(
                context,
                InitConfig(
                    context,
                    "foobar",
                    trackingStatus,
                    branchJobPolicy,
                    packagesToIgnore,
                    shortcutHandler,
                    trackingPolicy,
                    activityResolver,
                    appResolver,
                    packages,
                ),
            )
        }

    }

}
