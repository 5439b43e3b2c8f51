package app.ads

import dramerex.jl0
import dramerex.tb3
import dramerex.y83

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.coroutines.EmptyCoroutineContext

class VideoMuteNotifier(scope: CoroutineScope, map: Map<String, Any?>) : jl0(scope, map) {
    fun sendVideoMute(isMuted: Boolean) {
        b.forEach { (key, value) ->
            a.launch(EmptyCoroutineContext, block = tb3(y83("onVideoMute", key, value, null, isMuted), null))
        }
    }
}
