package p.haeg.adapters

import android.webkit.WebView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * A request to find an ad's WebView: the object to search (an ad or its activity, held weakly),
 * the lookup key and depth, the controller the found view is bound to, the callback that gets it
 * (null when none was found) and, for the missing-view report, the adapter class and the function
 * that asked. The search runs on context, the binding on workContext.
 */
class AdEvent(
    val scope: CoroutineScope,
    val adObjectType: AdObjectType,
    ad: Any?,
    val mdIndex: Int,
    val controller: BannerController?,
    val adNetworkClass: Class<*>,
    val functionName: String,
    val callback: ((WebView?) -> Unit)? = null,
) {
    @Suppress("UNCHECKED_CAST")
    val adRef: WeakReference<Any?> = ad as? WeakReference<Any?> ?: WeakReference(ad)
    val context: CoroutineContext = Dispatchers.Default
    val workContext: CoroutineContext = Dispatchers.Main
}
