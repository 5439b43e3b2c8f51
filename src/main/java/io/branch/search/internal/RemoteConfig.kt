/*
 * Holds remotely supplied settings as one data class with read-only properties. Each constructor
 * parameter is tied to a JSON key by @SerializedName and has a default, so a config missing keys
 * still yields a usable object. JSON comes in through parse and goes out through toJson, both
 * using the shared gson instance, so those @SerializedName keys are the format in both directions.
 * The companion object builds the defaults the constructor reads: four network capping rules,
 * three UI skeletons and the suggestion counts. It also builds EMPTY, an all-defaults instance.
 * toString is written by hand and prints every field under its JSON key.
 */
package io.branch.search.internal

import com.google.gson.annotations.SerializedName
import io.branch.search.internal.control.AllFeatures
import io.branch.search.internal.gson.JsonMarker
import io.branch.search.internal.gson.gson
import io.branch.search.internal.ui.AppEntityResolver
import io.branch.search.internal.ui.ContainerResolver
import io.branch.search.internal.ui.ImageResolver
import io.branch.search.internal.ui.ImageSource
import io.branch.search.internal.ui.LinkEntityResolver
import io.branch.search.internal.ui.SearchLayout2
import io.branch.search.internal.ui.TextSource
import io.branch.search.logger.Level
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. A reflective Gson
 * read that starts from it keeps the default for any key absent from the JSON. Defaults are
 * evaluated at each construction: every instance built without sdk_device_id draws a new random
 * UUID and a new empty HashMap for identity_cookies, while the DEFAULT_ lists and skeletons are
 * shared objects. Worked values: offline_session_limit is 86_400_000 ms and
 * payload_upload_max_bytes is 4_194_304. crash_filtering_regex uses (?s) so .* crosses newlines,
 * and it matches any text holding whitespace followed by io.branch.search.
 */
data class RemoteConfig internal constructor(
        @SerializedName("enc_key") val encKey: String = "YOUR_ENC_KEY",

        @SerializedName("enc_key_id") val encKeyId: String = "YOUR_ENC_KEY_ID",

        @SerializedName("network_data_retention_window") val networkDataRetentionWindow: Int = 40,

        @SerializedName("analytics_records_limit") val analyticsRecordsLimit: Int = 1000,

        @SerializedName("fallback_latency_threshold") val fallbackLatencyThreshold: Int = 750,

        @SerializedName("fallback_latency_threshold_zero_state") val fallbackLatencyThresholdZeroState: Int = 750,

        @SerializedName("fallback_outside_to_sesame") val fallbackOutsideToSesame: Boolean = true,

        @SerializedName("fallback_outside_threshold_multiplier") val fallbackOutsideThresholdMultiplier: Float = 2f,

        @SerializedName("fallback_outside_results_cap") val fallbackOutsideResultsCap: Int = 10,

        @SerializedName("remote_latency_threshold") val remoteLatencyThreshold: Int? = null,

        @SerializedName("ads_zero_state_threshold") val adsZeroStateThreshold: Int = 100,

        @SerializedName("content_provider_timeout") val contentProviderTimeout: Int = 5000,

        @SerializedName("ping_job_cap") val pingJobCap: Int = 30,

        @SerializedName("sdk_device_id") val sdkDeviceId: String = UUID.randomUUID().toString(),

        @SerializedName("identity_cookies") val identityCookies: Map<*, *> = HashMap<Any, Any>(),

        @SerializedName("network_capping_rules") val networkCappingRules: List<NetworkUsageCappingRule> = DEFAULT_NETWORK_CAPPING_RULES,

        @SerializedName("app_usage_event_types") val appUsageEventTypes: List<Int> = DEFAULT_APP_USAGE_EVENT_TYPES,

        @SerializedName("sqlite_max_cache_size") val sqliteMaxCacheSize: Int = 100,

        @SerializedName("payload_upload_max_count") val payloadUploadMaxCount: Int = 100,

        @SerializedName("analytics_multi_val_restore_max_size") val analyticsMultiValRestoreMaxSize: Int = 200,

        @SerializedName("observable_request_trigger_conf") val observableRequestTriggerConf: HashMap<*, *> = SearchEvent2.buildListenerMap(),

        @SerializedName("enable_clusters") val enableClusters: Boolean = false,

        @SerializedName("analytics_shrink_result_list") val analyticsShrinkResultList: Boolean = true,

        @SerializedName("analytics_ignore_empty_values") val analyticsIgnoreEmptyValues: Boolean = true,

        @SerializedName("group_data_ttl") val groupDataTtl: Int = 600_000,

        @SerializedName("offline_session_limit") val offlineSessionLimit: Long = TimeUnit.DAYS.toMillis(1),

        @SerializedName("branch_job_ard_min_sec") val branchJobArdMinSec: Int = 5,

        @SerializedName("branch_job_ard_max_sec") val branchJobArdMaxSec: Int = 15,

        @SerializedName("payload_upload_max_bytes") val payloadUploadMaxBytes: Long = 4L * 1024 * 1024,

        @SerializedName("max_payloads_to_store_on_disk") val maxPayloadsToStoreOnDisk: Int = 100,

        @SerializedName("enable_crash_reporting") val enableCrashReporting: Boolean = true,

        @SerializedName("enable_crash_filtering") val enableCrashFiltering: Boolean = true,

        @SerializedName("enable_crash_suppress") val enableCrashSuppress: Boolean = true,

        @SerializedName("crash_filtering_regex") val crashFilteringRegex: String = "(?s).*(\\sio\\.branch\\.search).*",

        // Enables / disables crash loop handling.
        @SerializedName("crash_loop_handler_enabled") val crashLoopHandlerEnabled: Boolean = true,

        // Millis. Measures how far back in time the crash loop handler should look for previous exceptions.
        @SerializedName("crash_loop_hindsight") val crashLoopHindsight: Long =
                60_000L,

        // The number of exceptions counted by a crash loop handler inside the [crashLoopHindsight]
        // time window, before a CRASH_LOOP registered by it.
        @SerializedName("crash_loop_detection_cap") val crashLoopDetectionCap: Int = 3,

        // Search container resolvers rules for inflating the Search UI.
        @SerializedName("search_skeleton") internal val searchSkeleton: SearchLayout2 = DEFAULT_SEARCH_SKELETON,

        // Zero State container resolvers rules for inflating the ZS UI.
        @SerializedName("zero_state_skeleton") internal val zeroStateSkeleton: SearchLayout2 = DEFAULT_ZERO_STATE_SKELETON,

        // The skeleton config for the app store.
        @SerializedName("app_store_skeleton") internal val appStoreSkeleton: SearchLayout2 = DEFAULT_APP_STORE_SKELETON,

        // App store query param bindings.
        // The values can reference BranchConfiguration, DeviceInfo2, or explicit query params.
        @SerializedName("app_store_query_param_bindings") val appStoreQueryParamBindings: Map<*,*> = mapOf(
                "user_query" to "user_query",
                "branch_key" to BranchConfiguration.ConfigKey.BranchKey.toString(),
                "user_locale" to DeviceInfo2.InfoKey.Locale.toString(),
                "country" to BranchConfiguration.ConfigKey.Country.toString()
        ),

        @SerializedName("app_store_use_api") val appStoreUseApi: Boolean = true,

        @SerializedName("error_ping_param_rule") val errorPingParamRule: List<String> = listOf(DeviceInfo2.InfoKey.SDKVersion.toString()),

        // The timeout time for the scheduled queries to run.
        @SerializedName("scheduled_queries_timeout") val scheduledQueriesTimeout: Long = 60000L,

        // Caching config
        @SerializedName("cacheConfig") val cacheConfig: CacheConfig = CacheConfig(600_000L, false),

        // Retry config
        @SerializedName("retryConfig") val retryConfig: RetryConfig = RetryConfig(),

        @SerializedName("max_url_impression_tracking_pos") val maxUrlImpressionTrackingPos: Int? = null,

        // The flags used to feature-gate features.
        @SerializedName("allFeatures") internal val allFeatures: AllFeatures = AllFeatures(),

        // the maximum number of suggested apps to show.
        @SerializedName("max_zs_suggested_apps") val maxZsSuggestedApps: Int = DEFAULT_SUGGESTED_APPS,

        // the maximum number of suggested links to show.
        @SerializedName("max_zs_suggested_links") val maxZsSuggestedLinks: Int = DEFAULT_SUGGESTED_LINKS,

        // A remote flag which when disabled, disables the Sentry logging.
        @SerializedName("sentry_logging_enabled") val sentryLoggingEnabled: Boolean = true,

        // Allows one to adjust the Sentry reporting verbosity.
        @SerializedName("sentry_logging_level") internal val sentryLoggingLevel: Level = Level.ERROR
) : JsonMarker {

    // These properties are initialized top to bottom when RemoteConfig is first initialized. EMPTY
    // is placed after every private default that its constructor call reads. If it were moved
    // above DEFAULT_APP_USAGE_EVENT_TYPES or one of the skeletons, it would be built while that
    // property is still null. The capping rules become the network_capping_rules default in list
    // order. A remote list replaces all four as a whole, with no merging. The two const vals are
    // inlined at compile time, so their position here does not matter.
    companion object {

        // Some default rules for the network capping.
        private val DEFAULT_NETWORK_CAPPING_RULES = listOf(

                NetworkUsageCappingRule(1, 1_000_000, "ALL_LOCAL", "ALL_CELLULAR"),

                NetworkUsageCappingRule(7, 2_500_000, "ALL_LOCAL", "ALL_CELLULAR"),

                NetworkUsageCappingRule(1, 10_000_000, "ALL_LOCAL|ANALYTICS", null),

                NetworkUsageCappingRule(1, 100_000, "ANALYTICS", "ALL_CELLULAR")
        )

        /**
         * Four containers in list order: app_search, shortcut_search, local_search, search_more.
         * The flat link containers have no header. Every link resolver here passes NoImage (the
         * link's own image, "FromLink") as primary image and DefaultImage second, matching the
         * fallback below.
         */
        private val DEFAULT_SEARCH_SKELETON = SearchLayout2.Default(
                containers = listOf(

                        // app_search
                        ContainerResolver.AppContainerResolver(
                                null,
                                entities = AppEntityResolver(
                                    name = TextSource.NullText,
                                    null,
                                    primaryImage = ImageResolver.DefaultImage,
                                    null
                                ),
                                null,
                                containerType = "app_search"
                        ),

                        // shortcut_search
                        ContainerResolver.FlatLinkContainerResolver(
                                header = null,
                                linkResolver = LinkEntityResolver(
                                        TextSource.EmptyText,
                                        TextSource.UnspecifiedText,
                                        primaryImage = ImageResolver.NoImage,
                                        ImageResolver.DefaultImage
                                ),
                                appResolver = null,
                                containerType = "shortcut_search"
                        ),

                        // local_search
                        ContainerResolver.LinkContainerResolver(
                                header = TextSource.NullText,
                                primaryImage = ImageResolver.DefaultImage,
                                linkResolver =  LinkEntityResolver(
                                        TextSource.EmptyText,
                                        TextSource.UnspecifiedText,
                                        primaryImage = ImageResolver.NoImage,
                                        ImageResolver.DefaultImage
                                ),
                                appResolver = AppEntityResolver(name = TextSource.NullText),
                                containerType =  "local_search"
                        ),

                        // search_more
                        ContainerResolver.FlatLinkContainerResolver(
                                header = null,
                                linkResolver = LinkEntityResolver(
                                        TextSource.EmptyText,
                                        TextSource.UnspecifiedText,
                                        primaryImage = ImageResolver.NoImage,
                                        ImageResolver.DefaultImage
                                ),
                                appResolver = null,
                                containerType = "search_more"
                        )
                ),

                // fallback image resolver
                adLogic = ImageSource.ResolverSource(
                        resolver = LinkEntityResolver(
                                TextSource.EmptyText,
                                TextSource.UnspecifiedText,
                                primaryImage = ImageResolver.NoImage,
                                ImageResolver.DefaultImage
                        )
                )
        )

        /**
         * Two containers, suggested_apps then suggested_links, bounded elsewhere by
         * maxZsSuggestedApps and maxZsSuggestedLinks. Unlike every other LinkEntityResolver in
         * this file, including this skeleton's own fallback, suggested_links passes DefaultImage
         * as primary image and NoImage second. Keep that order as it stands when copying resolvers
         * between skeletons.
         */
        private val DEFAULT_ZERO_STATE_SKELETON = SearchLayout2.Default(
                containers = listOf(

                        // suggested_apps
                        ContainerResolver.AppContainerResolver(
                                null,
                                entities = AppEntityResolver(
                                        name = TextSource.NullText,
                                        null,
                                        primaryImage = ImageResolver.DefaultImage,
                                        null
                                ),
                                null,
                                containerType = "suggested_apps"
                        ),

                        // suggested_links
                        ContainerResolver.FlatLinkContainerResolver(
                                header = null,
                                linkResolver = LinkEntityResolver(
                                        TextSource.EmptyText,
                                        TextSource.UnspecifiedText,
                                        primaryImage = ImageResolver.DefaultImage,
                                        ImageResolver.NoImage
                                ),
                                appResolver = null,
                                containerType = "suggested_links"
                        )
                ),

                // fallback image resolver
                adLogic = ImageSource.ResolverSource(
                        resolver = LinkEntityResolver(
                                TextSource.EmptyText,
                                TextSource.UnspecifiedText,
                                primaryImage = ImageResolver.NoImage,
                                ImageResolver.DefaultImage
                        )
                )
        )

        /**
         * A single flat container of type app_store_search. Unlike the flat containers in the
         * other skeletons, its header is a Dictionary("app_store") rather than null, and
         * it carries an app resolver. Requests for it are shaped by appStoreQueryParamBindings and
         * appStoreUseApi.
         */
        private val DEFAULT_APP_STORE_SKELETON = SearchLayout2.Default(
                containers = listOf(
                        ContainerResolver.FlatLinkContainerResolver(
                                header = TextSource.Dictionary("app_store"),
                                linkResolver = LinkEntityResolver(
                                        TextSource.EmptyText,
                                        TextSource.UnspecifiedText,
                                        primaryImage = ImageResolver.NoImage,
                                        ImageResolver.DefaultImage
                                ),
                                appResolver = AppEntityResolver(name = TextSource.NullText),
                                containerType = "app_store_search"
                        )
                ),
                adLogic = ImageSource.ResolverSource(
                        resolver = LinkEntityResolver(
                                TextSource.EmptyText,
                                TextSource.UnspecifiedText,
                                primaryImage = ImageResolver.NoImage,
                                ImageResolver.DefaultImage
                        )
                )
        )

        /**
         * Default for max_zs_suggested_apps. Because it is a public const, its value is copied
         * into each use site at compile time, so callers must be recompiled to pick up a change.
         */
        const val DEFAULT_SUGGESTED_APPS = 16
        /**
         * Default for max_zs_suggested_links. A config lacking that key therefore carries 10 here
         * against 16 for suggested apps.
         */
        const val DEFAULT_SUGGESTED_LINKS = 10

        // Some default values.
        private val DEFAULT_APP_USAGE_EVENT_TYPES = listOf(1)

        // A config with all default values.
        val EMPTY = RemoteConfig()

        /**
         * The primary way to read a [RemoteConfig] from a JSON string.
         *
         * @param [remoteConfigJson] the JSON remote conf.
         */
        fun parse(remoteConfigJson: String) : RemoteConfig {
            // Gson deserializes the text into a new RemoteConfig. Keys the JSON leaves out keep
            // their constructor defaults, so parse("{}") fills every field the way EMPTY does,
            // except that sdk_device_id gets its own fresh UUID. Keys with no matching
            // @SerializedName field are skipped by Gson's reflective reading. Malformed JSON makes
            // Gson throw rather than return a partly filled config.
            return gson.fromJson(remoteConfigJson, RemoteConfig::class.java)
        }

    }

    /**
     * Serializes this object into a JSON string.
     * Passing true uses [RemoteConfig] as the class; passing false uses the [JsonMarker] class
     * for serialization. DO NOT use that unproperly.
     *
     * @param [keepRemoteConfig] whether to use this class association during serialization.
     * @return the string representation of that object.
     */
    fun toJson(keepRemoteConfig: Boolean): String {
        // Gson picks its adapter from the class passed here, not from this object's runtime class.
        // With true, it writes RemoteConfig's declared fields under their @SerializedName keys,
        // the same key set parse reads back. With false, the output is whatever the adapter chosen
        // for JsonMarker produces.
        return gson.toJson(this, if (keepRemoteConfig) RemoteConfig::class.java else JsonMarker::class.java)
    }

    // Overrides the data class's generated toString, which would print property names, so that
    // JSON key names are printed instead. equals, hashCode and copy are still generated. A new
    // constructor parameter is not added here automatically and must be appended by hand.
    override fun toString(): String {
        // The output starts with the label KBranchRemoteConfiguration rather than the class name
        // and lists fields in constructor order. Nested values such as the skeletons, capping
        // rules, cacheConfig and allFeatures print through their own toString. Lists and maps use
        // the standard collection format, so the default app_usage_event_types prints as [1].
        return "KBranchRemoteConfiguration(enc_key=$encKey, enc_key_id=$encKeyId" +
                ", network_data_retention_window=$networkDataRetentionWindow" +
                ", analytics_records_limit=$analyticsRecordsLimit" +
                ", fallback_latency_threshold=$fallbackLatencyThreshold" +
                ", fallback_latency_threshold_zero_state=$fallbackLatencyThresholdZeroState" +
                ", fallback_outside_to_sesame=$fallbackOutsideToSesame" +
                ", fallback_outside_threshold_multiplier=$fallbackOutsideThresholdMultiplier" +
                ", fallback_outside_results_cap=$fallbackOutsideResultsCap" +
                ", remote_latency_threshold=$remoteLatencyThreshold" +
                ", ads_zero_state_threshold=$adsZeroStateThreshold" +
                ", content_provider_timeout=$contentProviderTimeout" +
                ", ping_job_cap=$pingJobCap" +
                ", sdk_device_id=$sdkDeviceId" +
                ", identity_cookies=$identityCookies" +
                ", network_capping_rules=$networkCappingRules" +
                ", app_usage_event_types=$appUsageEventTypes" +
                ", sqlite_max_cache_size=$sqliteMaxCacheSize" +
                ", payload_upload_max_count=$payloadUploadMaxCount" +
                ", analytics_multi_val_restore_max_size=$analyticsMultiValRestoreMaxSize" +
                ", observable_request_trigger_conf=$observableRequestTriggerConf" +
                ", enable_clusters=$enableClusters" +
                ", analytics_shrink_result_list=$analyticsShrinkResultList" +
                ", analytics_ignore_empty_values=$analyticsIgnoreEmptyValues" +
                ", group_data_ttl=$groupDataTtl" +
                ", offline_session_limit=$offlineSessionLimit" +
                ", branch_job_ard_min_sec=$branchJobArdMinSec" +
                ", branch_job_ard_max_sec=$branchJobArdMaxSec" +
                ", payload_upload_max_bytes=$payloadUploadMaxBytes" +
                ", max_payloads_to_store_on_disk=$maxPayloadsToStoreOnDisk" +
                ", enable_crash_reporting=$enableCrashReporting" +
                ", enable_crash_filtering=$enableCrashFiltering" +
                ", enable_crash_suppress=$enableCrashSuppress" +
                ", crash_filtering_regex=$crashFilteringRegex" +
                ", crash_loop_handler_enabled=$crashLoopHandlerEnabled" +
                ", crash_loop_hindsight=$crashLoopHindsight" +
                ", crash_loop_detection_cap=$crashLoopDetectionCap" +
                ", search_skeleton=$searchSkeleton" +
                ", zero_state_skeleton=$zeroStateSkeleton" +
                ", app_store_skeleton=$appStoreSkeleton" +
                ", app_store_query_param_bindings=$appStoreQueryParamBindings" +
                ", app_store_use_api=$appStoreUseApi" +
                ", error_ping_param_rule=$errorPingParamRule" +
                ", scheduled_queries_timeout=$scheduledQueriesTimeout" +
                ", cacheConfig=$cacheConfig" +
                ", retryConfig=$retryConfig" +
                ", max_url_impression_tracking_pos=$maxUrlImpressionTrackingPos" +
                ", allFeatures=$allFeatures" +
                ", max_zs_suggested_apps=$maxZsSuggestedApps" +
                ", max_zs_suggested_links=$maxZsSuggestedLinks" +
                ", sentry_logging_enabled=$sentryLoggingEnabled" +
                ", sentry_logging_level=$sentryLoggingLevel)"
    }

}
