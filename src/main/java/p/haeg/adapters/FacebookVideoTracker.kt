/*
 * Mutes a Facebook Audience Network video renderer and reports its state before muting, plus its
 * duration, through a SelectionCallback. handleEvent hands a non-null event to loadAsync; for a
 * non-null renderer, toggleMute reads and silences it, and sendRendererInfo wraps the result in
 * PlayerInfo.
 */
package p.haeg.adapters

import p.haeg.ads.MuteState

import com.facebook.ads.MediaViewVideoRenderer

class FacebookVideoTracker(playerParams: PlayerParams) : PlayerAdapterBase(playerParams), AdListener4 {

    override fun onAdDestroy() {
        release()
    }

    init {
        registerCallbacks()
    }

    override fun handleEvent(param: Any?, callback: SelectionCallback) {
        if(param == null) return
        // The class check comes first, so MediaViewVideoRenderer is only referenced when it can be
        // loaded; when it is absent, nothing is reported.
        if (ClassUtils.isClassAvailable("com.facebook.ads.MediaViewVideoRenderer")) {
            loadAsync(MediaViewVideoRenderer::class.java, param) { mediaViewVideoRenderer ->
                mediaViewVideoRenderer?.apply {
                    reportRendererDuration(this, callback)
                }
            }
        }
    }

    private fun reportRendererDuration(
        mediaViewVideoRenderer: MediaViewVideoRenderer,
        onEventCompleted: SelectionCallback
    ) {
        sendRendererInfo(
            onEventCompleted,
            toggleMute(mediaViewVideoRenderer),
            mediaViewVideoRenderer.duration.toLong()
        )
    }

    private fun toggleMute(mediaViewVideoRenderer: MediaViewVideoRenderer): MuteState {
       // The result is the state before this call. Example: volume 0.5 is set to 0 and gives
       // UnMuted, while volume 0 is left as is and gives Muted.
       return if(mediaViewVideoRenderer.volume == 0f) {
            MuteState.Muted
        } else {
            mediaViewVideoRenderer.setVolume(0f)
            MuteState.UnMuted
        }
    }

    private fun sendRendererInfo(
        onEventCompleted: SelectionCallback,
        adFailureType: MuteState,
        duration: Long
    ) {
        // wasAbleToMute is always true here, and no video URL is sent.
        onEventCompleted.onResult(
            PlayerInfo(
                adFailureType,
                true,
                duration,
                null
            )
        )
    }
}
