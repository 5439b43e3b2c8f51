/*
 * Forwards each ad-load outcome to every entry of b. Each override loops over the entries, builds
 * one event object per key and value from the callback name, the entry and the call's arguments,
 * and starts it with launch on the CoroutineScope a. Those coroutines are not awaited, so the
 * suspend function can return before any of them has run.
 */
package app.ads

import dramerex.h1_2
import dramerex.hw2
import dramerex.jl0
import dramerex.st0
import dramerex.t61
import dramerex.tb3
import dramerex.u61

import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.coroutines.EmptyCoroutineContext

/**
 * Listener de carga de anuncios.
 */
class AdLoadListener(scope: CoroutineScope, map: Map<String, Any>) : jl0(scope, map), AdLoadCallbacks {
    override suspend fun onAdFailedToLoad(loadAdError: st0, responseInfo: ResponseInfo?) {
        for ((key, value) in b) {
            val event = t61("onAdFailedToLoad", key, value, null, loadAdError, responseInfo)
            // The block from tb3 is cast to a suspend lambda type so launch accepts it. A failing
            // cast throws here, and entries later in the loop are not launched.
            a.launch(EmptyCoroutineContext, block = tb3(event, null) as suspend CoroutineScope.() -> Unit)
        }
    }
    
    override suspend fun onAdLoaded(adResponse: hw2, adRequest: h1_2, responseInfo: ResponseInfo) {
        for ((key, value) in b) {
            val event = u61("onAdLoaded", key, value, null, adResponse, adRequest, responseInfo)
            a.launch(EmptyCoroutineContext, block = tb3(event, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
