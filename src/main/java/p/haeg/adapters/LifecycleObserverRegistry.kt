/*
 * Keeps a process-wide map from each observer's weak ad reference to the observer. It answers
 * whether an ad's lifecycle is started or resumed, and it destroys or releases an ad's observers.
 * Keys are WeakReference objects, which compare by identity. So unregister removes an entry only
 * if getAdReference returns the same reference instance that register stored. Lookups by ad scan
 * all keys and compare referents with ===. Entries whose referent was collected stay in the map
 * until removed.
 */
package p.haeg.adapters

import androidx.lifecycle.Lifecycle
import com.mibefen.sdk.engine.lifecycle.AdLifecycleObserver
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal object LifecycleObserverRegistry {
    private val adLifecycleObserverMap: ConcurrentHashMap<WeakReference<Any>, AdLifecycleObserver> =
        ConcurrentHashMap()

    fun register(adLifecycleObserver: AdLifecycleObserver) {
        // An observer with no ad reference is not registered.
        adLifecycleObserver.getAdReference()?.let { ref ->
            adLifecycleObserverMap[ref] = adLifecycleObserver
        }
    }

    fun unregister(adLifecycleObserver: AdLifecycleObserver) {
        adLifecycleObserver.getAdReference()?.let { ref ->
            adLifecycleObserverMap.remove(ref)
        }
    }

    /**
     * Returns false for a null or unknown ad, for a cleared lifecycle reference, and for any state
     * other than STARTED or RESUMED. Only the first matching key is checked.
     */
    fun isObserverActive(ad: Any?): Boolean {
        if (ad == null) return false
        val adLifecycleObserver = adLifecycleObserverMap
            .keys
            .firstOrNull { it.get() === ad }
        return adLifecycleObserver?.let {
            val observer = adLifecycleObserverMap[it]
            observer?.getLifecycleReference()?.get()?.let { lifecycle ->
                when (lifecycle.currentState) {
                    Lifecycle.State.STARTED, Lifecycle.State.RESUMED -> true
                    else -> false
                }
            }
        } ?: false
    }

    fun destroyObserverFor(ad: Any?) {
        if (ad == null) return
        // Every key for this ad is collected first, and each observer is destroyed before its
        // entry is removed.
        val adLifecycleObserver = adLifecycleObserverMap.keys.filter { it.get() === ad }
        adLifecycleObserver.forEach { key ->
            adLifecycleObserverMap[key]?.destroy()
            adLifecycleObserverMap.remove(key)
        }
    }

    fun releaseObserverFor(ad: Any) {
        // Works like destroyObserverFor, but calls release instead of destroy.
        adLifecycleObserverMap
            .entries
            .filter { it.key.get() === ad }
            .forEach {
                val observer = adLifecycleObserverMap[it.key]
                observer?.release()
                adLifecycleObserverMap.remove(it.key)
            }
    }
}
