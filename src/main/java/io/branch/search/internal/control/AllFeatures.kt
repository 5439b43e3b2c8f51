/*
 * Groups five feature flags; each omitted argument takes its own OptInControl.getState() call when
 * the object is constructed.
 */
package io.branch.search.internal.control

internal data class AllFeatures(
    val remote_search: FeatureFlag = OptInControl.getState(),
    val app_store_search: FeatureFlag = OptInControl.getState(),
    val query_hint: FeatureFlag = OptInControl.getState(),
    val auto_suggest: FeatureFlag = OptInControl.getState(),
    val analytics: FeatureFlag = OptInControl.getState()
)
