package io.branch.search.internal.control

/**
 * Any flag that is not given falls back to OptInControl's default flag.
 */
internal data class AllFeatures(
    val remote_search: FeatureFlag = OptInControl.defaultFlag(),
    val app_store_search: FeatureFlag = OptInControl.defaultFlag(),
    val query_hint: FeatureFlag = OptInControl.defaultFlag(),
    val auto_suggest: FeatureFlag = OptInControl.defaultFlag(),
    val analytics: FeatureFlag = OptInControl.defaultFlag()
)
