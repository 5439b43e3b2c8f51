/*
 * Converts RemoteConfig to and from one flat JSON object with snake_case keys. serialize hands off
 * to serializeAppConfig, which writes primitives directly and passes nested maps, lists and config
 * objects to the Gson context. deserialize builds a default RemoteConfig first, then fills each
 * property from the JSON when getNullableField returns a value and from the default otherwise, so
 * a partial object still yields a complete config. List fields go through deserializeList, and the
 * nested trigger map is parsed by hand.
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
import java.util.HashMap

/**
 * The keys written by serializeAppConfig and read by deserialize must stay in step. A key renamed
 * on only one side does not fail; it silently reads back as the default value.
 */
internal class AppConfigAdapter : TypedJsonAdapter<RemoteConfig> {

    override val targetClass = RemoteConfig::class.java

    /**
     * This thin delegate lets the same writer also be called directly as serializeAppConfig.
     */
    override fun serialize(src: RemoteConfig, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        serializeAppConfig(src, typeOfSrc, context)

   /**
    * Every property is written on each call, including ones equal to their defaults, except the
    * two nullable ones guarded below. typeOfSrc is not read.
    */
   @Suppress("LongMethod")
   fun serializeAppConfig(
        src: RemoteConfig,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // JsonObject keeps insertion order, so the output lists keys in the order of these add
        // calls.
        val jsonObject = JsonObject().apply {
            add("enc_key", JsonPrimitive(src.encKey))
            add("enc_key_id", JsonPrimitive(src.encKeyId))
            add("network_data_retention_window", JsonPrimitive(src.networkDataRetentionWindow))
            add("analytics_records_limit", JsonPrimitive(src.analyticsRecordsLimit))
            add("fallback_latency_threshold", JsonPrimitive(src.fallbackLatencyThreshold))
            add("fallback_latency_threshold_zero_state", JsonPrimitive(src.fallbackLatencyThresholdZeroState))
            add("fallback_outside_to_sesame", JsonPrimitive(src.fallbackOutsideToSesame))
            add("fallback_outside_threshold_multiplier", JsonPrimitive(src.fallbackOutsideThresholdMultiplier))
            add("fallback_outside_results_cap", JsonPrimitive(src.fallbackOutsideResultsCap))
            // The key is written only when the value is non-null. On reading, an absent key takes
            // RemoteConfig()'s value, so a null here comes back as that default, not as null.
            src.remoteLatencyThreshold?.let {
                add("remote_latency_threshold", JsonPrimitive(it))
            }
            add("ads_zero_state_threshold", JsonPrimitive(src.adsZeroStateThreshold))
            add("content_provider_timeout", JsonPrimitive(src.contentProviderTimeout))
            add("ping_job_cap", JsonPrimitive(src.pingJobCap))
            add("sdk_device_id", JsonPrimitive(src.sdkDeviceId))
            // context.serialize routes nested values back through the Gson instance, so whatever
            // adapter it holds for the value's type does the encoding.
            add("identity_cookies", context.serialize(src.identityCookies))
            add("network_capping_rules", context.serialize(src.networkCappingRules))
            add("app_usage_event_types", context.serialize(src.appUsageEventTypes))
            add("sqlite_max_cache_size", JsonPrimitive(src.sqliteMaxCacheSize))
            add("payload_upload_max_count", JsonPrimitive(src.payloadUploadMaxCount))
            add("analytics_multi_val_restore_max_size", JsonPrimitive(src.analyticsMultiValRestoreMaxSize))
            add("observable_request_trigger_conf", context.serialize(src.observableRequestTriggerConf))
            add("enable_clusters", JsonPrimitive(src.enableClusters))
            add("analytics_shrink_result_list", JsonPrimitive(src.analyticsShrinkResultList))
            add("analytics_ignore_empty_values", JsonPrimitive(src.analyticsIgnoreEmptyValues))
            add("group_data_ttl", JsonPrimitive(src.groupDataTtl))
            add("offline_session_limit", JsonPrimitive(src.offlineSessionLimit))
            add("branch_job_ard_min_sec", JsonPrimitive(src.branchJobArdMinSec))
            add("branch_job_ard_max_sec", JsonPrimitive(src.branchJobArdMaxSec))
            add("payload_upload_max_bytes", JsonPrimitive(src.payloadUploadMaxBytes))
            add("max_payloads_to_store_on_disk", JsonPrimitive(src.maxPayloadsToStoreOnDisk))
            add("enable_crash_reporting", JsonPrimitive(src.enableCrashReporting))
            add("enable_crash_filtering", JsonPrimitive(src.enableCrashFiltering))
            add("enable_crash_suppress", JsonPrimitive(src.enableCrashSuppress))
            add("crash_filtering_regex", JsonPrimitive(src.crashFilteringRegex))
            add("crash_loop_handler_enabled", JsonPrimitive(src.crashLoopHandlerEnabled))
            add("crash_loop_hindsight", JsonPrimitive(src.crashLoopHindsight))
            add("crash_loop_detection_cap", JsonPrimitive(src.crashLoopDetectionCap))
            add("search_skeleton", context.serialize(src.searchSkeleton))
            add("zero_state_skeleton", context.serialize(src.zeroStateSkeleton))
            add("app_store_skeleton", context.serialize(src.appStoreSkeleton))
            add("app_store_query_param_bindings", context.serialize(src.appStoreQueryParamBindings))
            add("app_store_use_api", JsonPrimitive(src.appStoreUseApi))
            add("error_ping_param_rule", context.serialize(src.errorPingParamRule))
            add("scheduled_queries_timeout", JsonPrimitive(src.scheduledQueriesTimeout))
            add("cache_config", context.serialize(src.cacheConfig))
            add("retry_config", context.serialize(src.retryConfig))
            // Same optional pattern as remote_latency_threshold: a null position is omitted and
            // reads back as RemoteConfig()'s value.
            src.maxUrlImpressionTrackingPos?.let { pos ->
                add("max_url_impression_tracking_pos", JsonPrimitive(pos))
            }
            add("all_features", context.serialize(src.allFeatures))
            // These are written through the context but read back with asInt. The context's
            // encoding of them must therefore be a JSON number.
            add("max_zs_suggested_apps", context.serialize(src.maxZsSuggestedApps))
            add("max_zs_suggested_links", context.serialize(src.maxZsSuggestedLinks))
            add("sentry_logging_enabled", JsonPrimitive(src.sentryLoggingEnabled))
            // The level goes out through context.serialize and comes back as a string resolved by
            // LevelParser.findLevel. Both sides must agree on its textual form.
            add("sentry_logging_level", context.serialize(src.sentryLoggingLevel))
        }

        return jsonObject
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override fun deserialize(
        src: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): RemoteConfig {
        // This one default instance supplies the fallbacks below. For example, {"ping_job_cap": 5}
        // yields pingJobCap 5, and the other fields, apart from the two sentry ones, come from
        // this object.
        val defaultConfig = RemoteConfig()
        // The cast throws ClassCastException when the root is an array, a primitive or JSON null,
        // so callers must pass an object.
        val jsonObject = src as JsonObject
        // Each field uses getNullableField followed by a typed accessor. The accessor throws when
        // the value has the wrong JSON type, such as an object where a string is expected. A
        // malformed field therefore aborts the whole parse instead of falling back to the default.
        val encKey = jsonObject.getNullableField("enc_key")?.asString ?: defaultConfig.encKey
        val encKeyId = jsonObject.getNullableField("enc_key_id")?.asString ?: defaultConfig.encKeyId
        val networkDataRetentionWindow =
            jsonObject.getNullableField("network_data_retention_window")?.asInt
                ?: defaultConfig.networkDataRetentionWindow
        val analyticsRecordsLimit =
            jsonObject.getNullableField("analytics_records_limit")?.asInt ?: defaultConfig.analyticsRecordsLimit
        val fallbackLatencyThreshold =
            jsonObject.getNullableField("fallback_latency_threshold")?.asInt ?: defaultConfig.fallbackLatencyThreshold
        val fallbackLatencyThresholdZeroState =
            jsonObject.getNullableField("fallback_latency_threshold_zero_state")?.asInt
                ?: defaultConfig.fallbackLatencyThresholdZeroState
        val fallbackOutsideToSesame =
            jsonObject.getNullableField("fallback_outside_to_sesame")?.asBoolean ?: defaultConfig.fallbackOutsideToSesame
        // The multiplier is read as Float, so an integer in the JSON such as 2 becomes 2.0f.
        val fallbackOutsideThresholdMultiplier =
            jsonObject.getNullableField("fallback_outside_threshold_multiplier")?.asFloat
                ?: defaultConfig.fallbackOutsideThresholdMultiplier
        val fallbackOutsideResultsCap =
            jsonObject.getNullableField("fallback_outside_results_cap")?.asInt ?: defaultConfig.fallbackOutsideResultsCap
        // The fallback is RemoteConfig()'s value, which is also what a null threshold turns into
        // after a serialize and deserialize round trip.
        val remoteLatencyThreshold =
            jsonObject.getNullableField("remote_latency_threshold")?.asInt ?: defaultConfig.remoteLatencyThreshold
        val adsZeroStateThreshold =
            jsonObject.getNullableField("ads_zero_state_threshold")?.asInt ?: defaultConfig.adsZeroStateThreshold
        val contentProviderTimeout =
            jsonObject.getNullableField("content_provider_timeout")?.asInt ?: defaultConfig.contentProviderTimeout
        val pingJobCap = jsonObject.getNullableField("ping_job_cap")?.asInt ?: defaultConfig.pingJobCap
        val sdkDeviceId = jsonObject.getNullableField("sdk_device_id")?.asString ?: defaultConfig.sdkDeviceId
        // Only the raw HashMap class is given, so Gson picks the element types itself: nested
        // objects become maps, and numbers become Double under its default policy.
        val identityCookies =
            jsonObject.getNullableField("identity_cookies")?.let { map ->
                context.deserialize(map, HashMap::class.java)
            } ?: defaultConfig.identityCookies
        val networkCappingRules =
            jsonObject.getNullableField("network_capping_rules")
                ?.let {
                    // A present value must be a JSON array. Each element is decoded as
                    // NetworkUsageCappingRule through the context.
                    deserializeList(context, it, NetworkUsageCappingRule::class.java)
                } ?: defaultConfig.networkCappingRules
        val appUsageEventTypes =
            jsonObject.getNullableField("app_usage_event_types")?.let {
                // Each element is decoded to an Int. An element that is not numeric makes the
                // whole parse throw.
                deserializeList(context, it, Int::class.java)
            } ?: defaultConfig.appUsageEventTypes
        val sqliteMaxCacheSize =
            jsonObject.getNullableField("sqlite_max_cache_size")?.asInt ?: defaultConfig.sqliteMaxCacheSize
        val payloadUploadMaxCount =
            jsonObject.getNullableField("payload_upload_max_count")?.asInt ?: defaultConfig.payloadUploadMaxCount
        val groupDataTtl =
            jsonObject.getNullableField("group_data_ttl")?.asInt ?: defaultConfig.groupDataTtl
        val analyticsMultiValRestoreMaxSize =
            jsonObject.getNullableField("analytics_multi_val_restore_max_size")?.asInt
                ?: defaultConfig.analyticsMultiValRestoreMaxSize
        // The value is parsed by hand into a two-level map, so {"a": {"b": 3}} becomes a -> {b ->
        // 3}. Every top-level value must itself be an object, and every inner value must read as
        // an Int, or the accessor throws. An empty object yields an empty map, not the default.
        val observableRequestTriggersConfiguration =
            jsonObject.getNullableField("observable_request_trigger_conf")?.asJsonObject?.let { json ->
                HashMap<String, HashMap<String, Int>>().also { map ->
                    json.entrySet().forEach { e ->
                        map[e.key] = HashMap<String, Int>().also { innerMap ->
                            e.value.asJsonObject.entrySet().forEach { innerE ->
                                innerMap[innerE.key] = innerE.value.asInt
                            }
                        }
                    }

                }
            } ?: defaultConfig.observableRequestTriggerConf
        // Boolean fields use asBoolean, which reads a JSON true or false and also parses the
        // strings "true" and "false".
        val enableClusters = jsonObject.getNullableField("enable_clusters")?.asBoolean ?: defaultConfig.enableClusters
        val analyticsShrinkResultList =
            jsonObject.getNullableField("analytics_shrink_result_list")?.asBoolean ?: defaultConfig.analyticsShrinkResultList
        val analyticsIgnoreEmptyValues =
            jsonObject.getNullableField("analytics_ignore_empty_values")?.asBoolean ?: defaultConfig.analyticsIgnoreEmptyValues
        // offline_session_limit, payload_upload_max_bytes, crash_loop_hindsight and
        // scheduled_queries_timeout are read as Long, unlike the Int fields around them. Keep the
        // accessor matched to the constructor's parameter type.
        val offlineSessionLimit = jsonObject.getNullableField("offline_session_limit")?.asLong ?: defaultConfig.offlineSessionLimit
        val branchJobArdMinSec = jsonObject.getNullableField("branch_job_ard_min_sec")?.asInt ?: defaultConfig.branchJobArdMinSec
        val branchJobArdMaxSec = jsonObject.getNullableField("branch_job_ard_max_sec")?.asInt ?: defaultConfig.branchJobArdMaxSec
        val payloadUploadMaxBytes = jsonObject.getNullableField("payload_upload_max_bytes")?.asLong ?: defaultConfig.payloadUploadMaxBytes
        val maxPayloadsToStoreOnDisk =
            jsonObject.getNullableField("max_payloads_to_store_on_disk")?.asInt ?: defaultConfig.maxPayloadsToStoreOnDisk
        val enableCrashReporting = jsonObject.getNullableField("enable_crash_reporting")?.asBoolean ?: defaultConfig.enableCrashReporting
        val enableCrashFiltering = jsonObject.getNullableField("enable_crash_filtering")?.asBoolean ?: defaultConfig.enableCrashFiltering
        val enableCrashSuppress = jsonObject.getNullableField("enable_crash_suppress")?.asBoolean ?: defaultConfig.enableCrashSuppress
        val crashFilteringRegex = jsonObject.getNullableField("crash_filtering_regex")?.asString ?: defaultConfig.crashFilteringRegex
        val crashLoopHandlerEnabled = jsonObject.getNullableField("crash_loop_handler_enabled")?.asBoolean ?: defaultConfig.crashLoopHandlerEnabled
        val crashLoopHindsight = jsonObject.getNullableField("crash_loop_hindsight")?.asLong ?: defaultConfig.crashLoopHindsight
        val crashLoopDetectionCap = jsonObject.getNullableField("crash_loop_detection_cap")?.asInt ?: defaultConfig.crashLoopDetectionCap
        // Each skeleton is decoded as SearchLayout2 through the context. If the context returns
        // null, the elvis falls back to the default skeleton.
        val searchSkeleton =
            jsonObject.getNullableField("search_skeleton")?.let {
                context.deserialize<SearchLayout2?>(
                    it,
                    SearchLayout2::class.java
                )
            } ?: defaultConfig.searchSkeleton
        val zeroStateSkeleton =
            jsonObject.getNullableField("zero_state_skeleton")?.let {
                context.deserialize<SearchLayout2?>(
                    it,
                    SearchLayout2::class.java
                )
            } ?: defaultConfig.zeroStateSkeleton
        val appStoreSkeleton =
            jsonObject.getNullableField("app_store_skeleton")?.let {
                context.deserialize<SearchLayout2?>(
                    it,
                    SearchLayout2::class.java
                )
            } ?: defaultConfig.appStoreSkeleton
        // As with identity_cookies, only the raw HashMap class is given, so Gson decides the key
        // and value types.
        val appStoreQueryParamBindings =
            jsonObject.getNullableField("app_store_query_param_bindings")?.let { json ->
                context.deserialize(
                    json,
                    HashMap::class.java
                )
            } ?: defaultConfig.appStoreQueryParamBindings
        val appStoreUseApi = jsonObject.getNullableField("app_store_use_api")?.asBoolean ?: defaultConfig.appStoreUseApi
        // The value must be a JSON array of strings. An empty array gives an empty list rather
        // than the default.
        val errorPingParamRule =
            jsonObject.getNullableField("error_ping_param_rule")?.let { json ->
                deserializeList(context, json, String::class.java)
            } ?: defaultConfig.errorPingParamRule
        val scheduledQueriesTimeout =
            jsonObject.getNullableField("scheduled_queries_timeout")?.asLong ?: defaultConfig.scheduledQueriesTimeout
        // maxUrlRegistrationCount carries max_url_impression_tracking_pos into the
        // maxUrlImpressionTrackingPos argument below.
        val maxUrlRegistrationCount =
            jsonObject.getNullableField("max_url_impression_tracking_pos")?.asInt ?: defaultConfig.maxUrlImpressionTrackingPos
        // The nested configs are decoded through the context, so any adapter registered for
        // CacheConfig, RetryConfig or AllFeatures applies. A null result falls back to the
        // default.
        val cacheConfig =
            jsonObject.getNullableField("cache_config")?.let {
                context.deserialize<CacheConfig?>(
                    it,
                    CacheConfig::class.java
                )
            } ?: defaultConfig.cacheConfig
        val retryConfig =
            jsonObject.getNullableField("retry_config")?.let { json ->
                context.deserialize<RetryConfig?>(
                    json,
                    RetryConfig::class.java
                )
            } ?: defaultConfig.retryConfig
        val allFeatures =
            jsonObject.getNullableField("all_features")?.let { json ->
                context.deserialize<AllFeatures?>(
                    json,
                    AllFeatures::class.java
                )
            } ?: defaultConfig.allFeatures
        val maxZsSuggestedApps = jsonObject.getNullableField("max_zs_suggested_apps")?.asInt  ?: defaultConfig.maxZsSuggestedApps
        val maxZsSuggestedLinks = jsonObject.getNullableField("max_zs_suggested_links")?.asInt ?: defaultConfig.maxZsSuggestedLinks
        // The two sentry fields fall back to fixed values, true and Level.ERROR, instead of
        // defaultConfig. Changing RemoteConfig()'s defaults for them has no effect here.
        val sentryLoggingEnabled = jsonObject.getNullableField("sentry_logging_enabled")?.asBoolean ?: true
        // The level is read as a string and resolved by LevelParser.findLevel. An absent field, or
        // a null anywhere in the chain, gives Level.ERROR.
        val sentryLoggingLevel =
            jsonObject.getNullableField("sentry_logging_level")?.asString?.let { raw ->
                LevelParser.findLevel(raw)
            } ?: Level.ERROR
        // The arguments are passed by name, so their order here need not match the constructor's.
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
            sdkDeviceId = sdkDeviceId,
            pingJobCap = pingJobCap,
            identityCookies = identityCookies,
            networkCappingRules = networkCappingRules,
            appUsageEventTypes = appUsageEventTypes,
            sqliteMaxCacheSize = sqliteMaxCacheSize,
            payloadUploadMaxCount = payloadUploadMaxCount,
            payloadUploadMaxBytes = payloadUploadMaxBytes,
            maxPayloadsToStoreOnDisk = maxPayloadsToStoreOnDisk,
            branchJobArdMinSec = branchJobArdMinSec,
            branchJobArdMaxSec = branchJobArdMaxSec,
            offlineSessionLimit = offlineSessionLimit,
            analyticsMultiValRestoreMaxSize = analyticsMultiValRestoreMaxSize,
            observableRequestTriggerConf = observableRequestTriggersConfiguration,
            enableClusters = enableClusters,
            analyticsShrinkResultList = analyticsShrinkResultList,
            analyticsIgnoreEmptyValues = analyticsIgnoreEmptyValues,
            groupDataTtl = groupDataTtl,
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
            maxUrlImpressionTrackingPos = maxUrlRegistrationCount,
            cacheConfig = cacheConfig,
            retryConfig = retryConfig,
            allFeatures = allFeatures,
            maxZsSuggestedApps = maxZsSuggestedApps,
            maxZsSuggestedLinks = maxZsSuggestedLinks,
            sentryLoggingEnabled = sentryLoggingEnabled,
            sentryLoggingLevel = sentryLoggingLevel
        )
    }

    /**
     * json must be an array, or asJsonArray throws. Each element is decoded to c through the
     * context in the original order.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private fun <T> deserializeList(context: JsonDeserializationContext, json: JsonElement, c: Class<T>): List<T> =
        json.asJsonArray.map { context.deserialize<T>(it, c) }
}
