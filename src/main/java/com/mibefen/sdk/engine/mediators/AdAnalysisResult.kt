package com.mibefen.sdk.engine.mediators

/**
 * Represents the possible analysis states or results of an ad object.
 */

enum class AdAnalysisResult {
    /**
     * Declaration order sets each constant's ordinal, so inserting or reordering entries changes
     * ordinal values and comparisons.
     */
    AD_ANALYZED_ON_LOAD,
    BLOCKED_BEFORE_AD_DISPLAY,
    BLOCKED_AFTER_AD_DISPLAY,
    INCIDENT_REPORT,
    INVALID_AD_OBJECT,
    MISSING_AD_NETWORK_UNIT_ID,
    VERSION_MISMATCH,
    UNSUPPORTED_AD_NETWORK,
    ANALYZE_WILL_PERFORM_ON_DISPLAY,
    TIME_LIMIT_WILL_EXECUTE,
    CLICKS_THRESHOLD_WILL_EXECUTE,
    NOT_ANALYZED_HOUSE_CAMPAIGN,
    ;
}
