/*
 * Holds a player tracker's report: the earlier mute state, whether muting happened, duration
 * (default -1) and an optional video URL.
 */
package p.haeg.adapters

import p.haeg.ads.MuteState

data class PlayerInfo(
    val initialPlaybackState: MuteState,
    val wasAbleToMute: Boolean,
    val duration: Long = -1,
    val videoUrl: String? = null,
)
