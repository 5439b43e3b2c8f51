/*
 * Converts the remote configuration model to and from Gson JSON trees under snake_case keys. When
 * writing, each property is compared with a default-constructed RemoteConfig, and a key is emitted
 * only when the value differs, so an unchanged config becomes an empty object. When reading, each
 * key is looked up with getNullableField and converted with a JsonElement accessor or the Gson
 * context. If the lookup yields null, the matching default is used instead, and all values are
 * then passed by name to the RemoteConfig constructor. Both methods spell out the same key
 * strings, so adding or renaming a property means editing both, and deserializeList is the shared
 * helper for JSON arrays.
 */
package io.branch.search.internal.gson

import app.logging.LevelParser
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import io.branch.search.internal.CacheConfig
import io.branch.search.internal.NetworkUsageCappingRule
import io.branch.search.internal.RemoteConfig
import io.branch.search.internal.RetryConfig
import io.branch.search.internal.control.AllFeatures
import io.branch.search.internal.ui.SearchLayout2
import io.branch.search.logger.Level
import java.lang.reflect.Type

/**
 * The adapter is typed on JsonMarker, but both directions assume the concrete config:
 * serialization casts its source to RemoteConfig, and deserialization always returns a
 * RemoteConfig.
 */
class RemoteConfigAdapter : TypedJsonAdapter<JsonMarker> {

    /**
     * This type is reported through the TypedJsonAdapter contract. It is the marker supertype
     * rather than RemoteConfig, so any other JsonMarker handed to serialize fails at the cast in
     * serializeConfig.
     */
    override val targetClass: Class<out JsonMarker> = JsonMarker::class.java

    /**
     * These are the reference values for serialization, built once per adapter with the
     * no-argument constructor; deserialize shadows this field with its own fresh instance. If a
     * default inside RemoteConfig changes, configs holding the old value start being written and
     * configs holding the new value stop being written.
     */
    private val defaults = RemoteConfig()

    // Writes only the fields whose values differ from the defaults.
    fun serializeConfig(srcNoDefault: JsonMarker, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {

        // After this smart cast, srcNoDefault is treated as RemoteConfig for the rest of the
        // method; a different JsonMarker throws ClassCastException here, before any key is added.
        srcNoDefault as RemoteConfig // cast to the concrete config model
        // The object starts empty, and each check below adds at most one key. A config equal to
        // the defaults in every compared property therefore serializes to {}. For example, if only
        // pingJobCap differs, the result holds the single key ping_job_cap.
        val jsonObject = JsonObject()

        // Strings, numbers and booleans are wrapped directly in JsonPrimitive. The test uses
        // equals, so a String that matches the default by content is omitted even if it is a
        // different instance.
        if (srcNoDefault.encKey != defaults.encKey) jsonObject.add("enc_key", JsonPrimitive(srcNoDefault.encKey))
        if (srcNoDefault.encKeyId != defaults.encKeyId) jsonObject.add("enc_key_id", JsonPrimitive(srcNoDefault.encKeyId))
        if (srcNoDefault.networkDataRetentionWindow != defaults.networkDataRetentionWindow) jsonObject.add(
            "network_data_retention_window",
            JsonPrimitive(srcNoDefault.networkDataRetentionWindow)
        )
        if (srcNoDefault.analyticsRecordsLimit != defaults.analyticsRecordsLimit) jsonObject.add(
            "analytics_records_limit",
            JsonPrimitive(srcNoDefault.analyticsRecordsLimit)
        )
        if (srcNoDefault.fallbackLatencyThreshold != defaults.fallbackLatencyThreshold) jsonObject.add(
            "fallback_latency_threshold",
            JsonPrimitive(srcNoDefault.fallbackLatencyThreshold)
        )
        if (srcNoDefault.fallbackLatencyThresholdZeroState != defaults.fallbackLatencyThresholdZeroState) jsonObject.add(
            "fallback_latency_threshold_zero_state",
            JsonPrimitive(srcNoDefault.fallbackLatencyThresholdZeroState)
        )
        if (srcNoDefault.fallbackOutsideToSesame != defaults.fallbackOutsideToSesame) jsonObject.add(
            "fallback_outside_to_sesame",
            JsonPrimitive(srcNoDefault.fallbackOutsideToSesame)
        )
        if (srcNoDefault.fallbackOutsideThresholdMultiplier != defaults.fallbackOutsideThresholdMultiplier) jsonObject.add(
            "fallback_outside_threshold_multiplier",
            JsonPrimitive(srcNoDefault.fallbackOutsideThresholdMultiplier)
        )
        if (srcNoDefault.fallbackOutsideResultsCap != defaults.fallbackOutsideResultsCap) jsonObject.add(
            "fallback_outside_results_cap",
            JsonPrimitive(srcNoDefault.fallbackOutsideResultsCap)
        )
        // For this nullable property, null is never written, even when the default is non-null, so
        // reading the output back yields the default rather than null. A non-null value equal to
        // the default is skipped as well.
        if (srcNoDefault.remoteLatencyThreshold != null && srcNoDefault.remoteLatencyThreshold != defaults.remoteLatencyThreshold) jsonObject.add(
            "remote_latency_threshold",
            JsonPrimitive(srcNoDefault.remoteLatencyThreshold)
        )
        if (srcNoDefault.adsZeroStateThreshold != defaults.adsZeroStateThreshold) jsonObject.add(
            "ads_zero_state_threshold",
            JsonPrimitive(srcNoDefault.adsZeroStateThreshold)
        )
        if (srcNoDefault.contentProviderTimeout != defaults.contentProviderTimeout) jsonObject.add(
            "content_provider_timeout",
            JsonPrimitive(srcNoDefault.contentProviderTimeout)
        )
        if (srcNoDefault.pingJobCap != defaults.pingJobCap) jsonObject.add(
            "ping_job_cap",
            JsonPrimitive(srcNoDefault.pingJobCap)
        )
        if (srcNoDefault.sdkDeviceId != defaults.sdkDeviceId) jsonObject.add(
            "sdk_device_id",
            JsonPrimitive(srcNoDefault.sdkDeviceId)
        )
        // Maps, lists and nested objects go through context.serialize, so their JSON shape is
        // whatever the Gson setup produces for those types. The skip test relies on each value's
        // equals, which for standard maps and lists compares contents.
        if (srcNoDefault.identityCookies != defaults.identityCookies) jsonObject.add(
            "identity_cookies",
            context.serialize(srcNoDefault.identityCookies)
        )
        if (srcNoDefault.networkCappingRules != defaults.networkCappingRules) jsonObject.add(
            "network_capping_rules",
            context.serialize(srcNoDefault.networkCappingRules)
        )
        if (srcNoDefault.appUsageEventTypes != defaults.appUsageEventTypes) jsonObject.add(
            "app_usage_event_types",
            context.serialize(srcNoDefault.appUsageEventTypes)
        )
        if (srcNoDefault.sqliteMaxCacheSize != defaults.sqliteMaxCacheSize) jsonObject.add(
            "sqlite_max_cache_size",
            JsonPrimitive(srcNoDefault.sqliteMaxCacheSize)
        )
        if (srcNoDefault.payloadUploadMaxCount != defaults.payloadUploadMaxCount) jsonObject.add(
            "payload_upload_max_count",
            JsonPrimitive(srcNoDefault.payloadUploadMaxCount)
        )
        if (srcNoDefault.groupDataTtl != defaults.groupDataTtl) jsonObject.add(
            "group_data_ttl",
            JsonPrimitive(srcNoDefault.groupDataTtl)
        )
        if (srcNoDefault.analyticsMultiValRestoreMaxSize != defaults.analyticsMultiValRestoreMaxSize) jsonObject.add(
            "analytics_multi_val_restore_max_size",
            JsonPrimitive(srcNoDefault.analyticsMultiValRestoreMaxSize)
        )
        // This map is written through the context, but deserialize reads it back with a
        // hand-written loop that expects an object of objects with integer leaves, so the written
        // form has to keep that shape.
        if (srcNoDefault.observableRequestTriggerConf != defaults.observableRequestTriggerConf) jsonObject.add(
            "observable_request_trigger_conf",
            context.serialize(srcNoDefault.observableRequestTriggerConf)
        )
        if (srcNoDefault.enableClusters != defaults.enableClusters) jsonObject.add(
            "enable_clusters",
            JsonPrimitive(srcNoDefault.enableClusters)
        )
        if (srcNoDefault.analyticsShrinkResultList != defaults.analyticsShrinkResultList) jsonObject.add(
            "analytics_shrink_result_list",
            JsonPrimitive(srcNoDefault.analyticsShrinkResultList)
        )
        if (srcNoDefault.analyticsIgnoreEmptyValues != defaults.analyticsIgnoreEmptyValues) jsonObject.add(
            "analytics_ignore_empty_values",
            JsonPrimitive(srcNoDefault.analyticsIgnoreEmptyValues)
        )
        if (srcNoDefault.offlineSessionLimit != defaults.offlineSessionLimit) jsonObject.add(
            "offline_session_limit",
            JsonPrimitive(srcNoDefault.offlineSessionLimit)
        )
        if (srcNoDefault.branchJobArdMinSec != defaults.branchJobArdMinSec) jsonObject.add(
            "branch_job_ard_min_sec",
            JsonPrimitive(srcNoDefault.branchJobArdMinSec)
        )
        if (srcNoDefault.branchJobArdMaxSec != defaults.branchJobArdMaxSec) jsonObject.add(
            "branch_job_ard_max_sec",
            JsonPrimitive(srcNoDefault.branchJobArdMaxSec)
        )
        if (srcNoDefault.payloadUploadMaxBytes != defaults.payloadUploadMaxBytes) jsonObject.add(
            "payload_upload_max_bytes",
            JsonPrimitive(srcNoDefault.payloadUploadMaxBytes)
        )
        if (srcNoDefault.maxPayloadsToStoreOnDisk != defaults.maxPayloadsToStoreOnDisk) jsonObject.add(
            "max_payloads_to_store_on_disk",
            JsonPrimitive(srcNoDefault.maxPayloadsToStoreOnDisk)
        )
        if (srcNoDefault.enableCrashReporting != defaults.enableCrashReporting) jsonObject.add(
            "enable_crash_reporting",
            JsonPrimitive(srcNoDefault.enableCrashReporting)
        )
        if (srcNoDefault.enableCrashFiltering != defaults.enableCrashFiltering) jsonObject.add(
            "enable_crash_filtering",
            JsonPrimitive(srcNoDefault.enableCrashFiltering)
        )
        if (srcNoDefault.enableCrashSuppress != defaults.enableCrashSuppress) jsonObject.add(
            "enable_crash_suppress",
            JsonPrimitive(srcNoDefault.enableCrashSuppress)
        )
        if (srcNoDefault.crashFilteringRegex != defaults.crashFilteringRegex) jsonObject.add(
            "crash_filtering_regex",
            JsonPrimitive(srcNoDefault.crashFilteringRegex)
        )
        if (srcNoDefault.crashLoopHandlerEnabled != defaults.crashLoopHandlerEnabled) jsonObject.add(
            "crash_loop_handler_enabled",
            JsonPrimitive(srcNoDefault.crashLoopHandlerEnabled)
        )
        if (srcNoDefault.crashLoopHindsight != defaults.crashLoopHindsight) jsonObject.add(
            "crash_loop_hindsight",
            JsonPrimitive(srcNoDefault.crashLoopHindsight)
        )
        if (srcNoDefault.crashLoopDetectionCap != defaults.crashLoopDetectionCap) jsonObject.add(
            "crash_loop_detection_cap",
            JsonPrimitive(srcNoDefault.crashLoopDetectionCap)
        )
        // The layout objects are skipped only when SearchLayout2.equals reports them equal to the
        // default layout, so that class's equality decides whether these potentially large values
        // appear in the output.
        if (srcNoDefault.searchSkeleton != defaults.searchSkeleton) jsonObject.add(
            "search_skeleton",
            context.serialize(srcNoDefault.searchSkeleton)
        )
        if (srcNoDefault.zeroStateSkeleton != defaults.zeroStateSkeleton) jsonObject.add(
            "zero_state_skeleton",
            context.serialize(srcNoDefault.zeroStateSkeleton)
        )
        if (srcNoDefault.appStoreSkeleton != defaults.appStoreSkeleton) jsonObject.add(
            "app_store_skeleton",
            context.serialize(srcNoDefault.appStoreSkeleton)
        )
        if (srcNoDefault.appStoreQueryParamBindings != defaults.appStoreQueryParamBindings) jsonObject.add(
            "app_store_query_param_bindings",
            context.serialize(srcNoDefault.appStoreQueryParamBindings)
        )
        if (srcNoDefault.appStoreUseApi != defaults.appStoreUseApi) jsonObject.add(
            "app_store_use_api",
            JsonPrimitive(srcNoDefault.appStoreUseApi)
        )
        if (srcNoDefault.errorPingParamRule != defaults.errorPingParamRule) jsonObject.add(
            "error_ping_param_rule",
            context.serialize(srcNoDefault.errorPingParamRule)
        )
        if (srcNoDefault.scheduledQueriesTimeout != defaults.scheduledQueriesTimeout) jsonObject.add(
            "scheduled_queries_timeout",
            JsonPrimitive(srcNoDefault.scheduledQueriesTimeout)
        )
        // The same null rule as remote_latency_threshold applies: null is dropped and reads back
        // as the default.
        if (srcNoDefault.maxUrlImpressionTrackingPos != null && srcNoDefault.maxUrlImpressionTrackingPos != defaults.maxUrlImpressionTrackingPos) jsonObject.add(
            "max_url_impression_tracking_pos",
            JsonPrimitive(srcNoDefault.maxUrlImpressionTrackingPos)
        )
        if (srcNoDefault.cacheConfig != defaults.cacheConfig) jsonObject.add(
            "cache_config",
            context.serialize(srcNoDefault.cacheConfig)
        )
        if (srcNoDefault.retryConfig != defaults.retryConfig) jsonObject.add(
            "retry_config",
            context.serialize(srcNoDefault.retryConfig)
        )
        if (srcNoDefault.allFeatures != defaults.allFeatures) jsonObject.add(
            "all_features",
            context.serialize(srcNoDefault.allFeatures)
        )
        // These Int properties are written via context.serialize rather than JsonPrimitive. Since
        // deserialize reads them back with asInt, the written element must stay a JSON number or
        // numeric string.
        if (srcNoDefault.maxZsSuggestedApps != defaults.maxZsSuggestedApps) jsonObject.add(
            "max_zs_suggested_apps",
            context.serialize(srcNoDefault.maxZsSuggestedApps)
        )
        if (srcNoDefault.maxZsSuggestedLinks != defaults.maxZsSuggestedLinks) jsonObject.add(
            "max_zs_suggested_links",
            context.serialize(srcNoDefault.maxZsSuggestedLinks)
        )
        if (srcNoDefault.sentryLoggingEnabled != defaults.sentryLoggingEnabled) jsonObject.add(
            "sentry_logging_enabled",
            JsonPrimitive(srcNoDefault.sentryLoggingEnabled)
        )
        // The level is written through the context, while deserialize reads it as a string and
        // maps it with LevelParser.findLevel. The two must agree on the text form for the level to
        // survive a round trip; otherwise it comes back as ERROR.
        if (srcNoDefault.sentryLoggingLevel != defaults.sentryLoggingLevel) jsonObject.add(
            "sentry_logging_level",
            context.serialize(srcNoDefault.sentryLoggingLevel)
        )

        // The result holds only the changed keys, so any reader must fill the gaps from defaults,
        // as deserialize does.
        return jsonObject
    }

    /**
     * This is the Gson entry point. It only delegates, so serializeConfig gives the same result
     * when called directly with the same arguments.
     */
    override fun serialize(src: JsonMarker, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        serializeConfig(src, typeOfSrc, context)

    /**
     * Builds a RemoteConfig from a JSON object in which every key is optional. Absent keys, and
     * any key for which getNullableField yields null, take the value of a fresh RemoteConfig(),
     * except the two sentry logging settings, which use literal fallbacks. A present value that
     * its accessor or the context cannot convert is not defaulted; the call throws and the whole
     * deserialization fails.
     */
    override fun deserialize(src: JsonElement, typeOfT: Type, context: JsonDeserializationContext): RemoteConfig {
        // fresh default instance supplies the fallback for every missing field
        val defaults = RemoteConfig()
        // This smart cast to JsonObject means an array or primitive at the top level throws
        // ClassCastException before any field is read.
        src as JsonObject

        // Each property follows the same pattern: look up, convert, then fall back with ?:. The
        // elvis operator applies only when the lookup or conversion gives null, so a present empty
        // string or 0 is kept as given.
        val encKey: String = src.getNullableField("enc_key")?.asString ?: defaults.encKey
        val encKeyId: String = src.getNullableField("enc_key_id")?.asString ?: defaults.encKeyId
        val networkDataRetentionWindow: Int = src.getNullableField("network_data_retention_window")?.asInt
            ?: defaults.networkDataRetentionWindow
        val analyticsRecordsLimit: Int = src.getNullableField("analytics_records_limit")?.asInt
            ?: defaults.analyticsRecordsLimit
        val fallbackLatencyThreshold: Int = src.getNullableField("fallback_latency_threshold")?.asInt
            ?: defaults.fallbackLatencyThreshold
        val fallbackLatencyThresholdZeroState: Int = src.getNullableField("fallback_latency_threshold_zero_state")?.asInt
            ?: defaults.fallbackLatencyThresholdZeroState
        val fallbackOutsideToSesame: Boolean = src.getNullableField("fallback_outside_to_sesame")?.asBoolean
            ?: defaults.fallbackOutsideToSesame
        val fallbackOutsideThresholdMultiplier: Float = src.getNullableField("fallback_outside_threshold_multiplier")?.asFloat
            ?: defaults.fallbackOutsideThresholdMultiplier
        val fallbackOutsideResultsCap: Int = src.getNullableField("fallback_outside_results_cap")?.asInt
            ?: defaults.fallbackOutsideResultsCap
        // The target is nullable. A missing key takes the default, which may itself be null, so
        // the result is null only when the key is absent and the default is null.
        val remoteLatencyThreshold: Int? = src.getNullableField("remote_latency_threshold")?.asInt
            ?: defaults.remoteLatencyThreshold
        val adsZeroStateThreshold: Int = src.getNullableField("ads_zero_state_threshold")?.asInt
            ?: defaults.adsZeroStateThreshold
        val contentProviderTimeout: Int = src.getNullableField("content_provider_timeout")?.asInt
            ?: defaults.contentProviderTimeout
        val pingJobCap: Int = src.getNullableField("ping_job_cap")?.asInt
            ?: defaults.pingJobCap
        val sdkDeviceId: String = src.getNullableField("sdk_device_id")?.asString ?: defaults.sdkDeviceId
        // The target is a raw HashMap class, so the context chooses the key and value types
        // itself, and values need not be strings. An empty JSON object yields an empty map, not
        // the default.
        val identityCookies: Map<*, *> = src.getNullableField("identity_cookies")?.let {
            context.deserialize(it, HashMap::class.java)
        } ?: defaults.identityCookies
        // Any array, including an empty one, replaces the default list; only a missing key falls
        // back. A value that is not an array throws inside deserializeList.
        val networkCappingRules: List<NetworkUsageCappingRule> = src.getNullableField("network_capping_rules")?.let {
            deserializeList(context, it, NetworkUsageCappingRule::class.java)
        } ?: defaults.networkCappingRules
        // Int::class.java is the primitive int class, so each array element must be convertible to
        // an int by the context.
        val appUsageEventTypes: List<Int> = src.getNullableField("app_usage_event_types")?.let {
            deserializeList(context, it, Int::class.java)
        } ?: defaults.appUsageEventTypes
        val sqliteMaxCacheSize: Int = src.getNullableField("sqlite_max_cache_size")?.asInt
            ?: defaults.sqliteMaxCacheSize
        val payloadUploadMaxCount: Int = src.getNullableField("payload_upload_max_count")?.asInt
            ?: defaults.payloadUploadMaxCount
        val groupDataTtl: Int = src.getNullableField("group_data_ttl")?.asInt
            ?: defaults.groupDataTtl
        val analyticsMultiValRestoreMaxSize: Int = src.getNullableField("analytics_multi_val_restore_max_size")?.asInt
            ?: defaults.analyticsMultiValRestoreMaxSize
        // This value is parsed by hand into a HashMap<String, HashMap<String, Int>>: it must be an
        // object whose values are objects, with each leaf read by asInt. For example,
        // {"x":{"a":1,"b":2}} becomes x -> {a=1, b=2}. A non-object at either level makes
        // asJsonObject throw.
        val observableRequestTriggerConf: HashMap<*, *> = src.getNullableField("observable_request_trigger_conf")
            ?.let {
                val map = HashMap<String, HashMap<String, Int>>()
                // Each outer entry gets a new inner map, so inner maps are never shared between
                // keys. An empty outer object yields an empty map rather than the default.
                it.asJsonObject.entrySet().forEach { e1 ->
                    val m1 = HashMap<String, Int>()
                    // Each leaf is converted with asInt, so a nested object or array at this level
                    // throws; the structure is fixed at exactly two levels of objects.
                    e1.value.asJsonObject.entrySet().forEach { e2 ->
                        m1[e2.key] = e2.value.asInt
                    }
                    map[e1.key] = m1
                }
                map
            } ?: defaults.observableRequestTriggerConf
        val enableClusters: Boolean = src.getNullableField("enable_clusters")?.asBoolean
            ?: defaults.enableClusters
        val analyticsShrinkResultList: Boolean = src.getNullableField("analytics_shrink_result_list")?.asBoolean
            ?: defaults.analyticsShrinkResultList
        val analyticsIgnoreEmptyValues: Boolean = src.getNullableField("analytics_ignore_empty_values")?.asBoolean
            ?: defaults.analyticsIgnoreEmptyValues
        val offlineSessionLimit: Long = src.getNullableField("offline_session_limit")?.asLong
            ?: defaults.offlineSessionLimit
        val branchJobArdMinSec: Int = src.getNullableField("branch_job_ard_min_sec")?.asInt
            ?: defaults.branchJobArdMinSec
        val branchJobArdMaxSec: Int = src.getNullableField("branch_job_ard_max_sec")?.asInt
            ?: defaults.branchJobArdMaxSec
        val payloadUploadMaxBytes: Long = src.getNullableField("payload_upload_max_bytes")?.asLong
            ?: defaults.payloadUploadMaxBytes
        val maxPayloadsToStoreOnDisk: Int = src.getNullableField("max_payloads_to_store_on_disk")?.asInt
            ?: defaults.maxPayloadsToStoreOnDisk
        val enableCrashReporting: Boolean = src.getNullableField("enable_crash_reporting")?.asBoolean
            ?: defaults.enableCrashReporting
        val enableCrashFiltering: Boolean = src.getNullableField("enable_crash_filtering")?.asBoolean
            ?: defaults.enableCrashFiltering
        val enableCrashSuppress: Boolean = src.getNullableField("enable_crash_suppress")?.asBoolean
            ?: defaults.enableCrashSuppress
        val crashFilteringRegex: String = src.getNullableField("crash_filtering_regex")?.asString
            ?: defaults.crashFilteringRegex
        val crashLoopHandlerEnabled: Boolean = src.getNullableField("crash_loop_handler_enabled")?.asBoolean
            ?: defaults.crashLoopHandlerEnabled
        val crashLoopHindsight: Long = src.getNullableField("crash_loop_hindsight")?.asLong
            ?: defaults.crashLoopHindsight
        val crashLoopDetectionCap: Int = src.getNullableField("crash_loop_detection_cap")?.asInt
            ?: defaults.crashLoopDetectionCap
        val searchSkeleton: SearchLayout2 = src.getNullableField("search_skeleton")?.let {
            context.deserialize(it, SearchLayout2::class.java)
        } ?: defaults.searchSkeleton
        val zeroStateSkeleton: SearchLayout2 = src.getNullableField("zero_state_skeleton")?.let {
            context.deserialize(it, SearchLayout2::class.java)
        } ?: defaults.zeroStateSkeleton
        val appStoreSkeleton: SearchLayout2 = src.getNullableField("app_store_skeleton")?.let {
            context.deserialize(it, SearchLayout2::class.java)
        } ?: defaults.appStoreSkeleton
        val appStoreQueryParamBindings: Map<*, *> = src.getNullableField("app_store_query_param_bindings")?.let {
            context.deserialize(it, HashMap::class.java)
        } ?: defaults.appStoreQueryParamBindings
        val appStoreUseApi: Boolean = src.getNullableField("app_store_use_api")?.asBoolean
            ?: defaults.appStoreUseApi
        // The strings are read element by element, and an empty array clears the rule list instead
        // of restoring the default.
        val errorPingParamRule: List<String> = src.getNullableField("error_ping_param_rule")?.let {
            deserializeList(context, it, String::class.java)
        } ?: defaults.errorPingParamRule
        val scheduledQueriesTimeout: Long = src.getNullableField("scheduled_queries_timeout")?.asLong
            ?: defaults.scheduledQueriesTimeout
        // Handled the same way as remoteLatencyThreshold: a missing key takes the default, which
        // may be null.
        val maxUrlImpressionTrackingPos: Int? = src.getNullableField("max_url_impression_tracking_pos")?.asInt
            ?: defaults.maxUrlImpressionTrackingPos
        // Nested config objects are handed to the context, so any adapter registered for
        // CacheConfig, RetryConfig or AllFeatures applies. A missing key reuses the instance held
        // by the fresh default config.
        val cacheConfig: CacheConfig = src.getNullableField("cache_config")?.let {
            context.deserialize(it, CacheConfig::class.java)
        } ?: defaults.cacheConfig
        val retryConfig: RetryConfig = src.getNullableField("retry_config")?.let {
            context.deserialize(it, RetryConfig::class.java)
        } ?: defaults.retryConfig
        val allFeatures: AllFeatures = src.getNullableField("all_features")?.let {
            context.deserialize(it, AllFeatures::class.java)
        } ?: defaults.allFeatures
        val maxZsSuggestedApps: Int = src.getNullableField("max_zs_suggested_apps")?.asInt
            ?: defaults.maxZsSuggestedApps
        val maxZsSuggestedLinks: Int = src.getNullableField("max_zs_suggested_links")?.asInt
            ?: defaults.maxZsSuggestedLinks
        // This falls back to the literal true rather than defaults.sentryLoggingEnabled, so an
        // absent key yields true whatever RemoteConfig's own default is.
        val sentryLoggingEnabled: Boolean = src.getNullableField("sentry_logging_enabled")?.asBoolean
            ?: true
        // There are two fallbacks to Level.ERROR: one when the key is missing or null, and one
        // when LevelParser.findLevel returns null for text it does not recognise. For example,
        // both a missing key and an unknown level name give ERROR, and neither reads from the
        // default config.
        val sentryLoggingLevel: Level = src.getNullableField("sentry_logging_level")?.asString
            ?.let { LevelParser.findLevel(it) ?: Level.ERROR }
            ?: Level.ERROR

        // Named arguments make this call independent of the constructor's parameter order. A local
        // that is not passed here has no effect on the returned config.
        return RemoteConfig(
            encKey = encKey,
            encKeyId = encKeyId,
            networkDataRetentionWindow = networkDataRetentionWindow,
            analyticsRecordsLimit = analyticsRecordsLimit,
            fallbackLatencyThreshold = fallbackLatencyThreshold,
            fallbackLatencyThresholdZeroState = fallbackLatencyThresholdZeroState,
            fallbackOutsideToSesame = fallbackOutsideToSesame,
            fallbackOutsideThresholdMultiplier = fallbackOutsideThresholdMultiplier,
            fallbackOutsideResultsCap = fallbackOutsideResultsCap,
            remoteLatencyThreshold = remoteLatencyThreshold,
            adsZeroStateThreshold = adsZeroStateThreshold,
            contentProviderTimeout = contentProviderTimeout,
            pingJobCap = pingJobCap,
            sdkDeviceId = sdkDeviceId,
            identityCookies = identityCookies,
            networkCappingRules = networkCappingRules,
            appUsageEventTypes = appUsageEventTypes,
            sqliteMaxCacheSize = sqliteMaxCacheSize,
            payloadUploadMaxCount = payloadUploadMaxCount,
            analyticsMultiValRestoreMaxSize = analyticsMultiValRestoreMaxSize,
            observableRequestTriggerConf = observableRequestTriggerConf,
            enableClusters = enableClusters,
            analyticsShrinkResultList = analyticsShrinkResultList,
            analyticsIgnoreEmptyValues = analyticsIgnoreEmptyValues,
            groupDataTtl = groupDataTtl,
            offlineSessionLimit = offlineSessionLimit,
            branchJobArdMinSec = branchJobArdMinSec,
            branchJobArdMaxSec = branchJobArdMaxSec,
            payloadUploadMaxBytes = payloadUploadMaxBytes,
            maxPayloadsToStoreOnDisk = maxPayloadsToStoreOnDisk,
            enableCrashReporting = enableCrashReporting,
            enableCrashFiltering = enableCrashFiltering,
            enableCrashSuppress = enableCrashSuppress,
            crashFilteringRegex = crashFilteringRegex,
            crashLoopHandlerEnabled = crashLoopHandlerEnabled,
            crashLoopHindsight = crashLoopHindsight,
            crashLoopDetectionCap = crashLoopDetectionCap,
            searchSkeleton = searchSkeleton,
            zeroStateSkeleton = zeroStateSkeleton,
            appStoreSkeleton = appStoreSkeleton,
            appStoreQueryParamBindings = appStoreQueryParamBindings,
            appStoreUseApi = appStoreUseApi,
            errorPingParamRule = errorPingParamRule,
            scheduledQueriesTimeout = scheduledQueriesTimeout,
            cacheConfig = cacheConfig,
            retryConfig = retryConfig,
            maxUrlImpressionTrackingPos = maxUrlImpressionTrackingPos,
            allFeatures = allFeatures,
            maxZsSuggestedApps = maxZsSuggestedApps,
            maxZsSuggestedLinks = maxZsSuggestedLinks,
            sentryLoggingEnabled = sentryLoggingEnabled,
            sentryLoggingLevel = sentryLoggingLevel
        )
    }

    /**
     * Turns a JSON array into a new mutable list, in array order, by deserializing each element to
     * c through the context. An empty array gives an empty list, and an element that is not an
     * array makes asJsonArray throw IllegalStateException.
     */
    fun <T> deserializeList(context: JsonDeserializationContext, element: JsonElement, c: Class<T>): List<T> {
        val result = mutableListOf<T>()
        // Elements are converted one at a time, so a single element that cannot be converted
        // aborts the whole call, and no partial list is returned.
        element.asJsonArray.forEach {
            result.add(context.deserialize<T>(it, c))
        }
        // The mutable list is returned typed as a read-only List<T>, and its size always equals
        // the size of the input array.
        return result
    }
}
