/*
 * Converts between ad analysis results, verification statuses and not-verified reasons. These
 * mappings are not inverses of each other. For example, TIMEOUT maps to
 * ANALYZE_WILL_PERFORM_ON_DISPLAY, which maps back to AD_VALIDATED_ON_DISPLAY.
 */
package p.haeg.adapters

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.mediators.AdAnalysisResult

/**
 * Any result besides the two named ones, including NOT_ANALYZED_HOUSE_CAMPAIGN, becomes
 * AD_VALIDATED_ON_DISPLAY.
 */
internal fun AdAnalysisResult.toNotVerifyReason(): DirectMediationAdNotVerifyReason {
    return when (this) {
        AdAnalysisResult.UNSUPPORTED_AD_NETWORK -> DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED
        AdAnalysisResult.VERSION_MISMATCH  -> DirectMediationAdNotVerifyReason.ADAPTER_VERSION_MISMATCH
        else -> DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY
    }
}

/**
 * WAIT_FOR_DIAGNOSING has no result yet, so it gives null.
 */
internal fun VerificationStatus.toAnalysisResult() : AdAnalysisResult? {
    return when(this) {
        VerificationStatus.WAIT_FOR_DIAGNOSING -> null
        VerificationStatus.DO_NOT_WAIT -> AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY
    }
}

/**
 * This when is an expression over an enum with no else branch, so a new reason will not compile
 * until it is mapped here.
 */
internal fun DirectMediationAdNotVerifyReason.fromNotVerifyReason()  =
    when (this) {
        DirectMediationAdNotVerifyReason.TIMEOUT, DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, ->
            AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY
        DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED -> {
            AdAnalysisResult.UNSUPPORTED_AD_NETWORK
        }
        DirectMediationAdNotVerifyReason.ADAPTER_VERSION_MISMATCH -> {
            AdAnalysisResult.VERSION_MISMATCH
        }
        DirectMediationAdNotVerifyReason.NOT_ANALYZED_HOUSE_CAMPAIGN -> {
            AdAnalysisResult.NOT_ANALYZED_HOUSE_CAMPAIGN
        }
    }

/**
 * Only ANALYZE_WILL_PERFORM_ON_DISPLAY skips waiting. Null and every other result give
 * WAIT_FOR_DIAGNOSING, so both statuses survive a round trip through toAnalysisResult.
 */
internal fun AdAnalysisResult?.toVerificationStatus(): VerificationStatus {
    return if(this == AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY) {
        VerificationStatus.DO_NOT_WAIT
    } else {
        VerificationStatus.WAIT_FOR_DIAGNOSING
    }
}
