package io.branch.search.internal.ui

import io.branch.search.internal.SearchResultEntity
import io.branch.search.ui.BranchEntity

/**
 * A *source* for available entity resolvers.
 *
 * @suppress
 */
internal interface EntityResolverSource {

    /**
     * The app resolver, if any.
     */
    val appResolver: AppEntityResolver?

    /**
     * The resolver for the app's links.
     */
    val linkResolver: LinkEntityResolver

    /**
     * Resolves the entities of the given [app] and of its links.
     */
    fun resolveEntities(info: SkeletonVisitor, app: SearchResultEntity): List<BranchEntity> {
        val listOfAppEntity =
            appResolver?.let { it.wrapApp(info, app) } ?: emptyList()

        val listOfLinkEntities = ArrayList<BranchEntity>()
        app.links.forEach { link ->
            // ads are resolved with the ad logic's link resolver
            var linkEntity: BranchEntity? = if (link.hasAdState()) {
                // The ad flag is set before building, so it stays set even if the ad link yields
                // no entity.
                info.processedAd = true
                info.adLogic.resolver.buildLinkEntity(info, app, link)
            } else {
                linkResolver.buildLinkEntity(info, app, link)
            }

            // Links that resolve to nothing are dropped, so the result may hold fewer entities
            // than app.links.
            if (linkEntity != null) {
                listOfLinkEntities.add(linkEntity)
            }
        }

        // App entities always come first, followed by links in app.links order.
        return listOfAppEntity + listOfLinkEntities
    }
}
