/*
 * Reports myTarget as an ad SDK, available when its version class is on the classpath, and returns
 * that class's version string as the name.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.my.target.common.MyTargetVersion

internal class MyTargetAdapter : AdSdkAdapter() {
    override fun getAdSdk(): AdSdk {
        return AdSdk.MYTARGET

    }

    override fun getSdkName(): String {
        // The version constant serves as the name.
        return AdNetworkRegistry.getVersionFromField(MyTargetVersion::class.java, "VERSION")
    }

    override fun isAdapterAvailable(): Boolean {
        return ClassUtils.isClassPresent("com.my.target.common.MyTargetVersion")
    }
}
