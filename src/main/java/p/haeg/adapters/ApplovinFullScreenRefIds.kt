/*
 * Groups four AdObjectType references for Applovin full-screen ads.
 */
package p.haeg.adapters

internal data class ApplovinFullScreenRefIds(
    val obj: AdObjectType,
    val json: AdObjectType,
    val creativeId: AdObjectType,
    val tag: AdObjectType
)
