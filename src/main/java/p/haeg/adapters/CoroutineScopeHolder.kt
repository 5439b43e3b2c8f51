/*
 * Hands out IO scopes on a SupervisorJob with the exceptionHandler, so one failed child doesn't
 * cancel its siblings. scope and IOscope build a new scope on every read, while lazyScope builds
 * one on first use and keeps it.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

object CoroutineScopeHolder {

    private fun createScope(): CoroutineScope {
        val job = SupervisorJob()
        return CoroutineScope(
            Dispatchers.IO + job + exceptionHandler
        )
    }

    fun cancelScope(scope: CoroutineScope?) {
        if (scope?.isActive == true) {
            scope.cancel()
        }
    }

    val scope: CoroutineScope
        get() = createScope()

    val IOscope: CoroutineScope
        get() = createScope()

    val lazyScope: CoroutineScope by lazy { createScope() }

}
