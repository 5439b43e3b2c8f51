/*
 * Turns an array of Shortcut records into UI entities and wraps them in one container for display.
 * mapResults hands each shortcut to an EntityFactory, together with the VirtualRequest and the
 * SearchContext's app context. It drops shortcuts for which the factory returns null or throws,
 * and it logs each throw. The remaining entities go into a single ContainerImpl. AppEntityFactory
 * builds only app entities tagged "app_search", while SuggestionEntityFactory builds app, contact
 * and link entities tagged as suggestions. Both factories register analytics extras on the
 * VirtualRequest for each entity they return.
 */
package io.branch.search.internal.sesame

import android.net.Uri
import android.os.UserHandle
import app.logging2.ShortcutInfo2
import app.logging2.ShortcutTypes
import app.logging2.Shortcut
import app.logging2.StandardIntent
import io.branch.search.internal.Analytics
import io.branch.search.internal.BranchLocalAppResult
import io.branch.search.internal.LinkingParser
import io.branch.search.internal.SearchResultKind
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.search.internal.cache.UserCache
import io.branch.search.internal.context.SearchContext
import io.branch.search.internal.image.LetterTileRequestHandler
import io.branch.search.internal.ui.ContainerImpl
import io.branch.search.internal.ui.Entity2
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.workflow.action.SsmlManager
import io.branch.search.ui.AppIconFactory
import io.branch.search.ui.BranchEntity
import io.branch.search.ui.ContactAction
import io.branch.search.ui.Image
import io.branch.search.ui.ShortcutImageFactory
import io.branch.search.ui.ShortcutEntityFactory
import io.branch.search.ui.UrlFactory

/**
 * Class responsible for mapping a [Shortcut] to the appropriate [BranchEntity].
 */
internal class SesameResultMapper
internal constructor(
    private val searchContext: SearchContext,
    private val entityFactory: EntityFactory
) {

    // Returns either an empty list or a one-element list holding the container.
    fun mapResults(
        results: Array<Shortcut>,
        containerType: String,
        virtualRequest: VirtualRequest
    ): List<Any> {
        val entities = results.mapNotNull { shortcut ->
            try {
                // A failure for one shortcut is caught here, so it does not stop the others. This
                // includes the `!!` on a missing user handle inside the factories. The error is
                // logged under this tag and the shortcut is skipped.
                entityFactory.createEntity(shortcut, virtualRequest, searchContext.contextDelegate)
            } catch (e: Exception) {
                searchContext.analytics.logError(
                    "SesameModernBranchMapper.map", e.message, e
                )
                null
            }
        }
        // When no entities are produced, no empty container is returned.
        if (entities.isEmpty()) return emptyList()
        val container = ContainerImpl(
            null,
            null,
            content = entities,
            containerType = containerType
        )
        return listOf(container)
    }

    /**
     * Factory interface responsible for the creation of specific [BranchEntity] implementations.
     */
    interface EntityFactory {

        /**
         * Returns null for shortcut types the factory does not handle, and mapResults drops those.
         */
        fun createEntity(
            shortcut: Shortcut,
            virtualRequest: VirtualRequest,
            contextDelegate: BranchAppContext
        ): BranchEntity?
    }

    // Handles only "app_component" shortcuts, and every other type yields null.
    object AppEntityFactory : EntityFactory {
        override fun createEntity(
            shortcut: Shortcut,
            virtualRequest: VirtualRequest,
            contextDelegate: BranchAppContext
        ): BranchEntity? {
            val userCache = UserCache.from(contextDelegate.context)
            val action = shortcut.openAction
            // The user handle is looked up by the open action's user serial. If the cache has
            // none, `!!` throws, and mapResults logs the error and skips this shortcut.
            val userHandle = userCache.getUserHandle(action.userSerial)!!

            val type = shortcut.type
            when (type) {
                "app_component" -> {
                    // Unlike the suggestion factory, this passes the request's own source, the
                    // open action as JSON, LOCAL_SEARCH_LINK and "app_search".
                    val result = BranchLocalAppResult(
                        virtualRequest.requestSource,
                        virtualRequest.requestId,
                        virtualRequest.nextValue(),
                        shortcut.packageName,
                        userHandle,
                        shortcut.primaryLabel_html,
                        null,
                        null,
                        SsmlManager.toJson(action),
                        null,
                        listOf<Any>(),
                        SearchResultKind.LOCAL_SEARCH_LINK,
                        shortcut.packageName,
                        "app_search",
                        SsmlManager.getShortcutCategory(type)
                    )
                    virtualRequest.setResultExtras(result, null)
                    val appResult = Entity2.AppEntity2(result)
                    // The name is fully qualified because this object is also named
                    // AppEntityFactory, so an unqualified call would resolve to this object. When
                    // no component resolves, the image falls back to Image.Stub(null). The
                    // component name uses the same lookup as resolveAppIcon.
                    return io.branch.search.ui.AppEntityFactory.createAppEntity(
                        entityActions = appResult,
                        title = shortcut.primaryLabel_html,
                        primaryImage = shortcut.resolveAppIcon(contextDelegate, userHandle) ?: Image.Stub(null),
                        packageName = shortcut.packageName,
                        componentName = action.component ?: contextDelegate
                            .getLauncherComponent(shortcut.packageName, userHandle),
                        handle = userHandle,
                        null
                    )
                }
            }
            return null
        }
        /**
         * Uses the open action's explicit component, or else the launcher component for the
         * package and user. It returns null when neither exists, and callers replace that null
         * with a stub image.
         */
        fun Shortcut.resolveAppIcon(
            contextDelegate: BranchAppContext,
            userHandle: UserHandle
        ): Image.AppIcon? {
            // Resolve app icon.
            val componentName = openAction.component ?: contextDelegate
                .getLauncherComponent(packageName, userHandle)
            return componentName?.let { cn ->
                AppIconFactory.createAppIcon(
                    componentName = cn,
                    handle = userHandle
                )
            }
        }
    }

    // Tries types in a fixed order: "app_component", then contact types, then link types. The
    // first match returns, so a type found in both the contact and link sets is built as a
    // contact. Any other type yields null.
    object SuggestionEntityFactory : EntityFactory {

        override fun createEntity(
            shortcut: Shortcut,
            virtualRequest: VirtualRequest,
            contextDelegate: BranchAppContext
        ): BranchEntity? {
            val userCache = UserCache.from(contextDelegate.context)
            val action = shortcut.openAction
            val userHandle = userCache.getUserHandle(action.userSerial)!!

            val type = shortcut.type
            when (type) {
                "app_component" -> {
                    // Builds the same app result as the search factory, but with source "app", no
                    // action JSON, SUGGESTED_APPS and "suggested_apps".
                    val result = BranchLocalAppResult(
                        "app",
                        virtualRequest.requestId,
                        virtualRequest.nextValue(),
                        shortcut.packageName,
                        userHandle,
                        shortcut.primaryLabel_html,
                        null,
                        null,
                        null,
                        null,
                        listOf<Any>(),
                        SearchResultKind.SUGGESTED_APPS,
                        shortcut.packageName,
                        "suggested_apps",
                        SsmlManager.getShortcutCategory(type)
                    )
                    virtualRequest.setResultExtras(result, null)
                    val appResult = Entity2.AppEntity2(result)
                    return io.branch.search.ui.AppEntityFactory.createAppEntity(
                        entityActions = appResult,
                        title = shortcut.primaryLabel_html,
                        primaryImage = shortcut.resolveAppIcon(contextDelegate, userHandle) ?: Image.Stub(null),
                        packageName = shortcut.packageName,
                        componentName = action.component ?: contextDelegate
                            .getLauncherComponent(shortcut.packageName, userHandle),
                        handle = userHandle,
                        null
                    )
                }
            }
            if (type in ShortcutTypes.contactTypes) {
                val rawIconUri = action.iconUri ?: LetterTileRequestHandler.buildUri(
                    shortcut.primaryLabel_plain,
                    Uri.parse(shortcut.id).lastPathSegment
                )
                // The id is the String hashCode of the action's shortcut id, so two actions with
                // the same shortcut id share the same id.
                val uniqueId = action.shortcutId.hashCode()
                val linking = LinkingParser.parse(SsmlManager.toJson(action))
                // The primary action uses the shortcut's own package and id as packageName and
                // entityId, while targetPackageName is the open action's package.
                val primaryAction = Entity2.RuleEntity(
                    id = uniqueId,
                    rules = null,
                    linkingRules = linking,
                    matchedRules = null,
                    packageName = shortcut.packageName,
                    targetPackageName = action.packageName,
                    userHandle = userHandle,
                    userHandleId = action.userSerial,
                    sessionId = Analytics.getSessionId(),
                    requestId = virtualRequest.requestId,
                    resultId = virtualRequest.nextValue(),
                    entityId = shortcut.id,
                    apiName = "zero_state",
                    containerType = "suggested_links",
                    contentType = SsmlManager.getShortcutCategory(type),
                    null,
                    null
                )

                // Inside this lambda, action is the additional action. The outer open action is
                // reached only through shortcut.openAction, as in userHandleId below.
                val additionalActions = shortcut.additionalActions.map { action ->
                    val secondaryActionIconUri =
                        action.iconUri
                            ?: LetterTileRequestHandler.buildUri(
                                shortcut.primaryLabel_plain,
                                Uri.parse(shortcut.id).lastPathSegment
                            )
                    // Each additional action gets its own rule entity. Its packageName,
                    // targetPackageName and entityId all come from the additional action, while
                    // the user handle and serial come from the open action. Its icon falls back to
                    // the same letter tile as the primary action.
                    ContactAction(
                        actions = Entity2.RuleEntity(
                            id = action.shortcutId.hashCode(),
                            rules = null,
                            linkingRules = LinkingParser.parse(SsmlManager.toJson(action)),
                            matchedRules = null,
                            packageName = action.packageName,
                            targetPackageName = action.packageName,
                            userHandle = userHandle,
                            userHandleId = shortcut.openAction.userSerial,
                            sessionId = Analytics.getSessionId(),
                            requestId = virtualRequest.requestId,
                            resultId = virtualRequest.nextValue(),
                            entityId = action.shortcutId,
                            apiName = "zero_state",
                            containerType = "suggested_links",
                            contentType = SsmlManager.getShortcutCategory(type),
                            null,
                            null
                        ),
                        image = UrlFactory.createUrl(
                            url = secondaryActionIconUri.toString(),
                            resultType = SearchResultKind.LOCAL_ZERO_STATE_LINK, favicon = null
                        ),
                        label = action.label
                    )
                }

                return BranchEntity.Contact(
                    entity = primaryAction,
                    title = shortcut.primaryLabel_html,
                    image = UrlFactory.createUrl(
                        url = rawIconUri.toString(),
                        resultType = SearchResultKind.LOCAL_ZERO_STATE_LINK, favicon = null
                    ),
                    actions = ArrayList(additionalActions)
                ).also {
                    // Only the primary action's analytics source is registered, because additional
                    // actions are never passed to setResultExtras. This runs inside `also`, so the
                    // contact is returned unchanged.
                    virtualRequest.setResultExtras(
                        primaryAction.createAnalyticsSource(
                            contextDelegate,
                            virtualRequest
                        ), null
                    )
                }
            }
            // This is reached only when the type is not a contact type.
            if (type in ShortcutTypes.linkTypes) {
                val uniqueId = action.shortcutId.hashCode()
                val linking = LinkingParser.parse(SsmlManager.toJson(action))
                // Built like the contact's primary action, with the same id sources and tags.
                val linkResult = Entity2.RuleEntity(
                    id = uniqueId,
                    rules = null,
                    linkingRules = linking,
                    matchedRules = null,
                    packageName = shortcut.packageName,
                    targetPackageName = action.packageName,
                    userHandle = userHandle,
                    userHandleId = action.userSerial,
                    sessionId = Analytics.getSessionId(),
                    requestId = virtualRequest.requestId,
                    resultId = virtualRequest.nextValue(),
                    entityId = shortcut.id,
                    apiName = "zero_state",
                    containerType = "suggested_links",
                    contentType = SsmlManager.getShortcutCategory(type),
                    null,
                    null
                )
                // The when is used as a value, so its two branches must cover every openParams
                // type. A ShortcutInfo2 gets the shortcut's own image, with the app icon (or a
                // stub) as the second image. A StandardIntent gets the app icon (or a stub) and no
                // second image.
                val (mainIcon, badge) = when (val openParams = shortcut.openAction.openParams) {
                    is ShortcutInfo2 -> ShortcutImageFactory.createShortcutImage(
                        shortcut.packageName,
                        userHandle,
                        openParams.shortcutId
                    ) to (shortcut.resolveAppIcon(contextDelegate, userHandle) ?: Image.Stub(null))
                    is StandardIntent -> (
                            shortcut.resolveAppIcon(contextDelegate, userHandle)
                                ?: Image.Stub(null)
                            ) to null
                }

                // The second image of the pair is passed as errorImage.
                return ShortcutEntityFactory.createShortcutEntity(
                    entityActions = linkResult,
                    title = shortcut.primaryLabel_html,
                    null,
                    primaryImage = mainIcon,
                    errorImage = badge,
                    null
                ).also {
                    // Registers this link's analytics source after the entity is built.
                    virtualRequest.setResultExtras(linkResult.createAnalyticsSource(contextDelegate, virtualRequest), null)
                }
            }
            // Types that match none of the three cases produce null.
            return null
        }

        /**
         * A private copy of AppEntityFactory's lookup: the explicit component first, then the
         * launcher component, and null when neither resolves.
         */
        private fun Shortcut.resolveAppIcon(
            contextDelegate: BranchAppContext,
            userHandle: UserHandle
        ): Image.AppIcon? {
            val componentName = openAction.component
                ?: contextDelegate
                    .getLauncherComponent(packageName, userHandle)
            return componentName?.let { cn ->
                AppIconFactory.createAppIcon(
                    componentName = cn,
                    handle = userHandle
                )
            }
        }
    }

    companion object
}
