/*
 * Handles a rewarded video by finding its MediaPlayer, muting it and reporting a PlayerInfo to the
 * selection callback. A playing player is reported at once; otherwise the report waits for the
 * first rendering-start info. Without a player, handling falls back to ExoPlayerAdTracker.
 * Callbacks register at construction and are released on destroy.
 */
package p.haeg.adapters

import p.haeg.ads.MuteState

import android.media.MediaPlayer

class RewardedVideoExoPlayerAd(adContext: AdContext?, playerParams: PlayerParams) :
    ExoPlayerAdTracker(
        adContext,
        playerParams,
        AdObjectType.MYTARGET_REWARDED_JSON_EXOPLAYER
    ) {
    init {
        this.registerCallbacks()
    }

    override fun onAdDestroy() {
        this.release()
    }


    override fun handleEvent(
        listener: Any?,
        callback: SelectionCallback
    ) {
        if (!AdSdkConfigChecks.isAdSdkEnabled() || listener == null) return
        loadAsync(MediaPlayer::class.java, listener, { player ->
            if (player != null) {
                if (player.isPlaying) {
                    finishPlayback(player, callback, player.duration)
                } else {
                    // This replaces any info listener already on the player. It is removed after
                    // the first rendering start so the reward is reported once, and returning
                    // false leaves the info unhandled.
                    player.setOnInfoListener(object : MediaPlayer.OnInfoListener {

                        /** Called to indicate an info or a warning.  */
                        override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                finishPlayback(mp, callback, mp.duration)
                                player.setOnInfoListener(null)
                            }
                            return false
                        }
                    })
                }
                muteVolumeOnPlayer(player)
            } else {
                super.handleEvent(listener, callback)
            }
        })
    }

    private fun finishPlayback(
        player: MediaPlayer?,
        callback: SelectionCallback,
        duration: Int
    ) {
        muteVolumeOnPlayer(player)
        reportReward(callback, duration)
    }

    private fun muteVolumeOnPlayer(player: MediaPlayer?) {
        // Exceptions are logged, not thrown, so finishPlayback still reports the reward.
        try {
            player?.setVolume(0f, 0f)
        } catch (e: Exception) {
            SdkLogger.logException(e)
        }
    }

    private fun reportReward(callback: SelectionCallback, duration: Int) {
        // getDuration gives milliseconds, e.g. 30000 becomes 30000L.
        callback.onResult(PlayerInfo(MuteState.Unknown, true, duration.toLong()))
    }
}
