package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.unity3d.ads.BuildConfig

class UnityAdapter : AdapterVersionChecker() {
    override val adSdk: AdSdk = AdSdk.UNITY

    override val sdkName: String
        get() {
            // Reads the version from the VERSION_NAME constant of the Unity Ads BuildConfig.
            return SdkVersionReader.getVersionFromField(BuildConfig::class.java, "VERSION_NAME")
        }

    override val isAdapterAvailable: Boolean
        get() {
            // Availability checks that same class, so read sdkName only when this is true.
            return ClassUtils.isSdkClassPresent("com.unity3d.ads.BuildConfig")
        }
}
