package io.branch.search.internal.context

/**
 * The per-search statistics slot of [SearchContext]. BranchSearch builds every context with null
 * here and nothing reads it, so it holds no members.
 */
internal class SearchStat
