package app.ads

import dramerex.jl0
import dramerex.s2_2
import dramerex.tb3

import android.os.Bundle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.coroutines.EmptyCoroutineContext

/**
 * Listener de metadatos de anuncios.
 */
class AdMetadataListener(scope: CoroutineScope, map: Map<String, Any>) : jl0(scope, map), MetadataCallbacks {
    override suspend fun onAdMetadataChanged(metadata: Bundle) {
        // Cada callback registrado se avisa en su propia corrutina
        for ((key, value) in b) {
            val event = s2_2("onAdMetadataChanged", key, value, null, metadata)
            // launch returns without waiting, so this function can finish before any callback
            // runs; an empty map launches nothing.
            a.launch(EmptyCoroutineContext, block = tb3(event, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
