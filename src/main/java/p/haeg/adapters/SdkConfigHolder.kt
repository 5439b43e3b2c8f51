package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Readers and configs are created once, on first access. Each cast assumes the reader returns the
 * type of its seed object.
 */
object SdkConfigHolder {
    val blockListReader = JsonConfigReader(BlockListConfig())
    val blockListConfig = blockListReader.getConfig() as BlockListConfig

    val sdkReader = JsonConfigReader(SDKConfig())
    val sdkConfig = sdkReader.getConfig() as SDKConfig

    val abTestingReader = JsonConfigReader(AbTestingConfig())
    val abTestingConfig = abTestingReader.getConfig() as AbTestingConfig

    val filterReader = JsonConfigReader(AdFilterConfig())
    val adFilterConfig = filterReader.getConfig() as AdFilterConfig

    val settingsStore = SettingsStore()

    fun start(
        serviceCoroutineDispatcher: CoroutineDispatcher,
        callbackCoroutineDispatcher: CoroutineDispatcher,
        ahCallback: AdRequest2
    ) {
        // invokeOnCompletion also runs after failure or cancellation. The services start with the
        // configs as they stand, even if onConfigReceived threw.
        CoroutineScopeHolder.lazyScope.launch(serviceCoroutineDispatcher) {
            sdkConfig.onConfigReceived(null)
        }.invokeOnCompletion {
            AdServiceCoordinator.startWithConfigs(
                serviceCoroutineDispatcher = serviceCoroutineDispatcher,
                callbackCoroutineDispatcher = callbackCoroutineDispatcher,
                ahCallback = ahCallback,
                blockListConfig = blockListConfig,
                sdkConfig = sdkConfig,
                settingsStore = settingsStore,
                abTestingConfig = abTestingConfig,
                adFilterConfig = adFilterConfig
            )
        }
    }
}
