/*
 * Holds the setup and teardown row lists as a CacheRequest, with data-class equality and a custom
 * printed name.
 */
package io.branch.sdk.workflows.discovery.action

import app.metrics2.CacheRequest

data class SetupTeardownDataWrapper(
    val setup: List<SetupTeardownRowWrapper>,
    val teardown: List<SetupTeardownRowWrapper>
) : CacheRequest {
    override fun toString(): String =
        "SetupTeardownDataWrapperImpl(setup=$setup, teardown=$teardown)"
}
