/*
 * Immutable three-field value record in which every field is required, since none has a default.
 */
package com.mibefen.sdk.configuration.model.pimp

data class Bl(
    val cached: Boolean,
    val at: String,
    val bdTs: Long
)
