/*
 * Holds the Android context, app-context wrapper, shortcut handler and deep-view displayer that an
 * SdkContext exposes.
 */
package io.branch.search.internal

import android.content.Context
import io.branch.search.internal.multiprocess.BranchSearchProxy
import io.branch.search.internal.util.BranchAppContext

internal class ContextHolder(
    override val context: Context,
    override val contextDelegate: BranchAppContext,
    override val shortcutHandler: ShortcutHandler,
    override val deepViewHandler: FragmentDisplayer
) : SdkContext {
    /**
     * A null context falls back to the proxy's; the other three always come from
     * BranchSearchProxy, with initConfig settings and cache filling the handler slots.
     */
    constructor(context: Context?) : this(
        context ?: BranchSearchProxy.context,
        BranchSearchProxy.contextDelegate,
        BranchSearchProxy.initConfig.settings,
        BranchSearchProxy.initConfig.cache
    )
}
