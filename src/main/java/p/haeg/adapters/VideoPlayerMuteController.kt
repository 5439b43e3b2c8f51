/*
 * Finds a Unity VideoPlayerView in a given activity and reports its mute state to a
 * SelectionCallback. handleEvent checks that the SDK is enabled and the player class is present,
 * locates the view, and sends toggleMute's result with a success flag and the current time.
 */
package p.haeg.adapters

import p.haeg.ads.MuteState

import android.app.Activity
import com.unity3d.services.ads.video.VideoPlayerView

class VideoPlayerMuteController(playerParams: PlayerParams) : PlayerConfigLoader(playerParams),
    AdListener4 {

    init {
        registerCallbacks()
    }

    override fun handleEvent(
        params: Any?,
        callback: SelectionCallback,
    ) {
        if (AdSdkConfigChecks.isAdSdkEnabled() &&
            ClassUtils.isClassAvailable("com.unity3d.services.ads.video.VideoPlayerView")
        ) {
            (params as? Activity)?.let {
                (ViewFinder.findView(it, arrayOf("com.unity3d.services.ads.video.VideoPlayerView")) as? VideoPlayerView)
                    ?.let { playerView ->
                        sendMuteState(callback, toggleMute(playerView), System.currentTimeMillis())
                    }
            }
        }
    }

    fun toggleMute(videoPlayerView: VideoPlayerView): MuteState {
        // A volume of 0 is reported as Muted with no change; any other volume is set to 0 and
        // reported as UnMuted, the state before the change.
        return if (videoPlayerView.volume == 0.0f) {
            MuteState.Muted
        } else {
            videoPlayerView.volume = 0.0f
            MuteState.UnMuted
        }
    }

    fun sendMuteState(
        callback: SelectionCallback,
        muteState: MuteState,
        adLaunchTime: Long,
    ) {
        callback.onResult(PlayerInfo(muteState, true, adLaunchTime))
    }

    override fun onAdDestroy() {}
}
