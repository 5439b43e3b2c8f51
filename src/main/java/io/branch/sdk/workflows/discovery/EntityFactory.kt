/*
 * Turns a flat field map into one typed discovery item, and separately computes match flags, a
 * score and highlighted HTML for a matched text. createEntity sorts the map's keys by prefix into
 * request, impression and entity fields. It sends request fields to the ResultSource, reads the
 * entity fields, builds one shared PseudoEntityActions and picks the item class from entityType.
 * Once the item exists, it merges impression data under the result id and, unless the linking is
 * marked validated, checks the link and drops the item with a recorded reason if the check fails.
 * computeMatch keeps no state and needs no call order.
 */
package io.branch.sdk.workflows.discovery

import app.metrics2.ResultSource
import io.branch.sdk.workflows.discovery.api.action.delegate.ActionContextDelegate
import org.json.JSONException
import app.common3.CommonUtils

/**
 * An instance is one token boundary rule of TokenMatcher, named by its value.
 */
class EntityFactory(@JvmField val value: Int) {

    companion object {

        /**
         * positions are indexes of matched characters in text and are expected in ascending order
         * within its bounds, because the highlighting step slices text between them and an
         * out-of-order or out-of-range index makes StringBuilder.append throw.
         */
        fun computeMatch(
            config: SearchHelper,
            isMatch: Boolean,
            text: String,
            indexes: IntArray,
            positions: IntArray
        ): Map<String, Any?> {
            // True only when the positions form one consecutive run, e.g. [2,3,4] gives true while
            // [2,4] stops at 4 and gives false; a single position counts as a run, and no match or
            // no positions gives false.
            val isSubstrMatch =
                if (!isMatch || positions.isEmpty())
                    false
                else if (positions.size == 1)
                    true
                else {
                    var previous = positions[0]
                    var rc = true
                    for (i in 1..(positions.size - 1))
                        if (positions[i] == previous + 1)
                            previous = positions[i]
                        else {
                            rc = false
                            break
                        }
                    rc
                }
            // The config is passed the last entry of indexes, or -1 when indexes is empty; with no
            // match the score is null.
            val matchScore = if (isMatch)
                config.ssml_scoreMatch(
                    text,
                    positions,
                    indexes.lastOrNull() ?: -1
                ) else null
            // Each matched character is wrapped in its own bold tag, then adjacent tags are
            // merged, e.g. "hello" with [1,2] builds "h<b>e</b><b>l</b>lo" and becomes
            // "h<b>el</b>lo"; the fold's start tracks the index just after the last wrapped
            // character.
            val matchedHtml = if (!isMatch) null else
                (positions.foldIndexed(Pair(0, StringBuilder())) { i, (start, sb), pos ->
                    Pair(
                        pos + 1, sb.append(text, start, pos).append("<b>")
                            .append(text, pos, pos + 1).append("</b>")
                    )
                }.let { (start, sb) -> sb.append(text, start, text.length).toString() })
                    .replace("</b><b>", "")
            // With no match, both matchScore and matchedHtml are null, and isSubstrMatch is false.
            return mapOf(
                "isMatch" to isMatch,
                "isSubstrMatch" to isSubstrMatch,
                "matchScore" to matchScore,
                "matchedHtml" to matchedHtml
            )
        }

        /**
         * Returns null for a map that holds only request data, for a missing or unconvertible
         * linking, for an unknown entityType and for a failed link check; a missing required field
         * or the "group" type throws instead.
         */
        @Throws(JSONException::class)
        fun createEntity(
            actionContext: ActionContextDelegate, dataMap: DataMap,
            virtualRequest: ResultSource, containerType: String
        ): AbstractDiscoveryItem? {
            // Split request analytics and entity analytics keys (prefix stripped) from the entity's own fields
            val (entity, impressionData, requestData) = dataMap.data.entries
                .fold(
                    Triple(mutableMapOf<String, Any?>(), mutableMapOf<String, Any?>(), mutableMapOf<String, Any?>())
                ) { (entityData, impData, reqData), (key, value) ->
                    val requestKey = PrefixMatcher.anrPrefixMatcher.stripPrefix(key)
                    // The request prefix is tried first, so a key that matches both matchers lands
                    // only in request data, with its prefix removed.
                    if (requestKey != null)
                        reqData.put(requestKey, value)
                    else {
                        val impressionKey = PrefixMatcher.anlAnaAnePrefixMatcher.stripPrefix(key)
                        if (impressionKey != null)
                            impData.put(impressionKey, value)
                        else
                            entityData.put(key, value)
                    }
                    Triple(entityData, impData, reqData)
                }.let {
                    // Entity fields are wrapped in a DataMap so the reads below can use typed
                    // getters.
                    Triple(DataMap(it.first), it.second, it.third)
                }
            // A map with only request keys carries no entity, so its data is posted as global data
            // and no item is made.
            if (entity.data.isEmpty() && impressionData.isEmpty() && !requestData.isEmpty()) {
                virtualRequest.addGlobalData(requestData)
                return null
            }
            if (!requestData.isEmpty())
                virtualRequest.addGlobalData(requestData)
            // The counter and the ids below are the collector's.
            val requestCollector = virtualRequest as ResultCollector
            // A resultId from the map must be a Long and is narrowed to Int; without one, the
            // collector's counter supplies the next id. virtualRequest must be a ResultCollector,
            // or the cast above throws.
            val resultId = entity["resultId"]?.let { (it as Long).toInt() }
                ?: requestCollector.counter.getAndIncrement()
            // Without an entityId the decimal result id is used, e.g. result id 7 gives "7".
            val entityId = (entity["entityId"] as String?) ?: resultId.toString()
            val title = entity.getString("entityTitle")
            val description = entity["entityDescription"] as String?
            val adState = (entity["entityAdState"] as String?)?.let {
                // The ad state is matched case-insensitively, so "INSTALLED" counts; any other
                // string leaves adState null.
                when (it.lowercase()) {
                    "installed" -> InstallStatus.INSTALLED
                    "not_installed" -> InstallStatus.NOT_INSTALLED
                    else -> null
                }
            }

            val entityType = entity.getString("entityType")
            val packageName = entity["entityPackageName"] as String?
            val activityClassName = entity["entityActivityClassName"] as String?
            val userId = entity["entityUserId"] as Long?
            val linking = CommonUtils.linkingToString(entity["entityLinking"])
                ?: run {
                    // Missing linking is caught before the type is checked, so every entity type
                    // without linking is removed here with a recorded reason.
                    virtualRequest.recordRemovalReason(
                        resultId, "No entityLinking"
                    )
                    return null
                }
            @Suppress("UNCHECKED_CAST") val extras = entity["entityExtras"] as Map<String, Any?>?
            val clickUrls = CommonUtils.toEntityTrackingUrls(entity["entityClickUrl"])
            val impressionUrls = CommonUtils.toEntityTrackingUrls(entity["entityImpressionUrl"])
            val bundleSourceId = entity["entityBundleSourceId"] as String?
            val averageRating = entity["average_rating"] as Float?
            val ratingsCount = entity["ratings_count"] as Long?
            val downloadsCount = entity["downloads_count"] as String?
            val appSize = entity["app_size"] as String?
            val validatedLinking = (entity["validated_linking"] as Boolean?) ?: false
            // A missing entityPrimaryImage makes this non-null cast throw for every type,
            // including types that never show the icon.
            @Suppress("UNCHECKED_CAST") val primaryIcon = entity["entityPrimaryImage"] as Map<String, Any?>
            @Suppress("UNCHECKED_CAST") val secondaryIcon = entity["entitySecondaryImage"] as Map<String, Any?>?
            val primaryIcon2 = PseudoImage.ImageFactory.fromMap(primaryIcon)
            val secondaryIcon2 = secondaryIcon?.let { PseudoImage.ImageFactory.fromMap(it) }
            // Both internalType and label default to "unspecified" when absent.
            val internalType = entity["entityInternalType"] as String? ?: "unspecified"
            val label = entity["entityLabel"] as String? ?: "unspecified"
            // An empty actions list is stored as null, so downstream code sees absent and empty
            // the same way.
            @Suppress("UNCHECKED_CAST") val additionalActions =
                (entity["actions"] as List<Map<String, Any?>>?)?.let {
                    if (it.isEmpty()) null else it
                }
            // Group entities throw here, after any request data has already been posted.
            if (entityType == "group") throw NotImplementedError()
            // Without an entity user id, the user id of the running process is used.
            val resolvedUserId = userId ?: actionContext.processUserId
            val shortcutName = actionContext.getShortcutInfo(linking)?.first as String?
            val installStatus = adState?.status ?: "unspecified"
            // The id hash comes from entityId, and the package name fills two slots, becoming an
            // empty string when absent.
            val entityActions = PseudoEntityActions(
                entityId.hashCode(),
                impressionUrls, linking, clickUrls, packageName.orEmpty(),
                packageName.orEmpty(), resolvedUserId,
                requestCollector.source, requestCollector.requestId,
                resultId, entityId, requestCollector.queryText, containerType,
                entityType, bundleSourceId, shortcutName,
                internalType, label, additionalActions, installStatus
            )
            // Unknown types yield null, and the trailing also block is then skipped, so no
            // impression data is merged and no link check is run.
            return when (entityType) {
                "search_more" -> SearchMore(
                    entityActions, title, primaryIcon2
                )
                "auto_suggestions" -> AutoSuggestionItem(
                    entityActions, title
                )
                "app" -> AppItem(
                    adState, entityActions, primaryIcon2, title, activityClassName
                )
                "app:option", "app_option", "app option", "shortcut" -> Shortcut(
                    entityActions, title, description, adState, primaryIcon2, secondaryIcon2
                )
                "related_app" -> RelatedAppItem(
                    adState, entityActions, primaryIcon2, title, description
                )
                "hero_ad" -> HeroAdItem(
                    entityActions, title, description, primaryIcon2, entity.getString("callToAction"),
                    adState
                )
                "app_store" -> {
                    @Suppress("UNCHECKED_CAST") val screenshots =
                        (entity["screenshots"] as List<Map<String, Any?>>?)
                            ?.map { PseudoImage.ImageFactory.fromMap(it) }
                            .orEmpty()
                    // A missing rating, count, download text or size becomes 0 or an empty string,
                    // so the item always has values.
                    AppStoreItem(
                        entityActions, title, description, primaryIcon2, screenshots,
                        averageRating ?: 0.0f, ratingsCount ?: 0L, downloadsCount.orEmpty(), appSize.orEmpty(), adState
                    )
                }
                "contact" ->
                    ContactItem(
                        entityActions, title, primaryIcon2,
                        (entity["actions"] as List<Map<String, Any?>>?)?.mapNotNull { action ->
                            val actionEntityId = action["id"] as String
                            (action["primaryImage"] as? Map<String, Any?>)
                                ?.let { primaryImage ->
                                    val actionIcon = PseudoImage.ImageFactory.fromMap(primaryImage)
                                    // Contact actions are read raw here, not through the
                                    // empty-to-null step, and an action without a primaryImage map
                                    // or a usable linking is dropped; a missing id makes the cast
                                    // throw.
                                    CommonUtils.linkingToString(action["linking"])
                                        ?.let { actionLinking ->
                                            val actionPackage = action["targetPackageName"] as String?
                                            val actionTitle = (action["title"] as String?).orEmpty()
                                            // Each contact action gets its own PseudoEntityActions
                                            // with the action's linking, package and id, sharing
                                            // every other field with the entity.
                                            PseudoContactAction(
                                                PseudoEntityActions(
                                                    entityId.hashCode(),
                                                    impressionUrls, actionLinking, clickUrls, packageName.orEmpty(),
                                                    actionPackage, resolvedUserId,
                                                    requestCollector.source, requestCollector.requestId,
                                                    resultId, actionEntityId, requestCollector.queryText, containerType,
                                                    entityType, bundleSourceId, shortcutName,
                                                    internalType, label, additionalActions, installStatus
                                                ), actionIcon, actionTitle
                                            )
                                        }
                                }
                        }.orEmpty()
                    )
                else -> null
            }?.also {
                // Impression data is merged only for an item that was actually built.
                if (!impressionData.isEmpty())
                    virtualRequest.mergeImpressionData(resultId, impressionData)
                // An invalid link records the fixed rejection text for this result id and removes
                // the item.
                if (!validatedLinking)
                    actionContext.validateLink(it.container.linkingRules, it.container.packageName)
                        .let { valid -> Pair(valid, if (!valid) "Entity failed linking validation." else null) }
                        .let { (valid, rejectReason) ->
                            if (!valid) {
                                virtualRequest.recordRemovalReason(
                                    resultId, rejectReason ?: "Unknown"
                                )
                                // This return leaves createEntity itself, not just the lambda,
                                // because let is inline.
                                return null
                            }
                        }
            }
        }
    }
}
