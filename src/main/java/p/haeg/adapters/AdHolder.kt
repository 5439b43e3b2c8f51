package p.haeg.adapters

import java.lang.ref.WeakReference

interface AdHolder<T> {

    fun setAdRef(adRef: WeakReference<T>)

    /**
     * Defaults to null, so implementers without header-bidding data need not override it.
     */
    fun getAdInfo(): HeaderBiddingProperties? {
        return null
    }

    fun getData(): Any?

    /** Whether the ad's markup carries the OM SDK script; no holder in the tree sets it. */
    fun isUsingOmid(): Boolean = false

    fun clear()

}
