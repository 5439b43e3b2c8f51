package io.branch.search.internal.ui

/**
 * Which search produced the results a skeleton is resolved for (SkeletonVisitor.api).
 */
internal enum class SearchResultType {
    LocalSearch,
    AppStore
}
