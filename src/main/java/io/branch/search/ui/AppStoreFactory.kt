/*
 * Builds a BranchEntity.AppStore from already-resolved values, passing each argument unchanged to
 * its constructor.
 */
package io.branch.search.ui

import io.branch.search.internal.SearchEntity

internal object AppStoreFactory {
    fun createAppStore(
        actions: SearchEntity,
        name: String,
        description: String?,
        primaryImage: Image,
        screenshots: List<Image>,
        averageRating: Float,
        lastUpdated: Long,
        downloads: String,
        appSize: String,
        releaseNotes: String?,
        adState: EntityAdState?
    ): BranchEntity.AppStore {
        // Arguments go through in declaration order. Several share a type, such as the String
        // fields, so swapping two would still compile but put data in the wrong field.
        return BranchEntity.AppStore(
            actions,
            name,
            description,
            primaryImage,
            screenshots,
            averageRating,
            lastUpdated,
            downloads,
            appSize,
            releaseNotes,
            adState)
    }
}
