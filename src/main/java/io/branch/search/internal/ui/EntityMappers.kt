/*
 * Maps discovery-workflow pseudo items into the UI's BranchContainer, BranchEntity and Image
 * types. A container maps its header, optional primary image and each content item, and each item
 * picks a factory by its concrete type. Most items turn their PseudoEntityActions into an
 * Entity2.RuleEntity carrying tracking URLs, parsed linking rules and a resolved user handle.
 * Images convert recursively, including Url fallbacks. User handles come from
 * contextDelegate.cache, so a handle id missing from the cache throws through the not-null
 * assertions, while an unknown result-type string only logs and becomes LOCAL_SEARCH_LINK.
 */
package io.branch.search.internal.ui

import android.content.ComponentName
import android.net.Uri
import android.text.Spanned
import androidx.core.text.HtmlCompat
import io.branch.sdk.workflows.discovery.AbstractDiscoveryItem
import io.branch.sdk.workflows.discovery.AppItem
import io.branch.sdk.workflows.discovery.AppStoreItem
import io.branch.sdk.workflows.discovery.AutoSuggestionItem
import io.branch.sdk.workflows.discovery.ContactItem
import io.branch.sdk.workflows.discovery.HeroAdItem
import io.branch.sdk.workflows.discovery.InstallStatus
import io.branch.sdk.workflows.discovery.PseudoContainer
import io.branch.sdk.workflows.discovery.PseudoEntityActions
import io.branch.sdk.workflows.discovery.PseudoImage
import io.branch.sdk.workflows.discovery.RelatedAppItem
import io.branch.sdk.workflows.discovery.SearchMore
import io.branch.sdk.workflows.discovery.Shortcut
import io.branch.sdk.workflows.discovery.StatusBase
import io.branch.search.R
import io.branch.search.internal.LinkingParser
import io.branch.search.internal.SearchResultKind
import io.branch.search.internal.image.ResourceIdResolver
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.ui.AppIconFactory
import io.branch.search.ui.BranchContainer
import io.branch.search.ui.AppEntityFactory
import io.branch.search.ui.AppStoreEntityFactory
import io.branch.search.ui.BranchEntity
import io.branch.search.ui.ShortcutEntityFactory
import io.branch.search.ui.ContactAction
import io.branch.search.ui.EntityAdState
import io.branch.search.ui.Image
import io.branch.search.ui.ShortcutImageFactory
import org.json.JSONArray

/**
 * Convert any [PseudoContainer] to [BranchContainer]
 */
internal fun PseudoContainer.toContainer(contextDelegate: BranchAppContext): BranchContainer<*> {
    // Content items are converted in their original order, and a null primaryImage leaves the
    // container image null.
    return ContainerImpl(
        _header = header,
        image = primaryImage?.toImage(contextDelegate),
        content = content.map { it.toEntity(contextDelegate) },
        containerType = containerType
    )
}

/**
 * Convert the item to a [BranchEntity]. This works for all [AbstractDiscoveryItem] types.
 *
 * @param contextDelegate the branch context
 * @return the branch entity
 */
internal fun AbstractDiscoveryItem.toEntity(contextDelegate: BranchAppContext): BranchEntity {
    return when (this) {
        is AppItem -> {
            // The handle for this id must already be cached; otherwise `!!` throws a
            // NullPointerException and the whole conversion fails.
            val userHandle = contextDelegate.cache.getUserHandle(container.userHandle)!!
            // Converted before the component is chosen, because a NotInstalled state decides
            // whether a launcher lookup happens at all.
            val adState = adState?.toAdState()
            // An explicit activity class always wins. Without one, only an app marked NotInstalled
            // skips the lookup; installed apps and apps with no known state ask the context for
            // the launcher component, which may still come back null.
            val component = if (activityClassName != null) {
                ComponentName(container.packageName, activityClassName!!)
            } else if (adState == EntityAdState.NotInstalled) {
                null // no context usage
            } else {
                // find the launcher component
                contextDelegate.getLauncherComponent(container.packageName, userHandle)
            }
            AppEntityFactory.createAppEntity(
                entityActions = container.toEntityActions(contextDelegate),
                title = title,
                primaryImage = primaryImage.toImage(contextDelegate),
                packageName = container.packageName,
                componentName = component,
                handle = userHandle,
                adState = adState
            )
        }
        is AppStoreItem -> {
            // Screenshots map one-to-one to images in their given order, and lazySubtitle is
            // always null for items built here.
            AppStoreEntityFactory.createAppStoreEntity(
                entityActions = container.toEntityActions(contextDelegate),
                name = name,
                subtitle = description,
                image = primaryImage.toImage(contextDelegate),
                screenshots = screenshots.map { it.toImage(contextDelegate) },
                rating = averageRating,
                ratingCount = ratingsCount,
                downloadsCount = downloadsCount,
                appSizeInMB = appSizeInMB,
                lazySubtitle = null,
                adState = adState?.toAdState()
            )
        }
        is Shortcut -> {
            // The error image is only set when the item has a secondary image; otherwise it stays
            // null.
            ShortcutEntityFactory.createShortcutEntity(
                entityActions = container.toEntityActions(contextDelegate),
                title = title,
                primaryImage = primaryImage.toImage(contextDelegate),
                errorImage = secondaryImage?.toImage(contextDelegate),
                description = description,
                adState = adState?.toAdState()
            )
        }
        is ContactItem -> {
            // Each additional action becomes a ContactAction with its own rule entity, image and
            // name, and the list is copied into an ArrayList for the Contact entity.
            val actions = container.toEntityActions(contextDelegate)
            val thumbnail = image.toImage(contextDelegate)
            val options = additionalActions.map {
                ContactAction(
                    it.actions.toEntityActions(contextDelegate),
                    it.image.toImage(contextDelegate),
                    it.actionName
                )
            }
            BranchEntity.Contact(actions, name, thumbnail, ArrayList(options))
        }
        is SearchMore -> {
            BranchEntity.SearchMore(
                entity = container.toEntityActions(contextDelegate),
                image = image.toImage(contextDelegate),
                title = name
            )
        }
        is HeroAdItem -> {
            BranchEntity.HeroAd(
                entity = container.toEntityActions(contextDelegate),
                title = title,
                subtitle = description,
                image = icon.toImage(contextDelegate),
                body = callToAction,
                adState = adState?.toAdState()
            )
        }
        is RelatedAppItem -> {
            BranchEntity.RelatedApp(
                entity = container.toEntityActions(contextDelegate),
                title = title,
                subtitle = description,
                image = icon.toImage(contextDelegate),
                adState = adState?.toAdState()
            )
        }
        is AutoSuggestionItem -> {
            // Auto-suggestions use suggestion actions instead of rule actions, so no linking rules
            // are parsed and no user handle is looked up here.
            val text = query
            val entity = container.toAutoSuggestActions(query)
            // Every suggestion gets the same arrow drawable, exposed as an android.resource URI
            // image.
            val image = ResourceImageFactory(contextDelegate)
                .toResourceImage(R.drawable.ic_baseline_north_west_24)
            BranchEntity.AutoSuggestion(entity, text, image)
        }
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Convert an image source.
 *
 * @param contextDelegate the branch context
 * @return the image.
 */
internal fun PseudoImage.toImage(contextDelegate: BranchAppContext): Image {
    return when (this) {
        is PseudoImage.AppIcon -> {
            // As with app items, an uncached handle id throws here.
            val userHandle = contextDelegate.cache.getUserHandle(usedId)!!
            val component = if (activityClassName != null) {
                ComponentName(packageName, activityClassName!!)
            } else {
                // find the launcher component
                contextDelegate.getLauncherComponent(packageName, userHandle)
            }
            // If neither an activity class nor a launcher component is available, the result is
            // Image.Stub(null) instead of an app icon.
            if (component != null) {
                AppIconFactory.createAppIcon(
                    componentName = component,
                    handle = userHandle
                )
            } else {
                Image.Stub(null)
            }
        }
        is PseudoImage.ShortcutIcon -> {
            val userHandle = contextDelegate.cache.getUserHandle(usedId)!!
            ShortcutImageFactory.createShortcutImage(
                packageName = packageName,
                handle = userHandle,
                shortcutId = id
            )
        }
        is PseudoImage.Url -> {
            if (!url.startsWith("http")) {
                val uri = Uri.parse(url).buildUpon()
                extraParams.forEach {
                    uri.appendQueryParameter(it.key, it.value)
                }
                val fullUrl = uri.toString()
                // The fallback is converted with this same function, so nested fallbacks resolve
                // recursively.
                val image = Image.Url(
                    uri = fullUrl,
                    resultType = resultType.toResultType(),
                    fallback = fallback?.toImage(contextDelegate)
                )
                when {
                    // Appending query parameters never changes the URL prefix, so checking fullUrl
                    // gives the same answer as checking the original url.
                    fullUrl.startsWith("bncLetterTileDrawable") -> Image.LetterTile(image)
                    fullUrl.startsWith("android.resource") -> {
                        // `authority!!` throws if the URI has no authority, for example when no
                        // package name follows the scheme.
                        Image.AndroidResource(
                            url = image,
                            authority = Uri.parse(fullUrl).authority!!,
                            resId = ResourceIdResolver.resolveId(contextDelegate.context, Uri.parse(fullUrl))
                        )
                    }
                    else -> image
                }
            } else {
                // Web URLs are resolved with the raw extraParams. A null result is logged and
                // becomes Image.Stub(null) rather than failing the whole entity.
                Image.resolveImageUrl(
                    context = contextDelegate,
                    imageUrl = url,
                    resultType = resultType.toResultType(),
                    extraParams = extraParams
                ) ?: run {
                    BranchLogger.error(LogCategory.InternalDebug, "Failed to create image with PseudoImage: $this")
                    Image.Stub(null)
                }
            }
        }
        // A missing image still renders as the platform search icon, not as an empty image.
        PseudoImage.NoImage -> {
            ResourceImageFactory(contextDelegate).toResourceImage(android.R.drawable.ic_menu_search)
        }
        is PseudoImage.LargeImage -> {
            val url = this.url.url
            val clickParams = this.url.extraParams
            // Unlike the Url case, a failed resolution here throws IllegalStateException instead
            // of falling back to a stub.
            val resultUrl = Image.resolveImageUrl(
                context = contextDelegate,
                imageUrl = url,
                resultType = this.url.resultType.toResultType(),
                extraParams = clickParams
            ) ?: throw IllegalStateException()
            Image.LargeImage(
                aspectRatio = aspectRatio,
                url = resultUrl
            )
        }
    }
}

/**
 * Convert from result type string to result type.
 *
 * @return the result type.
 */
private fun String.toResultType(): SearchResultKind {
    // "local_search" is checked first because valueOf is case-sensitive and only matches exact
    // constant names. Any other unmatched string, such as "remote", is logged and also maps to
    // LOCAL_SEARCH_LINK. Catching Throwable covers the IllegalArgumentException that valueOf
    // throws.
    if (this == "local_search") {
        return SearchResultKind.LOCAL_SEARCH_LINK
    }
    val resultKind = try {
        SearchResultKind.valueOf(this)
    } catch (e: Throwable) {
        BranchLogger.error(LogCategory.InternalDebug, "Unknown alternative resultType: $this")
        SearchResultKind.LOCAL_SEARCH_LINK
    }
    return resultKind
}

/**
 * Convert entity actions into a suggestion entity.
 *
 * @param query the query string
 * @return an action entity instance.
 */
private fun PseudoEntityActions.toAutoSuggestActions(query: String): Entity2.SuggestionEntity {
    // The API name and container type are fixed for every auto-suggestion, and no bundle source id
    // is set.
    return Entity2.SuggestionEntity(
        suggestion = query,
        apiName = "autosuggest",
        requestId = requestId,
        resultId = resultId,
        sessionId = sessionId,
        bundleSourceId = null,
        containerType = "auto_suggestions"
    )
}

/**
 * Convert [PseudoEntityActions] to [Entity2.RuleEntity].
 */
private fun PseudoEntityActions.toEntityActions(contextDelegate: BranchAppContext): Entity2.RuleEntity {
    // linkingRules must be a JSON array string: malformed text makes JSONArray throw
    // JSONException, and a null parse result throws IllegalStateException. targetPackageName falls
    // back to packageName. Both the raw handle id and the cached handle are kept, and the cached
    // handle must exist.
    return Entity2.RuleEntity(
        id = id,
        rules = impressionUrls,
        linkingRules = LinkingParser.parse(JSONArray(linkingRules)) ?: throw IllegalStateException(),
        matchedRules = clickTrackingUrls,
        packageName = packageName,
        targetPackageName = targetPackageName ?: packageName,
        userHandle = contextDelegate.cache.getUserHandle(userHandle)!!,
        userHandleId = userHandle,
        sessionId = sessionId,
        requestId = requestId,
        resultId = resultId,
        entityId = entityId,
        apiName = apiName,
        containerType = containerType,
        contentType = contentType,
        bundleSourceId = bundleSourceId,
        adState = adState
    )
}

/**
 * Convert our [StatusBase] to [EntityAdState] if possible.
 */
private fun StatusBase.toAdState(): EntityAdState? {
    // Only the two InstallStatus values map to a state; any other StatusBase yields null, meaning
    // no ad state is attached.
    return when (this) {
        InstallStatus.INSTALLED -> EntityAdState.Installed
        InstallStatus.NOT_INSTALLED -> EntityAdState.NotInstalled
        else -> null
    }
}

/**
 * Convert string to [Spanned] to be used with the UI.
 */
internal fun String.toSpanned(): Spanned {
    // Compact mode separates block-level HTML elements with single line breaks, and the tags
    // become spans in the returned text.
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
}
