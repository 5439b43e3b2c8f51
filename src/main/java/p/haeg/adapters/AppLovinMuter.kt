/*
 * Mutes the AppLovin SDK through its settings, but only when its SDK and settings classes are
 * present. An atomic flag makes later calls return early once muting has succeeded, and
 * runCatchingSafe absorbs failures.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.MibeFen
import com.applovin.sdk.AppLovinSdk
import java.util.concurrent.atomic.AtomicBoolean
import p.haeg.adapters.ClassUtils.isClassPresent

object AppLovinMuter {
    private val mutedFlag = AtomicBoolean(false)

    fun muteAppLovin() = runCatchingSafe {
        AppLovinMuteAction.muteSdk()
    }

    private object AppLovinMuteAction {

        fun muteSdk() {
            // The flag is set only after a successful mute, so calls made while AppLovin is absent
            // check for its classes again.
            if (mutedFlag.get()) return
            if (isClassPresent("com.applovin.sdk.AppLovinSdk") &&
                isClassPresent("com.applovin.sdk.AppLovinSdkSettings")
            ) {
                AppLovinSdk.getInstance(MibeFen.getContext()).settings.setMuted(true)
                mutedFlag.set(true)
            }
        }

    }
}
