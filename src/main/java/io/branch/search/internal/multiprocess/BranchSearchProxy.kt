/*
 * Holds process-wide state for the SDK and runs its one-time setup for the current process, which
 * takes one of two paths. In the process where isImageLoaderProcess() is true, init installs a
 * crash handler that sets up Sentry only on demand, then builds BranchSearchManager from the
 * config. In any other process it fills drawableCache, requestStash and singleton, installs a
 * crash handler, flushes the Scheduler and registers a content-change receiver. init must run
 * before any lateinit field is read, and fields set on only one path stay unset on the other.
 */
package io.branch.search.internal.multiprocess

import android.annotation.SuppressLint
import android.content.Context
import android.os.Trace
import io.branch.search.InitParams
import io.branch.search.internal.BranchConfiguration
import io.branch.search.internal.BranchSearchManager
import io.branch.search.internal.RequestStash
import io.branch.search.internal.Scheduler
import io.branch.search.internal.TrackingCallback
import io.branch.search.internal.analytics.CrashHandler
import io.branch.search.internal.analytics.CrashHelper
import io.branch.search.internal.analytics.AdTracker
import io.branch.search.internal.clusters.precompute.triggers.LocalContentChangeReceiver
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.ui.DrawableCache
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.StorageChecker
import io.branch.search.internal.util.VersionChecker
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions

@SuppressLint("StaticFieldLeak")
internal object BranchSearchProxy {

    /**
     * Assigned only on the non-image-loader path, so reading it in the image-loader process, or
     * before init, throws UninitializedPropertyAccessException.
     */
    lateinit var singleton: MultiprocessApi

    /**
     * Returns null instead of throwing when singleton has not been assigned.
     */
    val singletonIfInitialized: MultiprocessApi?
        get() = if (isInitialized) singleton else null

    lateinit var initConfig: InitParams

    /**
     * Tests singleton, not initConfig, so it stays false in the image-loader process even after
     * init succeeds.
     */
    val isInitialized get() = ::singleton.isInitialized

    lateinit var contextDelegate: BranchAppContext

    lateinit var context: Context

    /**
     * Set only on the non-image-loader path.
     */
    lateinit var drawableCache: DrawableCache

    /**
     * Set only on the non-image-loader path, where it always holds a RequestStash.
     */
    lateinit var requestStash: TrackingCallback

    fun init(context: Context, config: InitParams?) {
        // The repeat-call guard depends on initConfig, which is set only after the null check. A
        // call that throws for a null config therefore leaves it unset, and a later call runs the
        // whole setup again, including reassigning contextDelegate and context.
        if (::initConfig.isInitialized) {
            BranchLogger.warn(LogCategory.Init, "Already called BncProxy.init for this process. Got $context $config")
            return
        }

        contextDelegate = BranchAppContext(context)

        // Store the app context locally.
        this.context = contextDelegate.context

        // A key that is present means the missing piece is the tracking choice. Otherwise the key
        // itself is reported as missing.
        if (config == null) {
            // Building a default config fails on the missing key or on the missing tracking choice.
            if (BranchAppContext(contextDelegate.context).getBranchKey() != null) {
                throw IllegalStateException("You must call either optIntoTracking() or optOutOfTracking()")
            }
            throw IllegalStateException("You must call setBranchKey or provide it in the manifest")
        }

        // Store the config for when needed.
        initConfig = config

        if (contextDelegate.isImageLoaderProcess()) {
            Trace.beginSection("BncBranchSearchInit")
            BranchLogger.info(LogCategory.Init, "Begin BranchSearch.init")

            // Crash handler, with Sentry initialized on demand.
            val crashHelper = CrashHelper.create(contextDelegate.context, AdTracker.Builder("branch"))
            // The lambda is handed to the crash handler rather than run here, so Sentry is only
            // set up when the handler invokes it.
            CrashHandler.install("branch", crashHelper) { initSentry(contextDelegate) }
            crashHelper.cancelSync()

            if (!StorageChecker(contextDelegate.context).hasEnoughStorage) {
                // Just a notice for now.
                BranchLogger.warn(LogCategory.Init, "Not enough free storage to perform initialization.")
            }

            // Create the new manager.
            BranchSearchManager.create(
                contextDelegate.context,
                BranchConfiguration().apply(initConfig)
            )

            // We're done.
            BranchLogger.info(LogCategory.Init, "Finish BranchSearch.init")
            Trace.endSection()
        } else {
            // Init partially
            Trace.beginSection("MainBranchSearchInit")

            drawableCache = DrawableCache()

            requestStash = RequestStash()

            // Crash handler.
            CrashHandler.install("main", CrashHelper.create(contextDelegate.context))

            // Assigning singleton here is what makes isInitialized and singletonIfInitialized
            // report this process as ready.
            singleton = BranchSearchController.create(contextDelegate.context)

            Scheduler.flush()

            // Registers with the application context, so an activity passed to init is not held.
            LocalContentChangeReceiver().register(context.applicationContext)
            Trace.endSection()
        }
    }

    /**
     * Reached through the lambda given to CrashHandler.install, and the Trace section brackets the
     * whole SentryAndroid.init call.
     */
    fun initSentry(context: BranchAppContext) {
        Trace.beginSection("BncSentryInit")
        SentryAndroid.init(context.context, { options ->
            configureSentry(context, options)
        })
        Trace.endSection()
    }

    /**
     * Sets the environment from the debuggable flag, and uses the current process name both as the
     * client name and as the process tag. Events from different processes can therefore be told
     * apart.
     */
    private fun configureSentry(context: BranchAppContext, options: SentryAndroidOptions) {
        options.dsn = "https://YOUR_SENTRY_KEY@sentry.example/YOUR_PROJECT_ID"
        options.environment = VersionChecker.environmentFor(context.isDebuggable())
        options.sentryClientName = context.getCurrentProcessName()
        options.setTag("sdk", "6.1.7")
        options.setTag("process", context.getCurrentProcessName())
    }
}
