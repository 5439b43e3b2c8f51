/*
 * Mutes an Android MediaPlayer found for an ad event and reports its duration through a
 * SelectionCallback, falling back to AudioTrackPlayerAdapter when no MediaPlayer is obtained.
 * handleEvent stops when the SDK is disabled or the event is null. Otherwise setupPlayer reports
 * at once if the player is already playing, except for Pangle, or waits for the first rendered
 * video frame. Each report mutes the player before it sends PlayerInfo.
 */
package p.haeg.adapters

import p.haeg.ads.MuteState

import android.media.MediaPlayer
import com.mibefen.sdk.engine.AdSdk

class MediaPlayerTracker(playerParams: PlayerParams) : PlayerAdapterBase(playerParams), AdListener4 {

    init {
        registerCallbacks()
    }

    override fun onAdDestroy() {
        release()
    }

    override fun handleEvent(timedEvent: Any?, callback: SelectionCallback) {
        if (!AdSdkConfigChecks.isAdSdkEnabled()) {
            return
        }

        if (timedEvent != null) {
            loadAsync(MediaPlayer::class.java, timedEvent) { mediaPlayerVideoRenderer ->
                setupPlayer(mediaPlayerVideoRenderer, callback)
                // setupPlayer does nothing for null, so a new audio-track adapter gets the same
                // event and callback instead.
                if (mediaPlayerVideoRenderer == null) {
                    val audioTracker = AudioTrackPlayerAdapter(playerParams)
                    audioTracker.handleEvent(timedEvent, callback)
                }
            }
        }
    }

    private fun setupPlayer(
        mediaPlayer: MediaPlayer?,
        onEventCompleted: SelectionCallback
    ) {
        mediaPlayer?.apply {
            // Pangle players always take the listener path, even when already playing, so their
            // report waits for the first frame.
            if (isPlaying && playerParams.adSdk != AdSdk.PANGLE) {
                reportDuration(this, onEventCompleted, duration)
            } else {
                // report once the first video frame has been rendered, then stop listening
                setOnInfoListener { infoPlayer, what, _ ->
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        reportDuration(infoPlayer, onEventCompleted, infoPlayer.duration)
                        // Clearing the listener keeps a later rendering-start event from reporting
                        // a second time; returning false marks the info event as not handled.
                        setOnInfoListener(null)
                    }
                    false
                }
            }
            // This mutes at once, so a player still waiting for its first frame is silenced before
            // any report; reportDuration mutes again when it reports.
            muteVolume(this)
        }
    }

    private fun reportDuration(
        mediaPlayer: MediaPlayer?,
        onEventCompleted: SelectionCallback,
        duration: Int
    ) {
        muteVolume(mediaPlayer)
        sendPlayerInfo(onEventCompleted, duration)
    }

    private fun muteVolume(
        mediaPlayer: MediaPlayer?,
    ) {
        mediaPlayer?.apply {
            // Any exception from setVolume is logged and swallowed, so the duration is still sent.
            try {
                setVolume(0f, 0f)
            } catch (ex: Exception) {
                SdkLogger.logException(ex)
            }
        }
    }

    private fun sendPlayerInfo(onEventCompleted: SelectionCallback, duration: Int) {
        // MuteState.Unknown is sent because the volume before muting is never read, and
        // MediaPlayer offers no getter for it.
        onEventCompleted.onResult(
            PlayerInfo(
                MuteState.Unknown,
                true,
                duration.toLong(),
                null
            )
        )
    }
}
