package io.branch.search.internal

import android.content.Context
import io.branch.search.internal.util.BranchAppContext

/**
 * Gives access to the context and the shared components of the SDK.
 */
internal interface SdkContext {
    val context: Context
    val contextDelegate: BranchAppContext
    val shortcutHandler: ShortcutHandler
    val deepViewHandler: FragmentDisplayer
}
