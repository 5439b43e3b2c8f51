package io.branch.search.internal.ui

internal sealed class ContainerResolver {
    abstract val containerType: String?

    data class AppContainerResolver(
        val header: String?,
        val entities: AppEntityResolver,
        val maxApps: Int?,
        override val containerType: String?
    ) : ContainerResolver()

    /**
     * Both link resolvers implement EntityResolverSource, so callers can read linkResolver and
     * appResolver without knowing which one they hold.
     */
    data class LinkContainerResolver(
        val header: TextSource?,
        val primaryImage: ImageResolver?,
        override val linkResolver: LinkEntityResolver,
        override val appResolver: AppEntityResolver?,
        override val containerType: String?
    ) : ContainerResolver(), EntityResolverSource

    /**
     * The header is limited to Dictionary here, while LinkContainerResolver accepts any
     * TextSource.
     */
    data class FlatLinkContainerResolver(
        val header: TextSource.Dictionary?,
        override val linkResolver: LinkEntityResolver,
        override val appResolver: AppEntityResolver?,
        override val containerType: String?
    ) : ContainerResolver(), EntityResolverSource
}
