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

    fun clear()

}
