package p.haeg.adapters

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdResult
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.WeakHashMap

/**
 * The handlers the SDK made for mediated ads when it is not used as direct mediation, by ad
 * object: AdAdapterFactory2 registers each one it makes; AdQualityManager reads and drops them.
 */
class AdRegistry<T : AdBase> {

    private class Entry<T>(val adFormat: AdFormat?, val adSdk: AdSdk?, val handler: T, val seq: Long)

    private val entries = WeakHashMap<Any, Entry<T>>()

    private var nextSeq = 0L

    @Synchronized
    fun register(adObject: Any, adFormat: AdFormat?, adSdk: AdSdk?, handler: T) {
        entries[adObject] = Entry(adFormat, adSdk, handler, nextSeq++)
    }

    @Synchronized
    fun getAdResult(adObject: Any, adFormat: AdFormat): AdResult =
        entries[adObject]?.takeIf { it.adFormat == adFormat }?.handler?.getAdResult()
            ?: AdResult(AdStateResult.UNKNOWN)

    /** The result of the last-registered ad of the format whose network is called networkName. */
    @Synchronized
    fun getAdResultByName(networkName: String, adFormat: AdFormat): AdResult =
        entries.values.filter { it.adFormat == adFormat && it.adSdk.isCalled(networkName) }.maxByOrNull { it.seq }?.handler?.getAdResult()
            ?: AdResult(AdStateResult.UNKNOWN)

    /** Forgets the ads of the format whose network is called networkName. */
    @Synchronized
    fun unregister(networkName: String, adFormat: AdFormat) {
        entries.values.removeAll { it.adFormat == adFormat && it.adSdk.isCalled(networkName) }
    }

    @Synchronized
    fun remove(adFormat: AdFormat, adObject: Any) {
        if (entries[adObject]?.adFormat == adFormat) entries.remove(adObject)
    }

    fun removeViews(views: List<ViewGroup>) {
        views.forEach { remove(AdFormat.BANNER, it) }
    }

    /** Drops the banners, as the direct-mediation manager's removeAllViews does. */
    @Synchronized
    fun clearAll() {
        entries.values.removeAll { it.adFormat == AdFormat.BANNER }
    }

    @Synchronized
    fun clear() {
        entries.clear()
    }

    private fun AdSdk?.isCalled(name: String) =
        this != null && (this.name.equals(name, true) || lowerCaseName.equals(name, true))
}
