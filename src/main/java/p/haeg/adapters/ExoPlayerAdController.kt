/*
 * Stops and empties an ExoPlayer passed in as an ad object, once right away and again whenever it
 * reaches the ready state. The PlayerBlockHandler built at construction receives block as its
 * callback. release3 disposes that handler.
 */
package p.haeg.adapters

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class ExoPlayerAdController(eventBus: EventBus, playerParams: PlayerParams) :
    PlayerAdapterBase(playerParams) {

    private val playerController = PlayerBlockHandler(eventBus, playerParams, ::block)

    fun block(adObject: Any?) {
        // A null object, or no ExoPlayer class at runtime, ends the call quietly. The listener
        // below is added only if the Player class is also present.
        if (null == adObject || !ClassAvailability.isAvailable("com.google.android.exoplayer2.ExoPlayer")) {
            return
        }
        loadAsync(ExoPlayer::class.java, adObject) { player ->
            player ?: return@loadAsync
            resetPlayer(player)
            // Resetting again on STATE_READY clears playback that becomes ready after the first
            // reset. A failure while adding the listener is only logged, and the first reset still
            // stands.
            if (ClassAvailability.isAvailable("com.google.android.exoplayer2.Player")) {
                try {
                    player.addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            super.onPlaybackStateChanged(playbackState)
                            if (playbackState == Player.STATE_READY) {
                                resetPlayer(player)
                            }
                        }
                    })
                } catch (exception: Exception) {
                    SdkLogger.logException(exception)
                }
            }
        }
    }

    private fun resetPlayer(player: ExoPlayer) {
        player.stop()
        player.clearMediaItems()
    }

    fun release3() {
        playerController.dispose()
    }
}
