/*
 * Finds the ExoPlayer behind an ad view by polling a reflective lookup. It then waits until that
 * player is playing or first becomes ready, mutes it, and reports to the callback whether it had
 * already been muted, along with its duration. Everything is skipped when the SDK is disabled or
 * ExoPlayer is not on the classpath. The search runs on Dispatchers.Default and results arrive on
 * Dispatchers.Main.
 */
package p.haeg.adapters

import p.haeg.ads.MuteState

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.Dispatchers

open class ExoPlayerAdTracker(
    private val adConfig: AdContext?,
    playerParams: PlayerParams,
    private val cacheMode: AdObjectType?= null
) : PlayerAdapterBase(playerParams), AdListener4 {

    init {
        registerCallbacks()
    }

    override fun handleEvent(playerView: Any?, callback: SelectionCallback) {
        // A null view ends the call silently, and the callback is never invoked.
        if (AdSdkConfigChecks.isAdSdkEnabled() && ClassAvailability.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) {
            playerView ?: return
            loadPlayer(playerView) { exoPlayer ->
                awaitPlayback(exoPlayer, callback)
            }
        }
    }

    private fun awaitPlayback(exoPlayer: ExoPlayer?, callback: SelectionCallback) {
        exoPlayer ?: return

        // A player that is already playing is reported at once. Otherwise the listener reports on
        // the first transition into STATE_READY and then removes itself.
        if (exoPlayer.isPlaying) {
            reportVolume(exoPlayer, callback)
            return
        }

        // The class check comes before the anonymous Player.Listener is created, so the listener
        // type is only loaded when it exists.
        if (ClassAvailability.isClassAvailable("com.google.android.exoplayer2.Player")) {
            try {
                val listener = object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        if (playbackState == Player.STATE_READY) {
                            reportVolume(exoPlayer, callback)
                            // Removing the listener limits the report to the first transition into
                            // STATE_READY.
                            exoPlayer.removeListener(this)
                        }
                    }
                }
                exoPlayer.addListener(listener)
            } catch (e: Exception) {
                // Listener registration errors are logged, not thrown, and in that case the
                // callback is never called.
                SdkLogger.logException(e)
            }
        }
    }

    private fun reportVolume(exoPlayer: ExoPlayer, callback: SelectionCallback) {
        val state = muteAndGetState(exoPlayer)
        sendState(callback, state, exoPlayer.duration)
    }

    /**
     * The returned state describes the volume before this call. At 0f the player is left alone and
     * Muted is returned. At any other volume it is set to 0f and UnMuted is returned.
     */
    private fun muteAndGetState(exoPlayer: ExoPlayer): MuteState {
        return if (exoPlayer.volume == 0f) {
            MuteState.Muted
        } else {
            exoPlayer.volume = 0f
            MuteState.UnMuted
        }
    }

    private fun sendState(callback: SelectionCallback, state: MuteState, duration: Long) {
        // The second PlayerInfo field is always true here.
        callback.onResult(PlayerInfo(state, true, duration))
    }

    private fun loadPlayer(
        object_: Any,
        onResult: (ExoPlayer?) -> Unit
    ) {
        // Without dynamicPollerDetails no poller starts, and onResult is never called. The
        // poller's delay, interval and retry count come from initialDelayMS, timeoutMS and
        // delayMultiplier respectively.
        adConfig?.dynamicPollerDetails?.let { dynamicConfig ->
            DynamicPoller.start(
                PollerConfig(
                    startDelay = dynamicConfig.initialDelayMS,
                    intervalMs = dynamicConfig.timeoutMS,
                    retryCount = dynamicConfig.delayMultiplier,
                    coroutineScope = playerParams.scope,
                    pollerDispatcher = Dispatchers.Default,
                    callbackDispatcher = Dispatchers.Main,
                    primaryTag = playerParams.key,
                    secondaryTag = playerParams.key
                ),
                content = {
                    ReflectionUtils.findObject(
                        cacheMode?:playerParams.adObjectType,
                        ExoPlayer::class.java,
                        object_,
                        playerConfig.md
                    ) as? ExoPlayer
                },
                callback = onResult
            )
        }
    }


    override fun onAdDestroy() {
        // Destroying the ad releases the player adapter's resources via release().
        release()
    }

}
