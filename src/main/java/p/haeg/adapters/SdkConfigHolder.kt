package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Readers and configs are created once, on first access. Each cast assumes the reader returns the
 * type of its seed object.
 */
object SdkConfigHolder {
    val blockListReader = JsonConfigReader(BlockListConfig())
    val blockListConfig = blockListReader.getBaseJsonConfig() as BlockListConfig

    val sdkReader = JsonConfigReader(SdkConfig2())
    val sdkConfig = sdkReader.getBaseJsonConfig() as SdkConfig2

    val abTestingReader = JsonConfigReader(AbTestingConfig())
    val abTestingConfig = abTestingReader.getBaseJsonConfig() as AbTestingConfig

    val filterReader = JsonConfigReader(AdFilterConfig())
    val adFilterConfig = filterReader.getBaseJsonConfig() as AdFilterConfig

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
