/*
 * Groups four nested records; only schema is optional, and Schema() is evaluated anew for each
 * construction that omits it.
 */
package com.mibefen.sdk.configuration.model.pimp

data class Meta(
    val schema: Schema = Schema(),
    val sdk: Sdk,
    val publisher: Publisher,
    val bl: Bl
)
