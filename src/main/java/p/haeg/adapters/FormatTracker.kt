package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.features.uan.UANData
import com.mibefen.sdk.engine.features.uan.UANDataHandler
import com.mibefen.sdk.engine.features.uan.UANFailureReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object FormatTracker {

    /**
     * Stores or updates the given UAN event on the shared coroutine scope.
     */
    @JvmStatic
    fun sendUanEvent(
        uan: UANData,
    ): Job {
        // The returned Job lets callers wait for the store to finish.
        return CoroutineScopeHolder.lazyScope.launch {
            UANDataHandler.createOrUpdateUAN(uan)
        }
    }

    /**
     * Reports a UAN event failure with detailed context information.
     *
     * @param failureReason The reason for the failure (required)
     * @param description Optional description
     * @param adFormatId Ad format identifier
     * @param thirdPartyAdNetworkId Third-party ad network SDK identifier
     * @param mediatorAdNetworkId Mediator ad network SDK identifier
     * @param ahSDKSupportRange Supported version range. If empty, the mediator adapter's version range is used
     */
    @JvmStatic
    fun reportFailure(
        failureReason: UANFailureReason,
        description: String = "",
        adFormatId: Int = -1,
        thirdPartyAdNetworkId: Int = -1,
        mediatorAdNetworkId: Int = -1,
        ahSDKSupportRange: String = ""
    ) {
        // Fetch required data
        val mediatorAdSdk = if (mediatorAdNetworkId != -1) AdSdk.valueFrom(mediatorAdNetworkId) else  null
        // -1 means not given: no lookup is made and the matching version stays "".
        val thirdPartyAdns = if (thirdPartyAdNetworkId != -1) AdSdk.valueFrom(thirdPartyAdNetworkId) else  null

        // A registry entry that is not an AdSdkAdapter makes this cast throw ClassCastException.
        val mediatorAdapter = mediatorAdSdk?.let { AdNetworkRegistry.integratedAdNetworks[it] as AdSdkAdapter? }
        val thirdPartyAdapter = thirdPartyAdns?.let { AdNetworkRegistry.integratedAdNetworks[it] as AdSdkAdapter? }

        val mediatorAdapterVersion = mediatorAdapter?.adapterVersion ?: ""
        val thirdPartyAdapterVersion = thirdPartyAdapter?.adapterVersion ?: ""

        // A non-empty ahSDKSupportRange overrides the registered adapter's range.
        val finalMediatorVersionRange = ahSDKSupportRange.ifEmpty {
            mediatorAdapter?.adVersionRange ?: ""
        }

        val adQuality = AdQualityManager.getInstance()
        val uanData = UANData(
            0,
            failureReason,
            description,
            thirdPartyAdNetworkId,
            thirdPartyAdapterVersion,
            mediatorAdNetworkId,
            mediatorAdapterVersion,
            finalMediatorVersionRange,
            adQuality.geBlacklistAbsent,
            adQuality.initialized.get(),
            adQuality.publisherConfig != null,
            adFormatId,
            adFormatId
        )

        // The event is stored asynchronously; reportFailure does not wait for it.
        sendUanEvent(uanData)
    }

    /**
     * Reports version mismatch event with prepared data.
     */
    @JvmStatic
    fun reportVersionMismatch(adNetwork: AdSdk, adFormat: AdFormat) {
        val mediatorAdapter = AdNetworkRegistry.integratedAdNetworks[adNetwork] as AdSdkAdapter?
        val mediatorAdapterVersionRange = mediatorAdapter?.adVersionRange ?: ""
        val mediatorAdapterVersion = mediatorAdapter?.adapterVersion ?: ""

        val description = UANFailureReason.VERSION_MISMATCH.getDescription(
            adNetwork.displayName,
            mediatorAdapterVersion,
            mediatorAdapterVersionRange
        )
        // An empty range here leads reportFailure back to the same registry lookup, so it stays
        // "".
        reportFailure(
            failureReason = UANFailureReason.VERSION_MISMATCH,
            description = description,
            adFormatId = adFormat.id,
            mediatorAdNetworkId = adNetwork.id,
            ahSDKSupportRange = mediatorAdapterVersionRange
        )
    }

    /**
     * Triggers the fetch of all UAN events and sends them to the endpoint.
     */
    @JvmStatic
    fun flushUanEvents(): Job {
        return CoroutineScopeHolder.lazyScope.launch {
            val events = UANDataHandler.fetchAllUANEvents()
            if (events.isEmpty()) {
                // With nothing queued, the current session uuid is saved under "prev_pimp".
                PreferenceStore.getInstance().putString("prev_pimp", SessionManager.sessionUuid.toString())
            } else {
                requestEndPoint(UanRequest<Any>(events)){ adResult, request, sessionUuid ->
                    if (adResult == AdResult2.SUCCESS) {
                        // Only the events fetched for this request are removed, and only after
                        // SUCCESS. On failure they stay stored for the next flush.
                        launch {
                            UANDataHandler.removeUANEvents(events)
                        }
                    }
                }
            }
        }
    }
}
