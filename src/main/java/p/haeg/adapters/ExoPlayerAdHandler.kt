/*
 * Reports the ad video player's mute state and duration to a SelectionCallback, and mutes the
 * player if it was audible. handleEvent does nothing unless the SDK check passes. It falls back to
 * AudioTrackPlayerAdapter, with params copied as UNCACHEABLE, when the SimpleExoPlayer class is
 * absent or the asynchronous extraction yields null. Otherwise it reports at once for a playing
 * player, or waits for a READY state through a player listener. The init block registers callbacks
 * so that onAdDestroy can call release.
 */
package p.haeg.adapters

import p.haeg.ads.MuteState

import com.mbridge.msdk.playercommon.exoplayer2.Player
import com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer

internal class ExoPlayerAdHandler(playerParams: PlayerParams) : PlayerAdapterBase(playerParams), AdListener4 {
    /**
     * Registers the destroy callback of the ad.
     */
    init {
        registerCallbacks()
    }

    override fun handleEvent(player: Any?, listener: SelectionCallback) {
        if (AdSdkConfigChecks.isAdSdkEnabled()) {
            if (!ClassAvailability.isAvailable("com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer")) {
                AudioTrackPlayerAdapter(createPlayerParams())
                    .handleEvent(player, listener)
            } else if (player != null) {
                loadAsync<SimpleExoPlayer>(
                    extract = SimpleExoPlayer::class.java,
                    fromObject = player,
                    callback = { exoPlayer ->
                        if (exoPlayer == null) {
                            // Extraction found no SimpleExoPlayer, so the original player object
                            // takes the same fallback path as a missing class.
                            AudioTrackPlayerAdapter(createPlayerParams()).handleEvent(player, listener)
                            return@loadAsync
                        }
                        if (exoPlayer.isPlaying) {
                            handleReadyPlayer(exoPlayer, listener)
                        } else if (ClassAvailability.isAvailable("com.mbridge.msdk.playercommon.exoplayer2.Player")) {
                            try {
                                exoPlayer.addListener(object : Player.DefaultEventListener() {
                                    override fun onPlayerStateChanged(
                                        playWhenReady: Boolean,
                                        playbackState: Int
                                    ) {
                                        // Every state callback whose state is STATE_READY calls
                                        // handleReadyPlayer, so the listener can receive more than
                                        // one result.
                                        if (playbackState == Player.STATE_READY) {
                                            handleReadyPlayer(exoPlayer, listener)
                                        }
                                    }
                                })
                            } catch (e: Exception) {
                                // If adding the listener throws, the exception is only logged and
                                // no result is sent.
                                SdkLogger.logException(e)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun handleReadyPlayer(exoPlayer: SimpleExoPlayer, listener: SelectionCallback) {
        // The mute state must be read before sendPlayerData, because muteAndGetState changes the
        // volume.
        val muteState: MuteState = muteAndGetState(exoPlayer)
        sendPlayerData(listener, muteState, exoPlayer.getDuration())
    }

    private fun muteAndGetState(exoPlayer: SimpleExoPlayer): MuteState {
        // The state describes the volume before the call. For example, 0f gives Muted and leaves
        // the player alone, while 0.5f gives UnMuted and sets the volume to 0f. The comparison is
        // exact, so 0.0001f counts as audible.
        return if (exoPlayer.getVolume() == 0f) {
            MuteState.Muted
        } else {
            exoPlayer.setVolume(0f)
            MuteState.UnMuted
        }
    }

    private fun sendPlayerData(
        listener: SelectionCallback,
        muteState: MuteState,
        duration: Long
    ) {
        // The second PlayerInfo argument is always true here.
        listener.onResult(PlayerInfo(muteState, true, duration))
    }

    override fun onAdDestroy() {
        release()
    }

    /**
     * Creates new PlayerParams based on the current instance's parameters.
     *
     * This method constructs new PlayerParams by using the existing playerParams instance
     * and modifying the adObjectType to UNCACHEABLE.
     *
     * @return A new instance of PlayerParams with the adObjectType set to UNCACHEABLE.
     */
    private fun createPlayerParams(): PlayerParams =
        playerParams.copy(adObjectType = AdObjectType.UNCACHEABLE)
}
