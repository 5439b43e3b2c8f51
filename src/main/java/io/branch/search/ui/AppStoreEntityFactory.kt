package io.branch.search.ui

import io.branch.search.internal.ui.Entity2
import io.branch.search.ui.BranchEntity.AppStore

/**
 * A helper factory for app store entities.
 *
 */
internal object AppStoreEntityFactory {
    /**
     * Creates an instance of app store app.
     *
     * @param entityActions the action in terms of entity for the app.
     * @param name title of the app.
     * @param subtitle a subtitle for the app.
     * @param image a primary image for the app.
     * @param screenshots a list of images that are screenshots of the app.
     * @param rating a numeric value for the rating of the app.
     * @param ratingCount number of ratings of the app.
     * @param downloadsCount download count of the app.
     * @param appSizeInMB app size in MB.
     * @param lazySubtitle lazy loaded subtitle.
     * @param adState the state of this app entity in terms of advertisements.
     */
    @Suppress("LongParameterList")
    public fun createAppStoreEntity(
        entityActions: Entity2,
        name: String,
        subtitle: String?,
        image: Image,
        screenshots: List<Image>,
        rating: Float,
        ratingCount: Long,
        downloadsCount: String,
        appSizeInMB: String,
        lazySubtitle: String?,
        adState: EntityAdState?
    ): AppStore = AppStore(
        entityActions,
        name,
        subtitle,
        image,
        screenshots,
        rating,
        ratingCount,
        downloadsCount,
        appSizeInMB,
        lazySubtitle,
        adState
    )
}
