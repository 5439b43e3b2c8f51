/*
 * Holds an ad SDK with its adapter, integrated and range version strings as read-only fields.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk

class AdapterVersionInfo(
    @JvmField val adSdk: AdSdk,
    @JvmField val adapterVersion: String,
    @JvmField val integratedMibeFenVersion: String,
    @JvmField val mibeFenVersionRange: String,
)
