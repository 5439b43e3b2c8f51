/*
 * Defines the search entities the UI shows: suggestions, results opened through linking rules,
 * apps, groups of results, and links. Each variant opens itself or only reports the open. Each one
 * hands its view to the navigator for impression tracking and gives an id and a container type.
 * Each one also writes itself to a Parcel, and its CREATOR reads the fields back in the same
 * order. Click analytics JSON is rebuilt on every click with a fresh timestamp. Impression JSON is
 * built lazily once and hashed for contentHash. Every event goes through the nullable result of
 * NavigatorClientAccessor.getNavigatorMethods(), so it is silently dropped when that returns null.
 */
package io.branch.search.internal.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.os.UserHandle
import android.text.TextUtils
import android.view.View
import io.branch.search.internal.AnalyticsEntity
import io.branch.search.internal.AnalyticsJsonSource
import io.branch.search.internal.AnalyticsUtil
import io.branch.search.internal.NamedEntity
import io.branch.search.internal.BranchLocalAppResult
import io.branch.search.internal.Identifiable
import io.branch.search.internal.LinkHandler
import io.branch.search.internal.ParcelableResult
import io.branch.search.internal.ReportingParcelable
import io.branch.search.internal.RequestParamsFactory
import io.branch.search.internal.SearchEntity
import io.branch.search.internal.SearchResultEntity
import io.branch.search.internal.Trackable
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.search.internal.multiprocess.MultiProcessEvent
import io.branch.search.internal.sqlite.analytics.UnifiedEntity
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.NavigatorClientAccessor
import model.EntityKey
import org.json.JSONObject

/**
 * A search entity shown in the UI that can be opened, tracked and parcelled.
 */
internal sealed interface Entity2 : Parcelable {

    /**
     * Each variant decides how to act here. Only RuleEntity reads entityType, where it chooses
     * between an app click and an entity click. GroupEntity does nothing, and the others ignore
     * it.
     */
    fun open(context: Context, handler: ReportingParcelable, entityType: EntityType)

    /**
     * Every variant passes the view to the navigator's attachView. It passes either itself or the
     * result it wraps.
     */
    fun trackImpression(view: View)

    fun getContainerType(): String

    /**
     * RuleEntity returns the id it was built with. The other variants derive the id from hash
     * codes, so two entities with equal inputs get equal ids.
     */
    fun getId(): Int

    /**
     * SuggestionEntity and GroupEntity always return null here. The other variants build a key
     * from a package name and a user handle.
     */
    val entityKey: EntityKey?

    /**
     * A search suggestion entity.
     */
    class SuggestionEntity(
        private val suggestion: String,
        private val apiName: String,
        val requestId: String,
        val resultId: Int,
        private val sessionId: String,
        private val bundleSourceId: String?,
        private val containerType: String
    ) : Entity2, AnalyticsJsonSource, Trackable, Identifiable {

        // Built fresh on every open, so the timestamp is the moment of the click. The cached
        // jsonBody below never carries a timestamp.
        private fun buildClickJson(): JSONObject {
            return JSONObject().also {
                AnalyticsUtil.loadClick(this, it, "analytics_window_id", sessionId)
                AnalyticsUtil.loadClick(this, it, "request_id", requestId)
                AnalyticsUtil.loadClick(this, it, "result_id", resultId)
                AnalyticsUtil.loadClick(this, it, "timestamp", System.currentTimeMillis())
                // The suggestion text is added only when the api is "autosuggest", stored under
                // the key "autosuggestion". Any other api name omits the text.
                getSuggestionSource()?.let { source ->
                    AnalyticsUtil.loadParse(this, it, source, suggestion)
                }

                // A null or empty bundleSourceId adds nothing, so the key is absent rather than
                // blank.
                if (!bundleSourceId.isNullOrEmpty()) AnalyticsUtil.loadImpression(this, it, "bundle_source_id", bundleSourceId)
            }
        }

        // No navigation happens here. Only an "auto_suggestion_click" event, built from apiName
        // and the click JSON, is sent. The context, handler and entityType are not used.
        override fun open(context: Context, handler: ReportingParcelable, entityType: EntityType) {
            NavigatorClientAccessor.getNavigatorMethods()?.onEvent(
                RequestParamsFactory.fromApiCall(
                    apiName,
                    buildClickJson(),
                    "auto_suggestion_click",
                    null
                )
            )
        }

        // Registers this entity as the impression target for the view.
        override fun trackImpression(view: View) {
            NavigatorClientAccessor.getNavigatorMethods()?.attachView(view, this)
        }

        // The age is passed through unchanged into a new Impression.
        override fun startImpression(age: Float): AnalyticsEntity.Impression {
            return AnalyticsEntity.Impression(age)
        }

        // Joins api name, request id and result id with dots. For example, "autosuggest", "r1" and
        // 3 give "autosuggest.r1.3".
        override fun getKey() = apiName + "." + requestId + "." + resultId
        override fun getQueries(): List<String>? = null
        // From parcelable
        override fun describeContents() = 0
        override fun getKind() = apiName
        override fun getContainerType() = containerType
        // Two suggestions with the same text get the same id, whatever their request or result
        // ids.
        override fun getId() = suggestion.hashCode()

        // Built once and reused, so contentHash stays the same across calls. It carries no
        // timestamp.
        private val jsonBody: JSONObject by lazy {
            // Evaluated on first access from toJson or contentHash. The same object is then
            // returned each time, so callers share one instance.
            JSONObject().also {
                AnalyticsUtil.loadImpression(this, it, "analytics_window_id", sessionId)
                AnalyticsUtil.loadImpression(this, it, "request_id", requestId)
                AnalyticsUtil.loadImpression(this, it, "result_id", resultId)

                getSuggestionSource()?.let { source ->
                    AnalyticsUtil.loadParse(this, it, source, suggestion)
                }

                if (!bundleSourceId.isNullOrEmpty()) AnalyticsUtil.loadImpression(this, it, "bundle_source_id", bundleSourceId)
            }
        }

        // Unlike jsonBody, this omits analytics_window_id and carries only request, result,
        // suggestion and bundle fields.
        override fun getParseJson(): JSONObject {
            return JSONObject().also {
                AnalyticsUtil.loadParse(this, it, "request_id", requestId)
                AnalyticsUtil.loadParse(this, it, "result_id", resultId)
                getSuggestionSource()?.let { source ->
                    AnalyticsUtil.loadParse(this, it, source, suggestion)
                }

                if (!bundleSourceId.isNullOrEmpty()) AnalyticsUtil.loadImpression(this, it, "bundle_source_id", bundleSourceId)
            }
        }

        // The reason is stored as given, even when empty.
        override fun getRemovalJson(reason: String): JSONObject {
            return JSONObject().also {
                AnalyticsUtil.loadRemoval(this, it, "request_id", requestId)
                AnalyticsUtil.loadRemoval(this, it, "result_id", resultId)
                AnalyticsUtil.loadRemoval(this, it, "reason", reason)
                getSuggestionSource()?.let { source ->
                    AnalyticsUtil.loadParse(this, it, source, suggestion)
                }

                if (!bundleSourceId.isNullOrEmpty()) AnalyticsUtil.loadImpression(this, it, "bundle_source_id", bundleSourceId)
            }
        }

        // Hashes the string form of the cached JSON. The hash only changes if that object is
        // modified.
        override fun contentHash(): Int {
            return jsonBody.toString().hashCode()
        }

        override fun toJson(): JSONObject {
            return jsonBody
        }

        // The suggestion text goes into the third slot and the next three slots are null. The
        // timestamp is read at call time, so every call gives a new one.
        override fun prepareUnifiedEntity(): UnifiedEntity {
            return UnifiedEntity(
                requestId,
                resultId,
                suggestion,
                null,
                null,
                null,
                System.currentTimeMillis()
            )
        }

        override val entityKey: EntityKey? = null

        // Key under which the suggestion text is reported, only for the autosuggest api.
        private fun getSuggestionSource() = if (apiName == "autosuggest") {
            "autosuggestion"
        } else {
            null
        }

        // Parcelable methods
        override fun writeToParcel(out: Parcel, flags: Int) {
            // This write order must match the read order in SuggestionEntityCreator exactly. A
            // change in one without the other shifts every later field.
            out.writeString(suggestion)
            out.writeString(apiName)
            out.writeString(requestId)
            out.writeInt(resultId)
            out.writeString(sessionId)
            // Only bundleSourceId may be null. The reader takes it without a non-null assertion,
            // while every other string is asserted non-null.
            out.writeString(bundleSourceId)
            out.writeString(containerType)
        }

        companion object {
            /**
             * The field is exposed as a static CREATOR, the name Android looks up when it
             * unparcels the class.
             */
            @JvmField
            val CREATOR = SuggestionEntityCreator()
        }

        class SuggestionEntityCreator : Parcelable.Creator<SuggestionEntity> {
            /**
             * Each !! throws NullPointerException if the matching string was written as null.
             */
            override fun createFromParcel(parcel: Parcel): SuggestionEntity {
                return SuggestionEntity(
                    suggestion = parcel.readString()!!,
                    apiName = parcel.readString()!!,
                    requestId = parcel.readString()!!,
                    resultId = parcel.readInt(),
                    sessionId = parcel.readString()!!,
                    bundleSourceId = parcel.readString(),
                    containerType = parcel.readString()!!
                )
            }

            /**
             * Returns an array of nulls sized as asked, as the Parcelable.Creator contract
             * expects.
             */
            override fun newArray(size: Int): Array<SuggestionEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * An entity that is opened through its linking rules.
     */
    class RuleEntity(
        private val id: Int,
        private val rules: List<String>?,
        private val linkingRules: List<LinkHandler>,
        private val matchedRules: List<String>?,
        private val packageName: String,
        private val targetPackageName: String,
        private val userHandle: UserHandle,
        private val userHandleId: Long,
        private val sessionId: String,
        val requestId: String,
        val resultId: Int,
        val entityId: String?,
        private val apiName: String,
        private val containerType: String,
        private val contentType: String,
        private val bundleSourceId: String?,
        private val adState: String?,
        private val impressionExtra: Map<String, String> = emptyMap(),
    ) : Entity2, Identifiable, Trackable {

        /**
         * Tries the linking rules in order until one opens. If none does, the failure is logged
         * and a failed click is reported. In reporting-only mode only a click is reported.
         */
        override fun open(context: Context, handler: ReportingParcelable, entityType: EntityType) {
            // In reporting-only mode no linking rule is tried; only the "report_only_click" event
            // is sent.
            if (!handler.onlyDoReporting) {
                // Gives the linking rules this entity's source package name through NamedEntity.
                val loader = object : NamedEntity {
                    override fun getImageUrl(): String = TODO("Not yet implemented")
                    override fun getDescription(): String = TODO("Not yet implemented")
                    override fun getName(): String = TODO("Not yet implemented")
                    override fun getPackageName(): String = this@RuleEntity.packageName
                }

                // Rules are tried in list order, and the first success stops the loop. The order
                // of linkingRules therefore sets the priority. An empty list falls straight
                // through to the failure report.
                for (rule in linkingRules) {
                    // The callback sends a click named after the successful handler. On failure it
                    // logs the link info under LINK_VALIDATION, so each failing rule adds its own
                    // log entry.
                    val result = rule.tryOpen(
                        context,
                        loader,
                        handler
                    ) { success, linkClickInfo ->
                        if (success) {
                            NavigatorClientAccessor.getNavigatorMethods()?.onEvent(
                                buildClickEvent(LinkHandler.getHandlerName(rule), linkClickInfo, entityType)
                            )
                        } else {
                            AnalyticsLogger.logMessage("LINK_VALIDATION", linkClickInfo.toString())
                        }
                    }
                    // Returning here skips the LINK_FAILED_TO_OPEN log and the failed_click event
                    // below.
                    if (result.successful) return
                }

                // Reached only when no rule succeeded. With a null entityId the message falls back
                // to the package name and user handle joined by a colon.
                AnalyticsLogger.logMessage("LINK_FAILED_TO_OPEN", entityId ?: "$packageName:$userHandle")
                // Send back the failed click event.
                NavigatorClientAccessor.getNavigatorMethods()?.onEvent(buildClickEvent("failed_click", null, entityType))
            } else {
                NavigatorClientAccessor.getNavigatorMethods()?.onEvent(buildClickEvent("report_only_click", null, entityType))
            }
        }

        /**
         * Call the view attacher (through the navigator) to track the impression of [view].
         */
        override fun trackImpression(view: View) {
            NavigatorClientAccessor.getNavigatorMethods()?.attachView(view, this)
        }

        /**
         * @see [AnalyticsUtil.loadImpression]
         * @see [AnalyticsUtil.loadClick]
         */
        private fun buildJson(time: Long): JSONObject {
            // Takes the time from buildClickEvent, so the JSON timestamp equals the one on an
            // entity click.
            val json = JSONObject()
            // Empty or null values for the entity id, the package, the container type, the bundle
            // source and the ad state leave their keys out.
            if (!entityId.isNullOrEmpty()) AnalyticsUtil.loadClick(this, json, "entity_id", entityId)
            if (packageName.isNotEmpty()) AnalyticsUtil.loadClick(this, json, "package_name", packageName)
            AnalyticsUtil.loadClick(this, json, "analytics_window_id", sessionId)
            AnalyticsUtil.loadClick(this, json, "request_id", requestId)
            AnalyticsUtil.loadClick(this, json, "timestamp", time)
            AnalyticsUtil.loadClick(this, json, "result_id", resultId)
            AnalyticsUtil.loadClick(this, json, "entity_type", contentType)
            if (!TextUtils.isEmpty(getContainerType())) AnalyticsUtil.loadClick(this, json, "container_type", getContainerType())
            if (!bundleSourceId.isNullOrEmpty()) AnalyticsUtil.loadClick(this, json, "bundle_source_id", bundleSourceId)
            // ad_state is loaded through loadParse, unlike the neighbouring fields, which use
            // loadClick.
            if (!adState.isNullOrEmpty()) AnalyticsUtil.loadParse(this, json, "ad_state", adState)
            // Adds the numeric userHandleId, not the UserHandle object.
            AnalyticsUtil.loadClick(this, json, "user_handle", userHandleId)
            return json
        }

        /**
         * Build a click, with analytics click params only when [resultKey] is given.
         */
        fun buildClickEvent(
            resultKey: String?,
            linkClickInfo: JSONObject?,
            entityType: EntityType
        ): MultiProcessEvent.Open.ClickInfo {
            // One timestamp is shared by the Search click type and the analytics JSON.
            val time = System.currentTimeMillis()
            val actionRules = matchedRules
            // The choice depends on the entity type and the entity id. For example, a non-Empty
            // entityType with an entityId of "" still gives an App click, because an empty id
            // counts as missing.
            val clickType = if (entityType is EntityType.Empty || entityId.isNullOrEmpty()) {
                // No specific entity was opened: report an app click.
                MultiProcessEvent.Open.ClickType.App(
                    sessionId = sessionId,
                    timestamp = System.currentTimeMillis(),
                    requestId = requestId,
                    packageName = packageName,
                    entityId = entityId
                )
            } else {
                // Otherwise report an entity click.
                MultiProcessEvent.Open.ClickType.Search(
                    sessionId = sessionId,
                    timestamp = time,
                    requestId = requestId,
                    packageName = packageName,
                    targetPackageName = targetPackageName ?: packageName,
                    resultId = resultId,
                    entityId = entityId,
                    userHandle = userHandle
                )
            }
            // matchedRules go in as the action rules. The analytics click is attached only when
            // resultKey is non-null, so a null key yields a ClickInfo without click JSON.
            return MultiProcessEvent.Open.ClickInfo(
                actionRules,
                clickType,
                resultKey?.let {
                    // The result key becomes the handler name. The link info, when present, is
                    // sent as its JSON string.
                    MultiProcessEvent.Open.AnalyticsClick(
                        _clickJson = buildJson(time).toString(),
                        apiName = apiName,
                        handler = resultKey,
                        url = linkClickInfo?.toString()
                    )
                }
            )
        }

        /**
         * Returns a separate analytics source that reads this entity's fields. The contextDelegate
         * and virtualRequest arguments are used only by its prepareUnifiedEntity.
         */
        fun createAnalyticsSource(contextDelegate: BranchAppContext, virtualRequest: VirtualRequest): AnalyticsJsonSource {
            return object : AnalyticsJsonSource {

                override fun getRemovalJson(reason: String): JSONObject {
                    val json = JSONObject()
                    // An empty reason is left out. Package name, result id, container type and
                    // entity type are always added.
                    if (!TextUtils.isEmpty(reason)) AnalyticsUtil.loadRemoval(this@RuleEntity, json, "reason", reason)
                    AnalyticsUtil.loadRemoval(this@RuleEntity, json, "package_name", packageName)
                    AnalyticsUtil.loadRemoval(this@RuleEntity, json, "result_id", resultId)
                    AnalyticsUtil.loadRemoval(this@RuleEntity, json, "container_type", getContainerType())
                    AnalyticsUtil.loadRemoval(this@RuleEntity, json, "entity_type", contentType)
                    if (!TextUtils.isEmpty(bundleSourceId)) {
                        AnalyticsUtil.loadRemoval(this@RuleEntity, json, "bundle_source_id", bundleSourceId!!)
                    }
                    if (!adState.isNullOrEmpty()) AnalyticsUtil.loadRemoval(this@RuleEntity, json, "ad_state", adState)
                    return json
                }

                override fun getParseJson(): JSONObject {
                    val json = JSONObject()
                    // entity_id is added only when non-empty, unlike package_name, which is always
                    // added here.
                    if (!TextUtils.isEmpty(entityId)) AnalyticsUtil.loadParse(this@RuleEntity, json, "entity_id", entityId!!)
                    AnalyticsUtil.loadParse(this@RuleEntity, json, "package_name", packageName)
                    AnalyticsUtil.loadParse(this@RuleEntity, json, "result_id", resultId)
                    AnalyticsUtil.loadParse(this@RuleEntity, json, "container_type", getContainerType())
                    AnalyticsUtil.loadParse(this@RuleEntity, json, "entity_type", contentType)
                    if (!TextUtils.isEmpty(bundleSourceId)) {
                        AnalyticsUtil.loadParse(this@RuleEntity, json, "bundle_source_id", bundleSourceId!!)
                    }
                    if (!adState.isNullOrEmpty()) AnalyticsUtil.loadParse(this@RuleEntity, json, "ad_state", adState)
                    return json
                }

                override fun prepareUnifiedEntity(): UnifiedEntity {
                    // The unified entity takes its request id from virtualRequest, not from this
                    // entity's requestId, and the user's serial from the user cache.
                    val userId = contextDelegate.cache.getUserSerial(userHandle)
                    // The entity id and package name fill the third and fourth slots. The
                    // timestamp is read at call time.
                    return UnifiedEntity(
                        virtualRequest.requestId,
                        resultId,
                        entityId,
                        packageName,
                        null,
                        userId,
                        System.currentTimeMillis()
                    )
                }
            }
        }

        /**
         * Passes the age through unchanged.
         */
        override fun startImpression(age: Float): AnalyticsEntity.Impression {
            return AnalyticsEntity.Impression(age)
        }

        /**
         * Same dotted form as SuggestionEntity's key: api name, request id, then result id.
         */
        override fun getKey() = apiName + "." + requestId + "." + resultId

        /**
         * Returns the rules list, which may be null.
         */
        override fun getQueries() = rules
        /**
         * Hashes the cached impression JSON, which has no timestamp, so repeated calls agree.
         */
        override fun contentHash() = toJson().toString().hashCode()
        override fun toJson() = getJsonBody()
        override fun getKind() = apiName
        /**
         * Returns the id given at construction, not a hash.
         */
        override fun getId() = id

        override val entityKey: EntityKey
            // Uses the source package name, not the target.
            get() = EntityKey(packageName, userHandle)

        override fun describeContents() = 0
        override fun getContainerType() = containerType

        /**
         * Built once on first use and then reused, so toJson and contentHash give the same result
         * on every call. It holds no timestamp, unlike the click JSON.
         */
        private val lazyJson: JSONObject by lazy {
            // Mirrors the click JSON but uses loadImpression and omits the timestamp. That keeps
            // the object stable for contentHash.
            JSONObject().also {
                if (!TextUtils.isEmpty(entityId)) AnalyticsUtil.loadImpression(this, it, "entity_id", entityId!!)
                if (packageName.isNotEmpty()) AnalyticsUtil.loadImpression(this, it, "package_name", packageName)
                AnalyticsUtil.loadImpression(this, it, "analytics_window_id", sessionId)
                AnalyticsUtil.loadImpression(this, it, "request_id", requestId)
                AnalyticsUtil.loadImpression(this, it, "result_id", resultId)
                AnalyticsUtil.loadImpression(this, it, "entity_type", contentType)
                if (!TextUtils.isEmpty(containerType)) AnalyticsUtil.loadImpression(this, it, "container_type", getContainerType())
                if (!TextUtils.isEmpty(bundleSourceId)) AnalyticsUtil.loadImpression(this, it, "bundle_source_id", bundleSourceId!!)
                if (!adState.isNullOrEmpty()) AnalyticsUtil.loadParse(this, it, "ad_state", adState)
                // Like the click JSON, this adds the numeric user handle id.
                AnalyticsUtil.loadImpression(this, it, "user_handle", userHandleId)
                // For each extra param, just add it.
                impressionExtra.forEach { (key, value) -> AnalyticsUtil.loadImpression(this, it, key, value) }
            }
        }

        private fun getJsonBody(): JSONObject {
            return lazyJson
        }

        // Parcelable methods
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The reader in RuleEntityCreator must read in exactly this order.
            out.writeInt(id)
            // writeStringList accepts a null list, and createStringArrayList reads it back as
            // null, so the nullable lists survive the round trip.
            out.writeStringList(rules)
            // Writes a count first, then each handler as a Parcelable. The reader reads the count
            // and then that many handlers.
            out.writeInt(linkingRules.size)
            linkingRules.forEach {
                out.writeParcelable(it, flags)
            }
            out.writeStringList(matchedRules)
            out.writeString(packageName)
            out.writeString(targetPackageName)
            // The UserHandle is written as a Parcelable. userHandleId follows as a separate long.
            out.writeParcelable(userHandle, flags)
            out.writeLong(userHandleId)
            out.writeString(sessionId)
            out.writeString(requestId)
            out.writeInt(resultId)
            // entityId, bundleSourceId and adState may be null. The reader takes them without !!.
            out.writeString(entityId)
            out.writeString(apiName)
            out.writeString(containerType)
            out.writeString(contentType)
            out.writeString(bundleSourceId)
            out.writeString(adState)
            // Writes the map size, then alternating key and value strings. The reader loops that
            // many times.
            out.writeInt(impressionExtra.size)
            impressionExtra.forEach { (key, value) ->
                out.writeString(key)
                out.writeString(value)
            }
        }

        companion object {
            @JvmField
            val CREATOR = RuleEntityCreator()
        }

        class RuleEntityCreator : Parcelable.Creator<RuleEntity> {
            /**
             * Each !! throws if a non-nullable field was written as null or a parcelable could not
             * be read.
             */
            override fun createFromParcel(parcel: Parcel): RuleEntity {

                return RuleEntity(
                    id = parcel.readInt(),
                    rules = parcel.createStringArrayList(),
                    linkingRules = mutableListOf<LinkHandler>().let {
                        // The count written just before the handlers sets how many are read.
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            // Loads the handler classes through RuleEntity's class loader.
                            it.add(parcel.readParcelable(RuleEntity::class.java.classLoader)!!)
                        }
                        it
                    },
                    matchedRules = parcel.createStringArrayList(),
                    packageName = parcel.readString()!!,
                    targetPackageName = parcel.readString()!!,
                    userHandle = parcel.readParcelable(RuleEntity::class.java.classLoader)!!,
                    userHandleId = parcel.readLong(),
                    sessionId = parcel.readString()!!,
                    requestId = parcel.readString()!!,
                    resultId = parcel.readInt(),
                    entityId = parcel.readString(),
                    apiName = parcel.readString()!!,
                    containerType = parcel.readString()!!,
                    contentType = parcel.readString()!!,
                    bundleSourceId = parcel.readString(),
                    adState = parcel.readString(),
                    impressionExtra = mutableMapOf<String, String>().also {
                        // Each pass reads one key and then one value. A repeated key would
                        // overwrite the earlier one in the map.
                        repeat(parcel.readInt()) { _ ->
                            it[parcel.readString()!!] = parcel.readString()!!
                        }
                    }
                )
            }

            /**
             * Returns a null-filled array of the given size.
             */
            override fun newArray(p0: Int): Array<RuleEntity?> {
                return arrayOfNulls(p0)
            }
        }
    }

    /**
     * Wraps an app search result as an [Entity2].
     */
    class AppEntity2(
        internal val app: SearchResultEntity
    ) : Entity2, AnalyticsJsonSource {

        /**
         * Checks run in a fixed order. A local app result opens itself, even in reporting-only
         * mode. Reporting-only mode sends "report_only_click". An unavailable app is only logged.
         * Otherwise a "launch_intent" app event goes to the navigator.
         */
        override fun open(context: Context, handler: ReportingParcelable, entityType: EntityType) {
            // Copies the property into a local so the is-check below smart-casts it.
            val app = app
            if (app is BranchLocalAppResult) {
                app.open(context, handler)
                return
            }

            if (handler.onlyDoReporting) {
                NavigatorClientAccessor.getNavigatorMethods()?.onAppEvent(
                    app,
                    "report_only_click",
                    null
                )
                return
            }

            // If the handler reports the package unavailable for this user, only a log line with
            // the package name is written and no event is sent.
            if (!handler.isAvailable(context, app.packageName, app.userHandle)) {
                AnalyticsLogger.logMessage(
                    "AppEntity.open",
                    app.packageName
                )
                return
            }

            NavigatorClientAccessor.getNavigatorMethods()?.onAppEvent(
                app,
                "launch_intent",
                null
            )
        }

        override fun trackImpression(view: View) {
            // The wrapped result, not this wrapper, is attached as the impression target.
            NavigatorClientAccessor.getNavigatorMethods()?.attachView(view, this.app)
        }

        override val entityKey: EntityKey
            get() = EntityKey(app.packageName, app.userHandle)

        /**
         * The value is lazily computed and then reused.
         */
        override fun getId(): Int {
            return entityKeyHash
        }

        // The result kind adds an offset to the package and user hashes.
        private val entityKeyHash: Int by lazy {
            // Adds an offset to the package hash and the user handle hash. For example, a
            // BranchLocalAppResult with package hash 100 and user hash 5 gives 23 + 100 + 5 = 128.
            // The same app as a ParcelableResult gives 129. The sum wraps on Int overflow.
            when (app) {
                is BranchLocalAppResult -> 23
                is ParcelableResult -> 24
                else -> 25
            } + app.packageName.hashCode() + app.userHandle.hashCode()
        }

        /**
         * A null container type becomes "".
         */
        override fun getContainerType() = app.containerType ?: ""
        /**
         * The parse, removal and unified entity data all come straight from the wrapped result.
         */
        override fun getParseJson(): JSONObject = app.getParseJson()
        override fun getRemovalJson(reason: String): JSONObject = app.getRemovalJson(reason)
        override fun prepareUnifiedEntity(): UnifiedEntity = app.prepareUnifiedEntity()

        // Parcelable methods
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Only the wrapped result is written. The reader asserts it non-null.
            out.writeParcelable(app, flags)
        }

        companion object {
            @JvmField
            val CREATOR = AppEntityCreator()
        }

        /**
         * Parcelable creator.
         */
        class AppEntityCreator : Parcelable.Creator<AppEntity2> {
            override fun createFromParcel(parcel: Parcel): AppEntity2 {
                // Reads the result with AppEntity2's class loader. It throws if the result reads
                // back null.
                return AppEntity2(parcel.readParcelable(AppEntity2::class.java.classLoader)!!)
            }

            override fun newArray(p0: Int): Array<AppEntity2?> {
                return arrayOfNulls(p0)
            }
        }
    }

    /**
     * A group (cluster) of results shown as one entity.
     */
    class GroupEntity(
        val clusterId: String,
        val sessionId: String,
        val requestId: String,
        val resultId: Int,
        private val containerType: String,
        val contentType: String,
        private val name: String?,
        private val description: String?,
        private val imageUrl: String?,
        private val url: String?,
        private val userHandle: UserHandle
    ) : Entity2, Trackable, Identifiable {

        /**
         * Fixed at construction from clusterId. getId returns it.
         */
        private val idHash = clusterId.hashCode()

        /**
         * Group clicks are reported through reportClick, not through open.
         */
        override fun open(context: Context, handler: ReportingParcelable, entityType: EntityType) {
            // Intentionally does nothing.
        }

        override fun trackImpression(view: View) {
            NavigatorClientAccessor.getNavigatorMethods()?.attachView(view, this)
        }

        override fun startImpression(age: Float): AnalyticsEntity.Impression {
            return AnalyticsEntity.Impression(age)
        }

        /**
         * For example, request "r1" and result 0 give "groups.r1.0".
         */
        override fun getKey() = getKind() + "." + requestId + "." + resultId
        override fun getQueries() = null
        override fun describeContents() = 0
        override fun getContainerType() = containerType
        override fun getId() = idHash
        override val entityKey: EntityKey? = null

        override fun getKind() = "groups"

        /**
         * Always a Search click, with "groups" as both package names and the cluster id as the
         * entity id. No action rules are attached.
         */
        fun buildClickEvent(resultKey: String?, linkClickInfo: JSONObject?): MultiProcessEvent.Open.ClickInfo {
            val time = System.currentTimeMillis()
            val clickType = MultiProcessEvent.Open.ClickType.Search(
                sessionId = sessionId,
                timestamp = time,
                requestId = requestId,
                packageName = "groups",
                targetPackageName = "groups",
                resultId = resultId,
                entityId = clusterId,
                userHandle = userHandle
            )
            return MultiProcessEvent.Open.ClickInfo(
                null,
                clickType,
                resultKey?.let {
                    // Present only when resultKey is non-null. The api name is always "groups".
                    MultiProcessEvent.Open.AnalyticsClick(
                        _clickJson = buildJson(time).toString(),
                        apiName = getKind(),
                        handler = resultKey,
                        url = linkClickInfo?.toString()
                    )
                }
            )
        }

        /**
         * @see [AnalyticsUtil.loadImpression]
         * @see [AnalyticsUtil.loadClick]
         */
        private fun buildJson(time: Long): JSONObject {
            // Unlike RuleEntity's click JSON, every field is added unconditionally, including the
            // container type.
            val json = JSONObject()
            AnalyticsUtil.loadClick(this, json, "entity_id", clusterId)
            AnalyticsUtil.loadClick(this, json, "analytics_window_id", sessionId)
            AnalyticsUtil.loadClick(this, json, "request_id", requestId)
            AnalyticsUtil.loadClick(this, json, "result_id", resultId)
            AnalyticsUtil.loadClick(this, json, "container_type", getContainerType())
            AnalyticsUtil.loadClick(this, json, "entity_type", contentType)
            AnalyticsUtil.loadClick(this, json, "timestamp", time)
            return json
        }

        /**
         * Built once and reused. Unlike the click JSON, it has no timestamp, which keeps
         * contentHash stable.
         */
        private val lazyJson: JSONObject by lazy {
            // Holds the click JSON's fields minus the timestamp, built once on first use.
            JSONObject().also {
                AnalyticsUtil.loadImpression(this, it, "analytics_window_id", sessionId)
                AnalyticsUtil.loadImpression(this, it, "request_id", requestId)
                AnalyticsUtil.loadImpression(this, it, "result_id", resultId)
                AnalyticsUtil.loadImpression(this, it, "entity_id", clusterId)
                AnalyticsUtil.loadImpression(this, it, "container_type", getContainerType())
                AnalyticsUtil.loadImpression(this, it, "entity_type", contentType)
            }
        }

        /**
         * The hash stays the same across calls because the cached JSON carries no timestamp.
         */
        override fun contentHash(): Int {
            return toJson().toString().hashCode()
        }

        override fun toJson(): JSONObject {
            return getJsonBody()
        }

        private fun getJsonBody(): JSONObject {
            return lazyJson
        }

        /**
         * Reports a click on the group.
         */
        fun reportClick() {
            // Passing a non-null key means the analytics click JSON is always included.
            NavigatorClientAccessor.getNavigatorMethods()?.onEvent(buildClickEvent("group_click", null))
        }

        override fun writeToParcel(out: Parcel, flags: Int) {

            // This write order must match GroupEntityCreator. The nullable fields from name
            // through url are written as possibly null strings.
            out.writeString(clusterId)
            out.writeString(sessionId)
            out.writeString(requestId)
            out.writeInt(resultId)
            out.writeString(containerType)
            out.writeString(contentType)
            out.writeString(name)
            out.writeString(description)
            out.writeString(imageUrl)
            out.writeString(url)
            out.writeParcelable(userHandle, flags)
        }

        companion object {
            @JvmField
            val CREATOR = GroupEntityCreator()
        }

        class GroupEntityCreator : Parcelable.Creator<GroupEntity> {
            override fun createFromParcel(parcel: Parcel): GroupEntity {
                // clusterId, sessionId, requestId, containerType and contentType are asserted
                // non-null. The four descriptive strings may be null.
                return GroupEntity(
                    clusterId = parcel.readString()!!,
                    sessionId = parcel.readString()!!,
                    requestId = parcel.readString()!!,
                    resultId = parcel.readInt(),
                    containerType = parcel.readString()!!,
                    contentType = parcel.readString()!!,
                    name = parcel.readString(),
                    description = parcel.readString(),
                    imageUrl = parcel.readString(),
                    url = parcel.readString(),
                    userHandle = parcel.readParcelable<UserHandle>(GroupEntity::class.java.classLoader)!!,
                )
            }

            override fun newArray(p0: Int): Array<GroupEntity?> {
                return arrayOfNulls(p0)
            }
        }
    }

    /**
     * Extension of SearchEntity to Entity2.
     */
    class LinkEntity(val link: SearchEntity) : Entity2, AnalyticsJsonSource {

        /**
         * Delegates entirely to the wrapped SearchEntity. entityType is not passed on.
         */
        override fun open(context: Context, handler: ReportingParcelable, entityType: EntityType) {
            link.open(context, handler)
        }

        override fun trackImpression(view: View) {
            // The wrapped link is attached as the impression target.
            NavigatorClientAccessor.getNavigatorMethods()?.attachView(view, this.link)
        }

        /**
         * Uses the link's destination package, whereas RuleEntity's key uses its source package.
         */
        override val entityKey: EntityKey
            get() = EntityKey(link.getDestinationPackageName(), link.userHandle)

        override fun getId() = entityKeyHash
        /**
         * Lazily hashes the link's entity id. Links with equal entity ids share an id.
         */
        private val entityKeyHash: Int by lazy {
            link.entityId.hashCode()
        }

        /**
         * A null container type becomes "". The analytics methods below delegate to the link.
         */
        override fun getContainerType(): String = link.containerType ?: ""
        override fun getParseJson(): JSONObject = link.getParseJson()
        override fun getRemovalJson(reason: String): JSONObject = link.getRemovalJson(reason)
        override fun prepareUnifiedEntity(): UnifiedEntity = link.prepareUnifiedEntity()

        // Parcelable methods
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Only the wrapped link is written. The reader asserts it non-null.
            out.writeParcelable(link, flags)
        }

        companion object {
            @JvmField
            val CREATOR = LinkEntityCreator()
        }

        /**
         * Parcelable creator.
         */
        class LinkEntityCreator : Parcelable.Creator<LinkEntity> {
            override fun createFromParcel(parcel: Parcel): LinkEntity {
                // Reads the link with LinkEntity's class loader. It throws if the link reads back
                // null.
                return LinkEntity(parcel.readParcelable(LinkEntity::class.java.classLoader)!!)
            }

            override fun newArray(p0: Int): Array<LinkEntity?> {
                return arrayOfNulls(p0)
            }
        }
    }
}
