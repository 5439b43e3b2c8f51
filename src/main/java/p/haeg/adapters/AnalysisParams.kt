/*
 * Converts between the SDK's analysis and incident types. toIncidentInfo copies the ad object,
 * format, network, unit id and creative id into a new AdIncidentInfo. createAnalysisParameters
 * builds AdAnalysisParameters from its arguments.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters

internal fun AdAnalysisParameters.toIncidentInfo() =
    AdIncidentInfo().apply {
        view = this@toIncidentInfo.adObject
        adFormat = this@toIncidentInfo.adFormat
        adNetwork = this@toIncidentInfo.adNetworkSdk
        unitId = this@toIncidentInfo.mediationUnitId
        creativeId = this@toIncidentInfo.adNetworkCid
    }

/**
 * Arguments are passed by position, with a comment labelling each one. A null mediationUnitId
 * becomes an empty string, while the other nullable values pass through as null.
 */
internal fun createAnalysisParameters(
    adFormat: AdFormat,
    adObject: Any,
    mediatorName: String?,
    mediationUnitId: String?,
    adNetworkCid: String?,
    mediatorVersion: String?,
    adapterVersion: String?,
    metaData: Map<String, Any>?,
    adNetworkSdk: AdSdk,
) = AdAnalysisParameters(
    /* adObject = */ adObject,
    /* adFormat = */ adFormat,
    /* adNetworkSdk = */ adNetworkSdk,
    /* mediationUnitId = */ mediationUnitId ?: "",
    /* adNetworkCid = */ adNetworkCid,
    /* mediatorName = */ mediatorName,
    /* mediatorVersion = */ mediatorVersion,
    /* sdkAdapterVersion = */ adapterVersion,
    /* metaData = */ metaData,
)
