/*
 * Builds the integration dashboard as lists of DashboardSection and publishes them through four
 * read-only StateFlows: sdkInfo, appInfo, adNetworks and features. Each launch*Update coroutine
 * runs on CoroutineScopeHolder.lazyScope and does nothing if its flow already holds sections, so a
 * section is rebuilt only after its flow has been set back to an empty list. refreshAll starts all
 * four updates and then raises AdQualityManager.retryCount. reportDashboardInfo takes whatever the
 * flows hold at that moment, adds device, app and time details, and logs the result as JSON.
 */
package p.haeg.adapters

import androidx.lifecycle.ViewModel
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.unity.mediation.AHUnityMediators
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel : ViewModel() {

    private val mutableSdkInfo = MutableStateFlow(emptyList<DashboardSection>())
    val sdkInfo = mutableSdkInfo.asStateFlow()

    private val mutableAppInfo = MutableStateFlow(emptyList<DashboardSection>())
    val appInfo = mutableAppInfo.asStateFlow()

    private val mutableAdNetworks = MutableStateFlow(emptyList<DashboardSection>())
    val adNetworks = mutableAdNetworks.asStateFlow()

    private val mutableFeatures = MutableStateFlow(emptyList<DashboardSection>())
    val features = mutableFeatures.asStateFlow()

    /**
     * Set from outside this class; when non-null it supplies the mediations section header and the
     * report's mediation field.
     */
    var adSdk: AdSdk? = null
    /**
     * Holds the Job started by the latest refreshAll call, replaced on each call.
     */
    private var job: Job? = null

    /**
     * Produces the general-info section with three fixed rows (SDK version, blocklist timestamp,
     * config) and an optional fourth row for the Unity plugin version.
     */
    private fun buildSdkInfo(): DashboardSection {
        val adSdkConfig = SdkConfigHolder.blockListReader
        // The default value comes from getLongOrDefault and is shown as-is when the key is
        // missing.
        val bdTs = adSdkConfig.getLongOrDefault("bdTs")

        val sp = SdkConfigHolder.sdkReader
        // When "config_js" is missing, the config row shows an empty string.
        val configJs = sp.getString("config_js", "")

        val listItems = mutableListOf(
            AdNetworkListItem.LabelValueItem(
                label = DisplayValue.StringResValue(R.string.ah_sdk_version),
                value = DisplayValue.TextValue("2.32.1")
            ),
            AdNetworkListItem.LabelValueItem(
                label = DisplayValue.StringResValue(R.string.ah_blocklist_version),
                value = DisplayValue.TextValue(value = bdTs.toString()),
            ),
            AdNetworkListItem.LabelValueItem(
                label = DisplayValue.StringResValue(R.string.ah_config_version),
                value = DisplayValue.TextValue(value = configJs),
            ),
        )
        // The Unity row is added only when the version is non-null and has at least one
        // non-whitespace character.
        getUnityPluginVersion()?.takeIf { it.isNotBlank() }?.let {
            listItems.add(
                AdNetworkListItem.LabelValueItem(
                    label = DisplayValue.StringResValue(R.string.unity_plugin_version),
                    value = DisplayValue.TextValue(value = it),
                )
            )
        }
        return DashboardSection(
            header = DisplayValue.StringResValue(R.string.ah_mibefen_info),
            items = listItems,
            tab = ReportSection.GENERAL_INFO
        )
    }

    /**
     * versionCode is converted with a safe call, so build is null, not "null", when no version
     * code is known.
     */
    private fun buildSessionInfo(): AppInfo2 {
        return AppInfo2(
            version = SessionManager.versionName,
            build = SessionManager.versionCode?.toString(),
        )
    }

    /**
     * A missing package name or version name is shown as an empty string, so both rows are always
     * present.
     */
    private fun buildAppInfo(): DashboardSection {
        return DashboardSection(
            header = DisplayValue.StringResValue(R.string.ah_app_info),
            items = listOf(
                AdNetworkListItem.LabelValueItem(
                    label = DisplayValue.StringResValue(R.string.ah_bundle_id),
                    value = DisplayValue.TextValue(SessionManager.packageName ?: "")
                ),
                AdNetworkListItem.LabelValueItem(
                    label = DisplayValue.StringResValue(R.string.ah_app_version),
                    value = DisplayValue.TextValue(SessionManager.versionName ?: "")
                ),
            ),
            tab = ReportSection.GENERAL_INFO
        )
    }

    private fun buildDeviceInfo(): DeviceInfo2 {
        // Joins manufacturer and model with one space, for example "Acme X1" from "Acme" and "X1".
        return DeviceInfo2(
            model = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL,
            systemVersion = android.os.Build.VERSION.RELEASE
        )
    }

    private fun getCurrentTimestamp(): String {
        val currentDate = Date()
        // The pattern gives the date, a 24-hour time and a numeric zone offset such as +0200. The
        // default locale can affect the digits, and a new formatter is built on each call.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
        return dateFormat.format(currentDate)
    }

    /**
     * Builds the initialization-status section: init state, auto-play mute state, optional
     * interstitial and rewarded time-limit rows, then debug mode, always in that order.
     */
    private fun buildInitStatus(): DashboardSection {
        val initStatus = AdQualityManager.initialized.get().toString()
        val adSdkEnabled = AdSdkConfigChecks.isAdSdkEnabled()
        val debugMode = AdQualityManager.debugMode

        val adSdkEnabledStatus = AhStatus.of(adSdkEnabled).state

        // Only the first value in the limits map's iteration order is used, so one network's limit
        // stands for all networks in this section.
        val resetEvery = AdQualityManager.eventTracker.interstitialLimits?.values?.firstOrNull()
        val rewardedResetEvery = AdQualityManager.eventTracker.rewardedLimits?.values?.firstOrNull()

        // The order of cases matters. A disabled format shows Disabled even when it is integrated
        // or has a limit. An enabled, integrated one shows Integrated. Otherwise a limit of 1
        // gives "1 second" and 30 gives "30 seconds". With no limit the result is null.
        val interstitialTimeLimitStatus = when {
            !AdQualityManager.eventTracker.isInterstitialEnabled -> AhStatus.Disabled
            AdQualityManager.eventTracker.isInterstitialIntegrated -> AhStatus.Integrated
            resetEvery != null -> if (resetEvery < 2) AhStatus.Other("$resetEvery second") else AhStatus.Other("$resetEvery seconds")
            else -> null
        }?.state

        val rewardedTimeLimitStatus = when {
            !AdQualityManager.eventTracker.isRewardedEnabled -> AhStatus.Disabled
            AdQualityManager.eventTracker.isRewardedIntegrated -> AhStatus.Integrated
            rewardedResetEvery != null -> if (rewardedResetEvery < 2) AhStatus.Other("$rewardedResetEvery second") else AhStatus.Other("$rewardedResetEvery seconds")
            else -> null
        }?.state
        val debugModeStatus = AhStatus.of(debugMode).state

        val listItems = mutableListOf(
            AdNetworkListItem.LabelValueItem(
                label = DisplayValue.StringResValue(R.string.ah_initialization_state),
                value = DisplayValue.TextValue(initStatus),
            ),
            AdNetworkListItem.LabelValueItem(
                label = DisplayValue.StringResValue(R.string.ah_mute_auto_play_sound),
                value = adSdkEnabledStatus,
            )
        )

        // The row is added only when a status exists and its isVisible() returns true; a null
        // status from the when above drops the row.
        if (interstitialTimeLimitStatus?.isVisible() == true) {
            listItems.add(
                AdNetworkListItem.LabelValueItem(
                    label = DisplayValue.StringResValue(R.string.ah_interstitial_time_limit),
                    value = interstitialTimeLimitStatus,
                )
            )
        }
        if (rewardedTimeLimitStatus?.isVisible() == true) {
            listItems.add(
                AdNetworkListItem.LabelValueItem(
                    label = DisplayValue.StringResValue(R.string.ah_rewarded_time_limit),
                    value = rewardedTimeLimitStatus,
                )
            )
        }
        listItems.add(
            AdNetworkListItem.LabelValueItem(
                label = DisplayValue.StringResValue(R.string.ah_debug_enabled),
                value = debugModeStatus,
            )
        )
        return DashboardSection(
            header = DisplayValue.StringResValue(R.string.ah_sdk_initialization_status),
            items = listItems,
            tab = ReportSection.GENERAL_INFO
        )
    }

    /**
     * Lists each of four ad formats as a header, an init-status item, an impression-status item
     * and a unit-ID item. Interstitial and rewarded add a time-limit item before the unit IDs, so
     * the list holds 4+5+5+4 = 18 items.
     */
    private fun buildMediations(): DashboardSection {
        val listItems = listOf(
            AdFormat.BANNER,
            AdFormat.INTERSTITIAL,
            AdFormat.REWARDED,
            AdFormat.NATIVE,
        ).flatMap { adFormat ->
            val initStatus = AdCacheRegistry.getPrimaryCache()[adFormat] ?: IntegrationStatus.WAITING_INIT
            // A format missing from the backup cache is shown as WAITING_IMPRESSION.
            val impressionStatus = AdCacheRegistry.getBackupCache()[adFormat] ?: IntegrationStatus.WAITING_IMPRESSION
            // No recorded creative IDs gives an empty ID list rather than leaving out the item.
            val unitId = AdCacheRegistry.getCreativeIds()[adFormat] ?: emptySet()
            buildList {
                // Section header per format
                add(AdNetworkListItem.AdFormatHeader(adFormat = adFormat))
                add(AdNetworkListItem.AdFormatItem(adFormatStatus = initStatus))
                add(AdNetworkListItem.AdFormatItem(adFormatStatus = impressionStatus))
                // Interstitial / Rewarded also need the time limit status
                if (adFormat == AdFormat.INTERSTITIAL || adFormat == AdFormat.REWARDED) {
                    // A format missing from the pending cache is shown as WAITING_TIME_LIMIT.
                    val timeoutStatus = AdCacheRegistry.pendingCache[adFormat] ?: IntegrationStatus.WAITING_TIME_LIMIT
                    add(AdNetworkListItem.AdFormatItem(adFormatStatus = timeoutStatus))
                }
                add(AdNetworkListItem.AdFormatUnitIDs(unitIDs = unitId.toList()))
            }
        }

        // The header is the display name of adSdk, or an empty string while adSdk is null.
        return DashboardSection(
            header = DisplayValue.TextValue(
                value = adSdk?.let { AdStatusFormatter.getSdkDisplayName(it) } ?: ""
            ),
            items = listItems,
            tab = ReportSection.MEDIATIONS
        )
    }

    /**
     * Returns the launched Job. Each integrated network becomes one item with its adapter details
     * and its own interstitial and rewarded limits looked up by network key, or null when that
     * network has no limit. Items are sorted by display name.
     */
    fun launchAdNetworksUpdate() = CoroutineScopeHolder.lazyScope.launch {
        // Once filled, this section keeps its first result until something empties the flow, as
        // the time-limit switches below do.
        if (mutableAdNetworks.value.isNotEmpty()) return@launch
        mutableAdNetworks.update {
            val listOfIntegratedNetworks = AdNetworkRegistry.integratedAdNetworks
                .map {
                    AdNetworkListItem.AdNetworkItem(
                        name = AdStatusFormatter.getSdkDisplayName(it.key),
                        sdkVersion = it.value.adapterVersion,
                        supportedVersionRange = it.value.adVersionRange,
                        interstitialTimeLimit = AdQualityManager.eventTracker.interstitialLimits?.get(it.key)
                            ?.toString(),
                        rewardedTimeLimit = AdQualityManager.eventTracker.rewardedLimits?.get(it.key)
                            ?.toString(),
                        status = it.value.adapterStatus,
                    )
                }.sortedBy { it.name }

            return@update listOf(
                DashboardSection(
                    header = DisplayValue.StringResValue(R.string.ah_ad_networks),
                    items = listOfIntegratedNetworks,
                    tab = ReportSection.AD_NETWORKS
                )
            )
        }
    }

    /**
     * Builds four switches. Their isChecked lambdas read AdQualityManager each time they are
     * called, so the shown state follows later changes without rebuilding the section.
     */
    fun launchFeaturesUpdate() = CoroutineScopeHolder.lazyScope.launch {
        // The switches are built once per flow lifetime; their lambdas stay in the stored section
        // and keep working without a rebuild.
        if (mutableFeatures.value.isNotEmpty()) return@launch
        mutableFeatures.update {
            return@update listOf(
                DashboardSection(
                    header = DisplayValue.TextValue(value = ""),
                    items = listOf(
                        AdNetworkListItem.SwitchItem(
                            title = DisplayValue.StringResValue(R.string.ah_block_all),
                            description = DisplayValue.StringResValue(R.string.ah_block_all_desc),
                            isChecked = { AdQualityManager.isReady },
                            onCheckedChange = {
                                AdQualityManager.isReady = it

                                if (it) AdQualityManager.isForeground = false
                            },
                        ),
                        AdNetworkListItem.SwitchItem(
                            title = DisplayValue.StringResValue(R.string.ah_report_all),
                            description = DisplayValue.StringResValue(R.string.ah_report_all_desc),
                            isChecked = { AdQualityManager.isForeground },
                            onCheckedChange = {
                                AdQualityManager.isForeground = it

                                if (it) {
                                    // Block-all and report-all exclude each other: turning either
                                    // on turns the other off, while turning one off leaves the
                                    // other unchanged.
                                    AdQualityManager.isReady = false
                                }
                            },
                        ),
                        AdNetworkListItem.SwitchItem(
                            title = DisplayValue.StringResValue(R.string.ah_dashboard_tli),
                            description = DisplayValue.StringResValue(R.string.ah_dashboard_tli_desc),
                            isChecked = { AdQualityManager.isFormatEnabled(AdFormat.INTERSTITIAL) },
                            onCheckedChange = {
                                AdQualityManager.setFormatEnabled(AdFormat.INTERSTITIAL, it)

                                // Rebuild the sections that show time limit state
                                mutableSdkInfo.update { emptyList() }
                                mutableAdNetworks.update { emptyList() }
                                launchSdkInfoUpdate()
                                launchAdNetworksUpdate()
                            },
                        ),
                        AdNetworkListItem.SwitchItem(
                            title = DisplayValue.StringResValue(R.string.ah_dashboard_tlr),
                            description = DisplayValue.StringResValue(R.string.ah_dashboard_tlr_desc),
                            isChecked = { AdQualityManager.isFormatEnabled(AdFormat.REWARDED) },
                            onCheckedChange = {
                                AdQualityManager.setFormatEnabled(AdFormat.REWARDED, it)

                                mutableSdkInfo.update { emptyList() }
                                mutableAdNetworks.update { emptyList() }
                                launchSdkInfoUpdate()
                                launchAdNetworksUpdate()
                            },
                        )
                    ),
                    tab = ReportSection.FEATURES
                )
            )
        }
    }

    /**
     * The three builders run as child coroutines of this launch. awaitAll returns results in list
     * order, so the flow holds app info, SDK info and init status in that order whichever finishes
     * first.
     */
    fun launchSdkInfoUpdate() = CoroutineScopeHolder.lazyScope.launch {
        if (mutableSdkInfo.value.isNotEmpty()) return@launch
        mutableSdkInfo.update {
            listOf(
                async { buildAppInfo() },
                async { buildSdkInfo() },
                async { buildInitStatus() },
            ).awaitAll()
        }
    }

    /**
     * Fills appInfo with a single section, the mediations section from buildMediations.
     */
    private fun launchAppInfoUpdate() = CoroutineScopeHolder.lazyScope.launch {
        if (mutableAppInfo.value.isNotEmpty()) return@launch
        mutableAppInfo.update {
            return@update listOf(
                buildMediations()
            )
        }
    }

    /**
     * Each call starts the four updates and, once the awaitAll over them returns, raises
     * retryCount by one. reportDashboardInfo sends that count as launchCount.
     */
    fun refreshAll() {
        job = CoroutineScopeHolder.lazyScope.launch {
            listOf(
                async { launchSdkInfoUpdate() },
                async { launchAppInfoUpdate() },
                async { launchAdNetworksUpdate() },
                async { launchFeaturesUpdate() },
            ).awaitAll()
            AdQualityManager.retryCount = AdQualityManager.retryCount + 1
        }
    }

    /**
     * Reads the four flows without waiting for updates, so a section not yet built adds nothing.
     * Sections are joined in the order SDK info, app info, ad networks, features.
     */
    fun reportDashboardInfo() {
        listOf(
            mutableSdkInfo.value,
            mutableAppInfo.value,
            mutableAdNetworks.value,
            mutableFeatures.value,
        ).flatten().let { dashboardInfoItems ->
            val info = IntegrationDashboardInfo(
                mediation = adSdk,
                launchCount = AdQualityManager.retryCount,
                date = getCurrentTimestamp(),
                deviceInfo = buildDeviceInfo(),
                appInfo = buildSessionInfo(),
                sections = dashboardInfoItems,
            )
            // The whole dashboard is logged as one JSON string under INTEGRATION_DASHBOARD_INFO,
            // with the context from MibeFen.getContext() passed to toJson.
            AdLogger.log(
                ErrorCode.INTEGRATION_DASHBOARD_INFO,
                info.toJson(MibeFen.getContext()).toString()
            )
        }
    }

    /**
     * Returns null when the AHUnityMediators class cannot be found by name. The call to
     * getUnityVersion is only made after that check, so the class is never loaded when it is
     * absent.
     */
    private fun getUnityPluginVersion(): String? {
        return if (ClassAvailability.isClassAvailable("com.mibefen.unity.mediation.AHUnityMediators"))
            AHUnityMediators.getUnityVersion()
        else null
    }
}
