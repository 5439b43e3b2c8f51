/*
 * Reports the mute state and duration of a PubMatic video player to a SelectionCallback.
 * handleEvent checks that the SDK is enabled and the player class is present, then loads the
 * POBVideoPlayerView from the ad object. If the player is already playing, it reports at once.
 * Otherwise it installs a delegate listener that reports when playback starts. The delegate passes
 * every player event on to the listener it replaced, which it finds by reflection, and puts that
 * listener back after reporting. Reporting mutes an unmuted player and sends the state the player
 * had before muting.
 */
package p.haeg.adapters

import p.haeg.ads.MuteState

import com.pubmatic.sdk.video.player.POBVideoPlayer
import com.pubmatic.sdk.video.player.POBVideoPlayerView
import com.pubmatic.sdk.video.player.POBVideoPlayerView.POBVideoPlayerListener
import p.haeg.adapters.ClassUtils.isAvailable
import p.haeg.adapters.AdSdkConfigChecks.isAdSdkEnabled

class PubmaticVideoPlayerAdapter(params: PlayerParams) : PlayerAdapterBase(params), AdListener4 {

    init {
        registerCallbacks()
    }

    override fun handleEvent(
        adObject: Any?,
        callback: SelectionCallback,
    ) {
        if (!isAdSdkEnabled() || !isAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView")) {
            return
        }
        // A null ad object ends the call before anything is loaded.
        if (null == adObject) return

        loadAsync(
            POBVideoPlayerView::class.java,
            adObject
        ) {
            it?.let {
                runCatchingSafe {
                    if (it.playerState == POBVideoPlayer.VideoPlayerState.PLAYING) {
                        reportMuteState(it, callback)
                    } else {
                        attachListener(it, callback)
                    }
                }
            }
        }
    }

    // Wraps the player's current listener so the mute state is reported once playback starts.
    private fun attachListener(
        view: POBVideoPlayerView,
        callback: SelectionCallback
    ) {
        val originalListener =
            if (isAvailable("com.pubmatic.sdk.video.player.POBVideoPlayerView\$POBVideoPlayerListener")) {
                // Looks up the view's current POBVideoPlayerListener by reflection with index 0;
                // when the listener class is missing there is nothing to wrap and the delegate
                // forwards to null.
                ReflectionUtils.findInstance(
                    POBVideoPlayerListener::class.java,
                    view as Any?,
                    0
                )
            } else {
                null
            }
        view.setListener(
            PlayerListenerDelegate(
                originalListener, view, this, callback
            )
        )
    }

    /**
     * Each callback is passed unchanged to the wrapped listener, which may be null; only onStart
     * adds behaviour.
     */
    private class PlayerListenerDelegate(
        private val listener: POBVideoPlayerListener?,
        private val view: POBVideoPlayerView,
        private val adapter: PubmaticVideoPlayerAdapter,
        private val callback: SelectionCallback,
    ) : POBVideoPlayerListener {
        override fun onBufferUpdate(bufferPercent: Int) {
            listener?.onBufferUpdate(bufferPercent)
        }

        override fun onClick() {
            listener?.onClick()
        }

        override fun onCompletion() {
            listener?.onCompletion()
        }

        override fun onFailure(errorCode: Int, message: String) {
            listener?.onFailure(errorCode, message)
        }

        override fun onMute(isMuted: Boolean) {
            listener?.onMute(isMuted)
        }

        override fun onPause() {
            listener?.onPause()
        }

        override fun onProgressUpdate(progress: Int) {
            listener?.onProgressUpdate(progress)
        }

        override fun onReadyToPlay(videoPlayerView: POBVideoPlayerView) {
            listener?.onReadyToPlay(videoPlayerView)
        }

        override fun onResume() {
            listener?.onResume()
        }

        override fun onStart() {
            listener?.onStart()
            // Reports before restoring the original listener. With no original listener the
            // delegate stays installed and reports again on any later start.
            adapter.reportMuteState(view, callback)
            listener?.let { view.setListener(it) }
        }
    }

    private fun reportMuteState(
        it: POBVideoPlayerView,
        callback: SelectionCallback
    ) {
        // Records the state seen before muting: an unmuted player is muted and reported as
        // UnMuted, while a muted one is left as is and reported as Muted.
        val state = if (!it.isMute) {
            it.mute()
            MuteState.UnMuted
        } else {
            MuteState.Muted
        }
        emitState(callback, state, it.mediaDuration)
    }

    private fun emitState(
        callback: SelectionCallback,
        state: MuteState,
        duration: Long
    ) {
        // The flag passed to PlayerInfo is always true here, and the duration comes from the
        // player's mediaDuration.
        callback.onResult(PlayerInfo(state, true, duration))
    }

    override fun onAdDestroy() {
        release()
    }

}
