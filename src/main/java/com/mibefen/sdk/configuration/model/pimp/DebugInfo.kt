/*
 * Immutable value record of three Boolean switches, plus blockDomains held as a single String
 * rather than a list.
 */
package com.mibefen.sdk.configuration.model.pimp

data class DebugInfo(
    val blockAll: Boolean,
    val enable: Boolean,
    val blockDomains: String,
    val reportAll: Boolean
)
