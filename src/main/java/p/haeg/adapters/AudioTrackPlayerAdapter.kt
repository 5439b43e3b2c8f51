/*
 * Mutes an ad player's AudioTrack. handleEvent starts a poller that searches the player instance
 * by reflection for an AudioTrack, sets its volume to zero and then reports null to the callback.
 * When getAudioTrackMD is negative or there is no player instance, the callback gets null at once
 * and no polling starts. The running poller is kept in audioTrackTask so that onAdDestroy can stop
 * it.
 */
package p.haeg.adapters

import android.media.AudioTrack
import java.util.concurrent.TimeUnit

open class AudioTrackPlayerAdapter(private val playerParams: PlayerParams) :
    PlayerConfigLoader(playerParams), AdListener4 {

    private var audioTrackTask: DynamicPoller<AudioTrack?>? = null

    init {
        registerCallbacks()
    }

    override fun handleEvent(
        playerInstance: Any?,
        callback: SelectionCallback
    ) {
        if (!isAudioTrackInvalid() && playerInstance != null) {
            selectPlayerStructure(playerInstance)
            // The poll interval is the timeout setting converted from seconds, so 2 becomes 2000
            // ms; the retry count comes from the delay-multiplier setting.
            audioTrackTask = DynamicPoller.start(
                pollerConfig = PollerConfig(
                    startDelay = playerConfig.getAudioTrackInitialDelay(),
                    intervalMs = TimeUnit.SECONDS.toMillis(playerConfig.getAudioTrackTimeout()),
                    retryCount = playerConfig.getAudioTrackDelayMultiplayer(),
                    coroutineScope = playerParams.scope,
                    primaryTag = playerParams.key
                ),
                content = {
                    findAudioTrack(playerInstance)
                },
                callback = { audioTrack ->
                    audioTrack.discard()
                    try {
                        audioTrack?.setVolume(0f)
                    } catch (ex: Throwable) {
                        SdkLogger.logThrowable(ex)
                    } finally {
                        // The finally block answers the callback even when the track is null or
                        // setting the volume throws.
                        callback.onResult(null)
                    }
                }
            )
        } else {
            callback.onResult(null)
        }
    }

    private fun <T> T.discard() { }

    fun selectPlayerStructure(playerInstance: Any?) {
        playerParams.adObjectType
        AdObjectType.ADCOLONY_BANNER_WEBVIEW
    }

    /**
     * A negative value turns the search off; zero or more is passed on to findObject.
     */
    fun isAudioTrackInvalid() = playerConfig.getAudioTrackMD() < 0

    private fun findAudioTrack(playerInstance: Any?): AudioTrack? {

        // The APPLOVIN rewarded JSON type is searched without the deep-search flag; every other
        // type passes it.
        return if (playerParams.adObjectType == AdObjectType.APPLOVIN_REWARDED_JSON_AUDIO_TRACK) {
            ReflectionUtils.findObject(
                playerParams.adObjectType,
                AudioTrack::class.java,
                playerInstance,
                playerConfig.getAudioTrackMD()
            )
        } else {
            ReflectionUtils.findObject(
                playerParams.adObjectType,
                AudioTrack::class.java,
                playerInstance,
                playerConfig.getAudioTrackMD(),
                playerConfig.getDeepSearch()
            )
        }
    }

    /**
     * Stopping and clearing the poller ends any search still running when the ad is destroyed.
     */
    override fun onAdDestroy() {
        audioTrackTask?.stop()
        audioTrackTask = null
    }
}
