/*
 * Holds the SDK's process-wide configuration objects and starts the ad service. Each of the four
 * JSON configs is taken from its reader's base config when the holder is first used. start runs
 * onConfigReceived(null) on the SDK config using the service dispatcher. Once that coroutine
 * completes, start hands every config and the settings store to AdServiceCoordinator.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

object SdkConfigHolder {
    val blockListReader = JsonConfigReader(BlockListConfig())
    /**
     * Each of these casts throws during holder initialization if a reader's base config has
     * another type.
     */
    val blockListConfig = blockListReader.getBaseJsonConfig() as BlockListConfig

    val sdkReader = JsonConfigReader(SdkConfig2())
    val sdkConfig = sdkReader.getBaseJsonConfig() as SdkConfig2

    val abTestingReader = JsonConfigReader(AbTestingConfig())
    val abTestingConfig = abTestingReader.getBaseJsonConfig() as AbTestingConfig

    val filterReader = JsonConfigReader(AdFilterConfig())
    val adFilterConfig = filterReader.getBaseJsonConfig() as AdFilterConfig

    val settingsStore = SettingsStore()

    private val runState = RunState()

    fun getConfig(): RunState = runState

    /**
     * Returns the same instance as getConfig.
     */
    fun getRuntime(): RunState = runState

    /**
     * The SDK's run flags. The remote config names no keys for them and nothing sets them, so the
     * switches read false; the raw config is the SDK reader's JSON.
     */
    class RunState {
        private var configLoaded = false
        private var started = false

        fun getRawJson(): org.json.JSONObject? = sdkReader.jsonObject

        fun setConfigLoaded(loaded: Boolean) {
            configLoaded = loaded
        }

        fun setStarted(started: Boolean) {
            this.started = started
        }

        fun isBlocked(): Boolean = false

        fun isEnabled(): Boolean = false

        fun isRemoteEnabled(): Boolean = false

        fun isLocalEnabled(): Boolean = false
    }

    fun start(
        serviceCoroutineDispatcher: CoroutineDispatcher,
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: AdRequest2
    ) {
        // Launched in the shared lazy scope, so the config step does not run on the caller's
        // thread.
        CoroutineScopeHolder.lazyScope.launch(serviceCoroutineDispatcher) {
            sdkConfig.onConfigReceived(null)
        }.invokeOnCompletion {
            AdServiceCoordinator.start(
                serviceCoroutineDispatcher,
                callbackCoroutineDispatcher,
                ahCallback,
                blockListConfig,
                sdkConfig,
                settingsStore,
                abTestingConfig,
                adFilterConfig
            )
        }
    }
}
