/*
 * Finds an ad object of a requested class from a host object and hands it to a callback. loadAsync
 * launches loadJob, which resolves the instance once: a ViewGroup class is searched for in the
 * view hierarchy, and any other class is extracted by reflection. A found instance is delivered on
 * defaultDispatcher. If nothing is found, the callback gets null when there is no pollerConfig;
 * otherwise a DynamicPoller repeats the resolution and passes on each result. release stops the
 * poller and cancels the job.
 */
package p.haeg.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class PlayerAdapterBase(
    val playerParams: PlayerParams,
) : PlayerConfigLoader(playerParams) {

    private var playerJob: DynamicPoller<*>? = null
    var loadJob: Job? = null
    /**
     * loadJob holds only the job from the most recent loadAsync call, so this cancels that job
     * along with any running poller.
     */
    open fun release() {
        playerJob?.stop()
        playerJob = null
        loadJob?.cancel()
        loadJob = null
    }

    private fun <T> bindView(view: T?, adClass: Class<T>) {
        // do nothing
    }

    private fun isViewCompatible(adClass: Class<*>, fromObject: Any?): Boolean {
        // True only for a ViewGroup subclass searched from an Activity or a ViewGroup. For
        // example, a FrameLayout class looked up from an Activity goes to ViewFinder, while a
        // class that is not a view goes straight to reflection.
        return ViewGroup::class.java.isAssignableFrom(adClass) &&
                (fromObject is Activity || fromObject is ViewGroup)
    }

    private fun <T> findViewFor(adClass: Class<T>, fromObject: Any?): View? {
        return try {
            if (fromObject is Activity) {
                ViewFinder.findView(fromObject, arrayOf(adClass.name))
            } else {
                ViewFinder.findViewInGroup(fromObject as? ViewGroup, arrayOf(adClass.name))
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown so the coroutine stops, rather than the lookup being logged
            // and turned into null.
            if (t is CancellationException) {
                throw t
            }

            SdkLogger.logThrowable(t)
            null
        }

    }

    private fun <T> createInstance(adClass: Class<T>, fromObject: Any?): T? {
        return ReflectionUtils.extract(
            playerParams.adObjectType, adClass, fromObject, this.playerConfig.md
        )
    }

    private fun <T> resolveInstance(adClass: Class<T>, fromObject: Any?): T? {
        return try {
            if (isViewCompatible(adClass, fromObject)) {
                // Views are looked up in the hierarchy first, reflection is the fallback
                (findViewFor(adClass, fromObject) as? T) ?: createInstance(adClass, fromObject)
            } else {
                createInstance(adClass, fromObject)
            }
        } catch (e: Exception) {
            SdkLogger.logException(e)
            null
        }
    }

    private suspend fun <T> invokeWithScope(instance: T?, callback: (T?) -> Unit) =
        withContext(playerParams.defaultDispatcher) {
            // Checked after switching dispatchers, so a job cancelled in the meantime never calls
            // back.
            ensureActive()
            callback(instance)
        }

    private suspend fun <T> validateSuspend(
        instance: T?, callback: (T?) -> Unit
    ): Boolean {
        // True means the callback has run; false lets loadAsync fall back to polling or to a null
        // result.
        return if (instance != null) {
            invokeWithScope(instance, callback)
            true
        } else {
            false
        }
    }

    fun <T> loadAsync(
        extract: Class<T>,
        fromObject: Any,
        callback: (T?) -> Unit,
    ) {
        loadJob = playerParams.scope.launch {
            ensureActive()
            val instance = resolveInstance(extract, fromObject)
            // Checked again because resolution may be slow, so a job cancelled during it stops
            // before calling back.
            coroutineContext.ensureActive()
            bindView(instance, extract)
            if (validateSuspend(instance, callback)) return@launch
            // Without a poller configuration, the callback receives null exactly once.
            val playerSource = playerParams.pollerConfig ?: run {
                invokeWithScope(null, callback)
                return@launch
            }
            startPlayback(
                scope = playerParams.scope,
                playerSource = playerSource,
                adClass = extract,
                fromObject = fromObject,
                callback = callback
            )
        }
    }

    private fun <T> startPlayback(
        scope: CoroutineScope,
        playerSource: PollerConfig,
        adClass: Class<T>,
        fromObject: Any,
        callback: (T?) -> Unit
    ) {
        scope.ensureActive()
        playerJob = DynamicPoller.start(
            pollerConfig = playerSource,
            content = {
                if (!scope.isActive) {
                    playerJob?.stop()
                }
                scope.ensureActive()
                resolveInstance(adClass, fromObject)
            },
            callback = { instance ->
                scope.ensureActive()
                callback(instance)
            }
        )
    }
}
