/*
 * Immutable value record that names a feature and holds two separate Boolean flags, all required.
 */
package com.mibefen.sdk.configuration.model.pimp

data class FeatureFlag(
    val name: String,
    val publisherFlag: Boolean,
    val featureFlag: Boolean
)
