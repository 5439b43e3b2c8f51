/*
 * Mutes an ExoPlayer attached to an ad and reports the volume state it found, together with the
 * playback duration, through a SelectionCallback. handleEvent resolves the player with loadAsync
 * and mutes it first. It then reports at once if playback is running, or else waits for
 * STATE_READY. Nothing is reported when the SDK is disabled, the instance is null or the ExoPlayer
 * classes are absent.
 */
package p.haeg.adapters

import p.haeg.ads.MuteState

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class ExoPlayerMuteTracker(playerParams: PlayerParams) :
    PlayerAdapterBase(playerParams), AdListener4 {

    init {
        registerCallbacks()
    }

    override fun handleEvent(
        instance: Any?,
        callback: SelectionCallback
    ) {

        if (!AdSdkConfigChecks.isAdSdkEnabled() || instance == null) return

        // Checking the class by name first lets hosts without ExoPlayer return here before
        // ExoPlayer::class.java is touched.
        if (ClassUtils.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) {
            loadAsync(ExoPlayer::class.java, instance) { player ->
                if (player != null) {
                    // The returned state describes the player before muting, so a volume of 0.5 is
                    // reported as UnMuted even though the player is now silent.
                    val initialMuteState = toggleMute(player)

                    if (player.isPlaying) {
                        notifyCallback(callback, initialMuteState, player.duration)
                    } else {
                        if (ClassUtils.isClassAvailable("com.google.android.exoplayer2.Player")) {
                            try {
                                player.addListener(object : Player.Listener {
                                    override fun onPlaybackStateChanged(playbackState: Int) {
                                        super.onPlaybackStateChanged(playbackState)
                                        // The listener removes itself after the first transition
                                        // to READY, so it reports once.
                                        if (playbackState == Player.STATE_READY) {
                                            notifyCallback(callback, initialMuteState, player.duration)
                                            player.removeListener(this)
                                        }
                                    }
                                })
                            } catch (exception: Exception) {
                                // If adding the listener throws, the error is only logged and the
                                // callback never fires for this player.
                                SdkLogger.logException(exception)
                            }
                        }
                    }
                }
            }
        }

    }

    // Mutes the player if needed and returns the state it had before.
    private fun toggleMute(player: ExoPlayer): MuteState {
        // Any nonzero volume counts as audible. For 0.3 the volume is set to 0 and UnMuted is
        // returned, while a volume already at 0 is left alone.
        return if (player.volume == 0f) {
            MuteState.Muted
        } else {
            player.volume = 0f
            MuteState.UnMuted
        }
    }

    private fun notifyCallback(
        cb: SelectionCallback,
        muteState: MuteState,
        duration: Long
    ) {
        cb.onResult(PlayerInfo(muteState, true, duration))
    }

    override fun onAdDestroy() {
        release()
    }

    companion object {
    }
}
