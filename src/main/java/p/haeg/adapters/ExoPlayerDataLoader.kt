/*
 * Polls an activity for a TextureView.SurfaceTextureListener found by reflection, and publishes
 * each non-null result on the event bus as player data. startPoller needs both a non-null activity
 * and a poller config, or nothing starts. stopPoller stops the running poller and forgets it.
 */
package p.haeg.adapters

import android.app.Activity
import android.view.TextureView
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import kotlinx.coroutines.CoroutineScope

class ExoPlayerDataLoader(
    private var pollerConfig: RefDynamicPollerConfigAdNetworksDetails?,
    private val genericConfig: RefGenericConfigAdNetworksDetails?,
    private val scope: CoroutineScope,
    private val eventBus: EventBus
) {
    /**
     * Null until a poller starts, and null again after stopPoller.
     */
    private var poller: DynamicPoller<*>? = null

    fun startPoller(activity: Activity?) {
        activity?.let { startPollerWithActivity(it) }
    }

    fun stopPoller() {
        poller?.stop()
        poller = null
    }

    private fun startPollerWithActivity(activity: Activity) {
        pollerConfig?.let { config ->
            val dispatcher = kotlinx.coroutines.Dispatchers.Default
            poller = DynamicPoller.start(

                pollerConfig = PollerConfig(
                    startDelay = config.getInitialDelayMS(),
                    intervalMs = config.getTimeoutMS(),
                    retryCount = config.getDelayMultiplier(),
                    coroutineScope = scope,
                    pollerDispatcher = dispatcher,
                    callbackDispatcher = dispatcher,
                    primaryTag = "G_javaClass_${config.hashCode()}_exoplayer",
                    secondaryTag = "Admob_GAM_Exoplayer"
                ),
                content = { createPlayer(activity) },
                callback = { player ->
                    if (player != null){
                        eventBus.publish(
                            AdEvent2.ON_AD_PLAYER_DATA_READY,
                            player
                        )
                    }
                }
            )
        }
    }

    private fun createPlayer(activity: Activity): Any? {
        return try {
            // Any exception from the reflective search is logged and yields null, which the poller
            // callback ignores.
            ReflectionUtils.findObjectOfType(
                type = TextureView.SurfaceTextureListener::class.java,
                source = activity,
                requestCode = genericConfig?.md
            )
        } catch (e: Exception) {
            SdkLogger.logException(e)
            null
        }
    }
}
