/*
 * Wraps a CancellationToken in one read-only property so it can be passed to the run methods.
 */
package io.branch.sdk.workflows.discovery

import io.branch.search.internal.workflow.CancellationToken

internal class CancellationSignalHolder(val cancellationSignal: CancellationToken)
