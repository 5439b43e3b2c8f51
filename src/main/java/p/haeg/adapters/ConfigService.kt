/*
 * Fetches, validates and caches a remote configuration, and falls back to a cached copy when the
 * request cannot run or fails. loadAd runs onBeforeRequest and then requests only if the package
 * check, canRun and the cache state allow it. Results arrive in onResult, which sends a usable
 * body through parseResponse, onConfigReceived, onSuccess and checkComponents. Failures call
 * onConfigReceived(null) when the cached-config flag is set, and report a missing config
 * otherwise. loadAd returns _response, which starts as SUCCESS and is changed here only by
 * reportMissingConfig. Once it becomes FAILURE_AND_STOP, it stays so for this instance.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.features.uan.UANFailureReason
import java.io.UnsupportedEncodingException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import org.json.JSONException

abstract class ConfigService(private val configServiceParams: CacheKeys) : AdRequestHandler {

    @JvmField protected var callback: BaseRequest2<*>? = null
    private var adRequest : AdRequest2? = null
    private var _response = AdResult2.SUCCESS
    protected var running = AtomicBoolean(true)

    abstract fun getRepository(): BaseRequest2<Any>
    abstract fun onConfigReceived(response: String?)
    abstract fun onSuccess()
    abstract fun onSaved()
    abstract fun shouldSkip(): Boolean
    abstract fun shouldPersist(): Boolean
    @Throws(UnsupportedEncodingException::class, JSONException::class)
    abstract fun buildRequest(response: String): String
    abstract fun isStale(): Boolean
    abstract fun isValid(response: String): Boolean

    open fun onBeforeRequest() {}

    override fun reset() {
        adRequest = null
    }

    override suspend fun loadAd(adRequest: AdRequest2) : AdResult2 {
        return runRequest(adRequest)
    }

    open fun canRun(): Boolean = true


    private suspend fun runRequest(adRequest: AdRequest2): AdResult2 {
        onBeforeRequest()
        if (canRequest()) {
            // Stored so that checkComponents can dispatch the success result to it; reset clears
            // it.
            this.adRequest = adRequest
            try {
                // Every outcome passed to the callback goes to onResult. An exception thrown while
                // starting the request goes to fallbackOrFail instead.
                requestEndPoint(getRepository()) { result, response, extra -> onResult(result, response, extra) }
            } catch (e: Exception) {
                SdkLogger.logException(e)
                fallbackOrFail()
            }
        } else {
            // Unlike fallbackOrFail, this path calls fallback without checking that a cached
            // config exists.
            if (shouldSkip().not()) {
                fallback()
            }
        }
        // This is SUCCESS unless reportMissingConfig ran during this call or an earlier one.
        return _response
    }

    fun onResult(result: AdResult2, response: String?, extra: Any?) {
        when (result) {
            // A SUCCESS with a null body is treated as a failure. Result values other than the
            // three listed are ignored.
            AdResult2.SUCCESS -> response?.let { processResponse(it) } ?: fallbackOrFail()
            AdResult2.FAILURE -> fallbackOrFail()
            AdResult2.FAILURE_AND_STOP -> reportMissingConfig()
            else -> {}
        }
    }

    protected fun fallback() {
        try {
            // Null signals that no new response exists. Any exception from the subclass becomes a
            // missing-config report.
            onConfigReceived(null)
        } catch (_: Exception) {
            reportMissingConfig()
        }
    }

    protected fun getPrefFlag(key: String): Boolean {
        return PreferenceStore.getInstance().getBoolean(key, false)
    }

    protected fun processResponse(response: String) {
        // The redirect may be null after an empty body or a parse or encoding error.
        // onConfigReceived and onSuccess still run in that case.
        val redirect = parseResponse(response)
        onConfigReceived(redirect)
        onSuccess()
        checkComponents()
    }

    protected fun parseResponse(response: String): String? {
        if (response.isEmpty()) return null
        try {
            val generatedResponse = buildRequest(response)
            // Only a non-empty, valid result is saved and reported through onSaved, but an invalid
            // result is still returned to the caller.
            if (generatedResponse.isNotEmpty() && isValid(generatedResponse)) {
                // The write to PreferenceStore happens only when shouldPersist returns false;
                // onSaved runs either way.
                if (shouldPersist().not()) {
                    PreferenceStore.getInstance().save(
                        configServiceParams.getFileNameToCache(),
                        generatedResponse,
                        configServiceParams.getExistencePrefKey(),
                        configServiceParams.getLastCachingTimePrefKey()
                    )
                }
                onSaved()
            }
            return generatedResponse
        } catch (e: JSONException) {
            SdkLogger.logException(e)
        } catch (e: UnsupportedEncodingException) {
            // Removing both flags makes hasCachedConfig false, so later failures report a missing
            // config instead of falling back.
            PreferenceStore.getInstance().remove(configServiceParams.getExistencePrefKey())
            PreferenceStore.getInstance().remove(configServiceParams.getLastCachingTimePrefKey())
            SdkLogger.logException(e)
        }
        return null
    }

    protected fun checkComponents() {
        // Success is dispatched on Dispatchers.Main only when all three component flags are true.
        // reset then clears the stored request whenever the repository is valid, so each stored
        // request is dispatched at most once.
        if (getRepository().isValid()) {
            val isExistComponentsConfig = getPrefFlag("ge_sdk_c_exist")
            val isExistBridgeSdkConfig = getPrefFlag("ge_bl_exist")
            val isExistWebJsonsConfig = getPrefFlag("ge_sdk_w_exist")

            if (isExistComponentsConfig && isExistBridgeSdkConfig && isExistWebJsonsConfig) {
                adRequest?.let {
                    AdServiceCoordinator.dispatchResult(
                        Dispatchers.Main,
                        it,
                        AdResult2.SUCCESS,
                        this
                    )
                }
            }
            reset()
        }
    }

    protected open fun reportMissingConfig() {
        FormatTracker.reportFailure(UANFailureReason.MISSING_CONFIG, UANFailureReason.MISSING_CONFIG.getDescription())
        _response = AdResult2.FAILURE_AND_STOP
    }

    private fun hasCachedConfig(): Boolean {
        return PreferenceStore.getInstance().getBoolean(configServiceParams.getExistencePrefKey(), false)
    }

    protected fun canRequest(): Boolean {
        // These two checks are hard gates: if either fails, no request is made even when nothing
        // is cached.
        if (ClassAvailability.isAvailable(MibeFen.getContext(), SessionManager.packageName).not()) return false
        if (canRun().not()) return false

        return hasCachedConfig().not() // If there is no cached config, can request right away.
                || SessionManager.checkVersionChanged() // If SDK version changed, new request is needed.
                || isStale() // Staleness logic is only relevant if we already have cached files, and SDK version was not changed.
    }

    private fun fallbackOrFail() {
        if (hasCachedConfig()) {
            fallback()
        } else {
            reportMissingConfig()
        }
    }

    fun setCallback(cb: BaseRequest2<*>?) {
        callback = cb
    }

    fun getCallback(): BaseRequest2<*>? {
        return callback
    }

    open fun setRunningState(value: Boolean) {
        running.set(value)
    }
}
