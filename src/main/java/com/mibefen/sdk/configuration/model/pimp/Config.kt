/*
 * Immutable value record pairing a flag and a version string with a Long ts; all three are
 * required.
 */
package com.mibefen.sdk.configuration.model.pimp

data class Config(
    val isExp: Boolean,
    val version: String,
    val ts: Long
)
