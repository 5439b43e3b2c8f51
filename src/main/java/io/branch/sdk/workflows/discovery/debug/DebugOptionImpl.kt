/*
 * Describes one debug option by key, optional description, type, optional transformation and
 * default value; DebugOptionManager matches commands against the key and applies the type or
 * transformation.
 */
package io.branch.sdk.workflows.discovery.debug

import debugoption.DebugOption
import io.branch.workfloworchestration.core.FuncValue
import debugoption.DebugOptionType

data class DebugOptionImpl(
    val key: String,
    val description: String?,
    val type: DebugOptionType,
    override val transformation: FuncValue?,
    override val defaultValue: Any?
) : DebugOption {
    override fun toString(): String =
        "DebugOptionImpl(key=$key, description=$description, type=$type, " +
            "transformation=$transformation, default=$defaultValue)"
}
