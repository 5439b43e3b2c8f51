/*
 * Implements the mediation native ad callback by passing each event on to the delegate. Open,
 * close, leave-application, click, impression and video-complete events call the delegate directly
 * on the calling thread. Pause, play, mute and unmute are instead launched as coroutines on the
 * video handler's own scope rather than run inline.
 */
package dramerex

import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch

/**
 * Forwards GMA SDK mediation-native ad callbacks to an [AdEventDelegate].
 *
 * @param delegate The [AdEventDelegate] that receives forwarded callbacks.
 */
public class AdCallbackForwarder(
    @JvmField val delegate: AdEventDelegate,
) : MediationNativeAdCallback {

    override fun onAdOpened() {
        delegate.onOpened()
    }

    override fun onAdClosed() {
        delegate.onClosed()
    }

    override fun onAdLeftApplication() {
        delegate.onLeftApplication()
    }

    override fun reportAdClicked() {
        delegate.reportAdClicked()
    }

    override fun reportAdImpression() {
        delegate.reportAdImpression()
    }

    // -- Video lifecycle callbacks forwarded to the VideoEventHandler --

    override fun onVideoPause() {
        // When the delegate has no video handler, nothing happens. Otherwise the handler is cast
        // to VideoEventHandler, which throws ClassCastException for any other type. The pause
        // block is then launched on the handler's scope with nothing added to the scope's context.
        // Play, mute and unmute below follow the same pattern.
        delegate.videoHandler()?.let { listener -> val handler = listener as VideoEventHandler; handler.scope.launch(EmptyCoroutineContext, block = LaunchBlockWrapper(VideoPauseBlock(handler, null), null)) }
    }

    override fun onVideoPlay() {
        delegate.videoHandler()?.let { listener -> val handler = listener as VideoEventHandler; handler.scope.launch(EmptyCoroutineContext, block = LaunchBlockWrapper(VideoPlayBlock(handler, null), null)) }
    }

    override fun onVideoMute() {
        delegate.videoHandler()?.let { listener -> val handler = listener as VideoEventHandler; handler.scope.launch(EmptyCoroutineContext, block = LaunchBlockWrapper(VideoMuteBlock(handler, null), null)) }
    }

    override fun onVideoUnmute() {
        delegate.videoHandler()?.let { listener -> val handler = listener as VideoEventHandler; handler.scope.launch(EmptyCoroutineContext, block = LaunchBlockWrapper(VideoUnmuteBlock(handler, null), null)) }
    }

    override fun onVideoComplete() {
        // Unlike the other video events, completion goes to the delegate synchronously and does
        // not need a video handler.
        delegate.onVideoComplete()
    }
}
