/*
 * Wraps proxy initialization in a suspend block; nothing runs until a caller invokes it inside a
 * CoroutineScope.
 */
package io.branch.search

import android.content.Context
import io.branch.search.internal.multiprocess.BranchSearchProxy
import kotlinx.coroutines.CoroutineScope

internal fun initInner(
    rootContext: Context,
    config: InitParams
): suspend CoroutineScope.() -> Unit = {
    BranchSearchProxy.init(rootContext, config)
}
