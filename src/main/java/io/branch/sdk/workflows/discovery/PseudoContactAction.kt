/*
 * Pairs an action name and image with the actions that run it.
 */
package io.branch.sdk.workflows.discovery

data class PseudoContactAction(
    val actions: PseudoEntityActions,
    val image: PseudoImage,
    val actionName: String
)
