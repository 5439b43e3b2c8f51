package io.branch.search

/**
 * APIs that can be precomputed
 */
enum class PreComputableAPI {
    Groups,
    GroupData
}
