/*
 * Registers the MAX mediation adapter, which reports AdSdk.MAX, takes its name from a version
 * holder, and is available only when the AppLovin SDK class loads.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import p.haeg.adapters.ClassUtils.isClassPresent

internal class AppLovinMaxNetwork : AdSdkAdapter() {
    override fun getAdSdk(): AdSdk = AdSdk.MAX

    override fun getSdkName(): String = AppLovinAdapter2.versionHolder.getVersion()

    override fun isAdapterAvailable(): Boolean =
        isClassPresent("com.applovin.sdk.AppLovinSdk")
}
