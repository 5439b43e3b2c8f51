/*
 * Exposes the configuration's request parameters to workflows as a map each time it is invoked.
 */
package io.branch.search.internal.workflow.action

import io.branch.sdk.workflows.discovery.api.action.delegate.ActionDelegate
import io.branch.search.internal.BranchConfiguration
import io.branch.search.internal.util.BranchAppContext

internal class ConfigurationInfoProvider(
    private val contextDelegate: BranchAppContext,
    private val configuration: BranchConfiguration
) : ActionDelegate {
    /**
     * Generics are erased, so only the Map type itself is checked at runtime. Mistyped keys would
     * fail only where the entries are read.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Map<String, Any?> = configuration.buildRequestParams(contextDelegate) as Map<String, Any?>
}
