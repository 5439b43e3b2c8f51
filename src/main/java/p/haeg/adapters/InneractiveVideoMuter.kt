/*
 * Mutes Inneractive video at most once while the flag stays set. The flag is set only after
 * setMuteVideo returns, so a call that throws leaves it unset and can be tried again.
 */
package p.haeg.adapters

import com.fyber.inneractive.sdk.external.InneractiveAdManager
import java.util.concurrent.atomic.AtomicBoolean

object InneractiveVideoMuter {

    private val muteApplied = AtomicBoolean(false)

    fun muteVideo() = runCatchingSafe {
        if (!muteApplied.get() && ClassUtils.isClassPresent("com.fyber.inneractive.sdk.external.InneractiveAdManager")) {
            InneractiveAdManager.setMuteVideo(true)
            muteApplied.set(true)
        }
    }
}
