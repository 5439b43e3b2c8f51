/*
 * On each fetch, checks whether the dh3 state counts as fully visible. Only then does it launch
 * one onMediaViewFullyVisible block per entry of b on a.
 */
package app.ads

import dramerex.bk1
import dramerex.dh3
import dramerex.jl0
import dramerex.tb3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

class  MediaViewVisibilityObserver   constructor  (  scope : CoroutineScope, map:Map< *, *>)  : jl0(scope,map) ,MediaViewStateHandler{
    override  suspend fun fetch(dh: dh3) {
        // Needs flags h and j both set, and g and i each matching d exactly in height and width.
        // For example, d at 300x250 with g at 300x249 fails.
        val isFullyVisible =   dh.h && dh.j   && ((dh. g.height() == dh.d. height()) && (dh. g.width() == dh. d.width())) &&
                ((dh. i.height() == dh. d .height()) && (dh. i . width()== dh.d. width()))

        if (isFullyVisible) {
            this.b.forEach {
                val bk1Var = bk1(
                    "onMediaViewFullyVisible",
                    it. key ,
                    it.value,
                    null
                )
                a.launch(EmptyCoroutineContext, block = tb3(bk1Var, null))
            }
        }
    }
}
