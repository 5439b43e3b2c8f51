/*
 * Wraps a workflow CancellationToken in the discovery library's CancellationSignalHolder.
 */
package io.branch.search.internal.workflow

import io.branch.sdk.workflows.discovery.CancellationSignalHolder

internal fun toDiscoveryCancellation(cancellationSignal: CancellationToken): CancellationSignalHolder {
    return CancellationSignalHolder(cancellationSignal)
}
