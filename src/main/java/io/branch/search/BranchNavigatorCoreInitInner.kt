/*
 * A suspending entry point that passes the context and config straight to BranchProxy.init.
 */
package io.branch.search

import android.content.Context
import io.branch.search.internal.BranchProxy

suspend fun initInner(
    rootContext: Context,
    config: InitConfig
) {
    BranchProxy.init(
        rootContext,
        config
    )
}
