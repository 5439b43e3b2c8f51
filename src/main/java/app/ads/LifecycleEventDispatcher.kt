/*
 * Sends lifecycle callbacks out to every entry of b. Each of the eight callbacks builds one block
 * per entry, tagged with the callback's name and holding the entry's key and value. It then
 * launches that block on a through tb3, so each entry is handled in its own coroutine. Nothing
 * here keeps or waits for the launched jobs.
 */
package app.ads

import dramerex.e0_2
import dramerex.f0
import dramerex.g0_2
import dramerex.h0_2
import dramerex.i0_2
import dramerex.j0_2
import dramerex.jl0
import dramerex.k0_2
import dramerex.l0_2
import dramerex.tb3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

class LifecycleEventDispatcher  (scope: CoroutineScope,   map:Map<*,*>)   : jl0(scope,map),ActivityLifecycleListener {
    override fun dispatchStop() {
        this. b.forEach {
            val block = k0_2(
                "onStop",
                 it . key ,
               it. value,
                null
            )
            // EmptyCoroutineContext adds nothing to the launch, so each block runs with a's own
            // context. The trailing nulls go to the block constructor and to tb3 alike.
            this.a.launch(EmptyCoroutineContext, block = tb3(block, null))
        }
    }

    override fun dispatchStart() {
        this. b.forEach {
            val block = j0_2(
                "onStart",
                 it . key,
                it. value,
                null
            )
            // An exception inside one entry's block ends that entry's coroutine and is not thrown
            // out of launch here, so later entries are still launched.
            this.a.launch(EmptyCoroutineContext, block = tb3(block, null))
        }
    }

    override fun dispatchUserLeaveHint() {
        this.b.forEach {
               val block = l0_2(
                "onUserLeaveHint",
                it.key  ,
                  it. value,
                null
            )
            this.a.launch(EmptyCoroutineContext, block = tb3(block, null))
        }
    }

    override fun dispatchRestart() {
        this.b.forEach {
            val block = h0_2(
                "onRestart",
               it .key, it. value, null
            )
           this.a.launch(EmptyCoroutineContext, block = tb3(block, null))
        }
    }

    /**
     * The callback returns once every launch call has returned, which can be before any entry's
     * block has finished.
     */
    override fun dispatchCreate() {
        this.b.forEach{
            val block = e0_2("onCreate",
                 it.key,
                it. value, null)
            this.a.launch(EmptyCoroutineContext, block = tb3(block, null))
        }
    }

    override fun onDestroy() {
        this.b.forEach{
            val block = f0(
                "onDestroy",
                it .key, it. value, null
            )
         this.a.launch(EmptyCoroutineContext, block = tb3(block, null))
        }
    }

    override fun onPause() {
            this. b.forEach {
                val block = g0_2("onPause",
                   it . key , it.value, null)
                this.a.launch(EmptyCoroutineContext, block = tb3(block, null))

            }
      }

    override fun onResume() {
        b.forEach{
            val block =i0_2("onResume",
                  it. key, it. value, null)
            a.launch(EmptyCoroutineContext, block = tb3(block, null))
        }
    }
}
