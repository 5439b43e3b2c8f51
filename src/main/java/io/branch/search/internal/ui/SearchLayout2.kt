/*
 * Describes a layout as its container resolvers, resolved in order, plus its ad logic.
 */
package io.branch.search.internal.ui

internal sealed class SearchLayout2 {

    abstract val adLogic: ImageSource

    internal data class Default(
        val containers: List<ContainerResolver>,
        override val adLogic: ImageSource
    ): SearchLayout2()
}
