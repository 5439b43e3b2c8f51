/*
 * Turns a layout's container resolvers and a list of search results into the containers shown for
 * one request. resolve builds one SkeletonVisitor per call, and resolveContainers asks each
 * ContainerResolver in order to build its sections through buildSection. buildSection wraps plain
 * apps with wrapApp and builds ads and links with buildLinkEntity. The visitor is shared by every
 * section, so its processedAd flag, once set by an ad in an app container, makes adjustExistingAd
 * drop ads from later ones. An exception anywhere is caught in resolveContainers and yields an
 * empty list.
 */
package io.branch.search.internal.ui

import dictionary.Dictionary
import io.branch.search.internal.AnalyticsJsonSource
import io.branch.search.internal.ParcelableResult
import io.branch.search.internal.SearchEntity
import io.branch.search.internal.SearchResultEntity
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.search.internal.context.SearchContext
import io.branch.search.ui.BranchContainer
import io.branch.search.ui.AppEntityFactory
import io.branch.search.ui.AppStoreEntityFactory
import io.branch.search.ui.BranchEntity
import io.branch.search.ui.ShortcutEntityFactory
import io.branch.search.ui.Image
import java.util.Locale

private const val ERROR_UI_RESOLVE_ENTITIES = "UISkeletonResolver.resolve"

/**
 * Extracts the [BranchContainer] skeleton that can be customized.
 */
internal fun SearchLayout2.resolve(
    searchContext: SearchContext,
    apps: List<SearchResultEntity>,
    virtualRequest: VirtualRequest,
    api: SearchResultType,
    skipRanking: Boolean = false
): List<BranchContainer<*>> {
    // processedAd starts false, so the first app container may still place an ad.
    val info = SkeletonVisitor(
        searchContext,
        virtualRequest,
        adLogic,
        SkeletonVisitor::adjustExistingAd,
        api,
    )
    return resolveContainers(apps, info, skipRanking)
}

internal fun SearchLayout2.resolveContainers(
    apps: List<SearchResultEntity>,
    visitor: SkeletonVisitor,
    skipRanking: Boolean
): List<BranchContainer<*>> {
    try {
        // Default is the only subtype, so a new subtype must get a branch here or this exhaustive
        // when won't compile.
        val containers = when (this) {
            is SearchLayout2.Default -> this.containers
        }

        // Step 1. Build all sections.
        val containersResolved = ArrayList<BranchContainer<*>>()
        // All resolvers share one visitor, so order matters: an ad built earlier hides ads from
        // later app containers.
        containers.forEach { containerResolver ->
            containersResolved += containerResolver.buildSection(apps, visitor)
        }

        // Step 2. Remove empty sections.
        val finalContainers = containersResolved.filter { it.content.isNotEmpty() }

        // Step 3. Rank everything
        if (!skipRanking) {
            // assignRank is called for each AnalyticsJsonSource entity in container order, then
            // content order; null and other entities are skipped.
            finalContainers.forEach { container ->
                container.content.forEach { branchEntity ->
                    (branchEntity?.entity as? AnalyticsJsonSource)?.let(visitor.virtualRequest::assignRank)
                }
            }
        }

        return finalContainers
    } catch (exception: Exception) {
        // Any failure, including buildLinkEntity's unknown-type exception, discards every section
        // rather than returning partial results.
        visitor.searchContext.analytics.logError(ERROR_UI_RESOLVE_ENTITIES, exception, mapOf(
            "request_id" to visitor.virtualRequest.requestId
        ))
        return emptyList()
    }
}

/**
 * Wraps a non-ad result as one app entity or returns an empty list, recording a removal reason
 * except for ads and the "app"-link case.
 */
internal fun AppEntityResolver.wrapApp(
    info: SkeletonVisitor,
    app: SearchResultEntity
): List<BranchEntity> {
    if (app.hasAdState()) {
        return emptyList()
    }
    val appContext = info.searchContext.contextDelegate
    if (appContext.canLaunchPackage(app.getPackageName2(), app.getUserHandle())) {
        // If the first link is titled "app", don't build a separate app entity.
        val firstLink = (app as? ParcelableResult)?.links?.getOrNull(0)
        // The name is compared in lowercase with the root locale, so "App" or "APP" also match.
        if (firstLink?.getName()?.lowercase(Locale.ROOT) == "app") {
            return emptyList()
        }
        // Otherwise, wrap the app itself.
        return primaryImage.resolveImage(appContext, app, null)?.let {
            // A null image records a removal; otherwise the image is passed as buildAppEntity's
            // primaryImage parameter, which shadows the resolver's own property there.
            listOf(buildAppEntity(info, app, it, info.searchContext.dictionary))
        } ?: run {
            info.virtualRequest.addRemoval(app, "Unnecessary app wrapper")
            emptyList()
        }
    } else {
        info.virtualRequest.addRemoval(app, "Unable to launch app")
        return emptyList()
    }
}

/**
 * The title is resolved with no link, and the component name comes from the launcher lookup for
 * the result's package and user handle.
 */
internal fun AppEntityResolver.buildAppEntity(
    info: SkeletonVisitor,
    app: SearchResultEntity,
    primaryImage: Image,
    dictionary: Dictionary
): BranchEntity.App {
    return AppEntityFactory.createAppEntity(
        entityActions = Entity2.AppEntity2(app),
        title = this.name.resolveTitle(app, null, dictionary),
        primaryImage = primaryImage,
        packageName = app.getPackageName2(),
        componentName = info.searchContext.contextDelegate.getLauncherComponent(
            app.getPackageName2(), app.getUserHandle()
        ),
        handle = app.getUserHandle(),
        adState = app.getAdState(),
    )
}

/**
 * Returns null when the primary image can't be resolved; the app-container path in buildSection
 * drops these nulls with filterNotNull.
 */
internal fun LinkEntityResolver.buildLinkEntity(
    info: SkeletonVisitor,
    app: SearchResultEntity,
    link: SearchEntity
): BranchEntity? {

    val primaryImage = this.primaryImage.resolveImage(
        info.searchContext.contextDelegate, app, link
    ) ?: return null

    // Title yields a shortcut, AppStore an app-store card with the type's rating figures, and
    // Empty an app entity; Title and AppStore take ad state from the link, Empty from the app. Any
    // other type throws, which empties the whole result.
    when (val type = resolveAppType(app, link)) {
        is EntityType.Title -> return ShortcutEntityFactory.createShortcutEntity(
            entityActions = Entity2.LinkEntity(link),
            title = this.name.resolveTitle(app, link, info.searchContext.dictionary),
            description = this.description?.let {
                it.resolveTitle(app, link, info.searchContext.dictionary)
            },
            primaryImage = primaryImage,
            errorImage = this.secondaryImage?.let {
                it.resolveImage(info.searchContext.contextDelegate, app, link)
            },
            adState = link.getAdState()
        )
        is EntityType.AppStore -> return AppStoreEntityFactory.createAppStoreEntity(
            entityActions = Entity2.LinkEntity(link),
            name = this.name.resolveTitle(app, link, info.searchContext.dictionary),
            subtitle = this.description?.let {
                it.resolveTitle(app, link, info.searchContext.dictionary)
            },
            image = primaryImage,
            screenshots = listOf(),
            rating = type.averageRating,
            ratingCount = type.ratingsCount,
            downloadsCount = type.downloadsCount,
            appSizeInMB = type.appSizeInMB,
            lazySubtitle = null,
            adState = link.getAdState()
        )
        is EntityType.Empty -> return AppEntityFactory.createAppEntity(
            entityActions = Entity2.AppEntity2(app),
            title = this.name.resolveTitle(app, link, info.searchContext.dictionary),
            primaryImage = primaryImage,
            packageName = app.getPackageName2(),
            componentName = info.searchContext.contextDelegate.getLauncherComponent(
                app.getPackageName2(), app.getUserHandle()
            ),
            handle = app.getUserHandle(),
            adState = app.getAdState()
        )
        else -> throw Exception("Unknown content type while parsing resolving link entities $type")
    }
}

/**
 * Acts as prepareAds for app containers: it drops ads once processedAd is set, then for an
 * IndexedSource it may move a leading ad.
 */
internal fun SkeletonVisitor.adjustExistingAd(
    appsRaw: List<SearchResultEntity>
): List<SearchResultEntity> {
    // Once an ad has been processed, drop any further ads.
    val apps = appsRaw.filter {
        !processedAd || !it.hasAdState()
    }
    when (val logic = adLogic) {
        is ImageSource.IndexedSource -> {
            val index = apps.indexOfFirst { it.hasAdState() }
            // If none of these apps are ads, there's nothing to do.
            if (index == -1) {
                return apps
            }

            // Only an ad leading several results is moved, and only when the next result is another package.
            val nextIndex = if (apps.size == 1 || index != 0) null else 1
            // nextIndex is 1 only when the ad is at index 0 and at least two results remain;
            // otherwise nothing moves.
            if (nextIndex == null) {
                return apps
            }
            val prevPkg = apps[index].getPackageName2()
            val nextPkg = apps[nextIndex].getPackageName2()
            if (prevPkg == nextPkg) {
                return apps
            }

            // move the ad.
            return apps.toMutableList().apply {
                val removed = removeAt(index)
                // The target is clamped to the size after removal. Example: [adA, B, C] with index
                // 1 gives [B, adA, C]; with index 5, min(5, 2) = 2 gives [B, C, adA].
                add(minOf(logic.index, size), removed)
            }
        }
        else -> return apps
    }
}

/**
 * Only results whose container type equals this resolver's are used; containers with empty content
 * may be returned, and resolveContainers drops them.
 */
internal fun ContainerResolver.buildSection(
    apps: List<SearchResultEntity>,
    info: SkeletonVisitor,
): List<BranchContainer<*>> {
    val containerApps = apps.filter { it.getContainerType() == containerType }

    when (this) {
        // app containers hold one entity per app.
        is ContainerResolver.AppContainerResolver -> {
            // Truncation happens before ads are adjusted. Example: 5 results with maxApps 3 keep
            // the first 3, maxApps 10 keeps all 5, and null keeps all.
            val rankedContainerApps = maxApps?.let {
                val max = minOf(containerApps.size, it)
                containerApps.slice(0 until max)
            } ?: containerApps
            val header = this.header
            // prepareAds runs with info as its receiver, so it reads the same processedAd flag
            // that this loop sets.
            val entities = info.prepareAds(info, rankedContainerApps).flatMap { app ->
                if (app.hasAdState()) {
                    if (app.links.isNotEmpty()) {
                        // The flag is set before building, so the ad counts as processed even if
                        // buildLinkEntity returns null.
                        info.processedAd = true
                        listOf(info.adLogic.resolver.buildLinkEntity(info, app, app.links[0]))
                    } else {
                        info.virtualRequest.addRemoval(app, "Application was an Ad with no links")
                        emptyList<BranchEntity>()
                    }
                } else {
                    this.entities.wrapApp(info, app)
                }
            }.filterNotNull()
            return listOf(
                ContainerImpl(
                    header,
                    null,
                    entities,
                    this.containerType ?: ""
                )
            )
        }
        // link containers build one container per app.
        is ContainerResolver.LinkContainerResolver -> {
            // Builds one container per result, with its header and image resolved against that
            // result; these results bypass prepareAds and leave processedAd alone.
            return containerApps.map { app ->
                val header = this.header?.let { it.resolveTitle(app, null, info.searchContext.dictionary) }
                val image = this.primaryImage?.let { it.resolveImage(info.searchContext.contextDelegate, app, null) }
                val content = this.resolveEntities(info, app)
                ContainerImpl(
                    header,
                    image,
                    content,
                    this.containerType ?: ""
                )
            }
        }
        // flat link containers put every result in a single container.
        is ContainerResolver.FlatLinkContainerResolver -> {
            // The header is resolved with no app or link because it heads the whole flat
            // container, whose content concatenates every result's entities.
            val header = this.header?.let { it.resolveTitle(null, null, info.searchContext.dictionary) }
            val content = containerApps.flatMap {
                this.resolveEntities(info, it)
            }
            return listOf(
                ContainerImpl(
                    header,
                    null,
                    content,
                    this.containerType ?: ""
                )
            )
        }
    }
}
