/*
 * Describes the Unity Ads SDK: its AdSdk, the version read from BuildConfig.VERSION_NAME, and
 * availability when that class exists.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.unity3d.ads.BuildConfig

class UnityAdapter : AdSdkAdapter() {
    override fun getAdSdk(): AdSdk = AdSdk.UNITY

    override fun getSdkName(): String {
        return AdNetworkRegistry.getVersionFromField(BuildConfig::class.java, "VERSION_NAME")
    }

    override fun isAdapterAvailable(): Boolean {
        return ClassUtils.isSdkClassPresent("com.unity3d.ads.BuildConfig")
    }
}
