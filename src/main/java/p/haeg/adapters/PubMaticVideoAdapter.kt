/*
 * Stops PubMatic video players that the block handler passes in. A player that is already playing
 * is stopped at once. Otherwise the adapter finds the player's own listener by reflection and
 * installs a replacement. When the player starts, is ready or resumes, that replacement stops it
 * and restores the saved listener. pause disposes the handler, and errors are logged, not thrown.
 */
package p.haeg.adapters

import com.pubmatic.sdk.video.player.POBVideoPlayer
import com.pubmatic.sdk.video.player.POBVideoPlayerView
import p.haeg.adapters.ClassUtils.isClassPresent
import p.haeg.adapters.SdkLogger.logThrowable

internal class PubMaticVideoAdapter(eventBus: EventBus, playerParams: PlayerParams) :
    PlayerAdapterBase(playerParams) {
    /**
     * The handler is given block as its callback, so it decides when players reach this adapter.
     */
    private val blockHandler = PlayerBlockHandler(eventBus, playerParams, ::block)

    private fun block(player: Any?) {
        // Does nothing when the PubMatic view class is missing or no player is given.
        if (!isClassPresent("com.pubmatic.sdk.video.player.POBVideoPlayerView") || player == null) return
        loadAsync(POBVideoPlayerView::class.java, player) { pubMaticSkdVideoPlayer ->
            pubMaticSkdVideoPlayer?.let { playerView ->
                try {
                    // A playing player is stopped right away and keeps its current listener, since
                    // no listener is passed.
                    if (playerView.playerState == POBVideoPlayer.VideoPlayerState.PLAYING) {
                        attachListener(playerView)
                        return@loadAsync
                    }
                } catch (ex: Throwable) {
                    logThrowable(ex)
                }
                // Reached when the player is not playing or the state check threw.
                try {
                    var listener: POBVideoPlayerView.POBVideoPlayerListener? = null
                    // Finds the player's own listener (searched in playerView, depth 0), which
                    // attachListener sets back after stopping.
                    if (isClassPresent("com.pubmatic.sdk.video.player.POBVideoPlayerView\$POBVideoPlayerListener")) {
                        listener = ReflectionUtils.findInstance(
                            POBVideoPlayerView.POBVideoPlayerListener::class.java,
                            playerView,
                            0
                        )
                    }
                    // The replacement stays until start, ready or resume fires; the other
                    // callbacks do nothing, and if no listener was found none is restored.
                    playerView.setListener(object : POBVideoPlayerView.POBVideoPlayerListener {
                            override fun onStart() = attachListener(playerView, listener)
                            // Uses the view passed to the callback, which shadows the outer
                            // playerView.
                            override fun onReadyToPlay(playerView: POBVideoPlayerView) =
                                attachListener(playerView, listener)

                            override fun onResume() = attachListener(playerView, listener)
                            override fun onPause() {}
                            override fun onBufferUpdate(p0: Int) {}
                            override fun onProgressUpdate(p0: Int) {}
                            override fun onMute(p0: Boolean) {}
                            override fun onFailure(p0: Int, p1: String) {}
                            override fun onCompletion() {}
                            override fun onClick() {}
                        })
                } catch (ex: Throwable) {
                    logThrowable(ex)
                }
            }
        }
    }

    /**
     * Only disposes the block handler; no player is touched here.
     */
    fun pause() {
        blockHandler.dispose()
    }

    private fun attachListener(
        playerView: POBVideoPlayerView,
        listener: POBVideoPlayerView.POBVideoPlayerListener? = null
    ) {
        // Stops first, then puts the saved listener back, if any, so later events reach it instead
        // of the stopping replacement.
        playerView.stop()
        listener?.let {
            playerView.setListener(listener)
        }
    }
}
