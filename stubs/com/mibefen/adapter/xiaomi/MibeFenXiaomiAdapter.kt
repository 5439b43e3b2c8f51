// Stand-in for the ad-quality SDK's adapter for the Xiaomi ad SDK's own mediation.
package com.mibefen.adapter.xiaomi

import com.mibefen.sdk.adapter.CustomMediationAdapter

object MibeFenXiaomiAdapter : CustomMediationAdapter {
    // The stand-in's own version; the server compares it with the one it expects.
    override fun getAdapterVersion(): String = "1.0.0"
}
