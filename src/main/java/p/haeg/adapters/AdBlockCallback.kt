/*
 * Callback that receives the reasons an ad was blocked, possibly null.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdBlockReason

interface AdBlockCallback {
    fun onAdBlocked(reasons: Array<AdBlockReason>?)
}
