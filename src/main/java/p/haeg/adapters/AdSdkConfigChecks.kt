/*
 * Decides whether the ad SDK is on: the remote switch (from the publisher config's j() flag or the
 * holder's remote flag) and the local flag must both be true.
 */
package p.haeg.adapters

import com.mibefen.sdk.configuration.AHSdkConfiguration

object AdSdkConfigChecks {

    fun isAdSdkEnabled(): Boolean {
        return isRemoteEnabled() && isLocalEnabled()
    }

    private fun isRemoteEnabled(): Boolean {
        val value1 =
            AdQualityManager.instance.publisherConfig?.j() ?: false
        return value1 || SdkConfigHolder.getConfig().isRemoteEnabled()
    }

    private fun isLocalEnabled(): Boolean = SdkConfigHolder.getConfig().isLocalEnabled()
}
