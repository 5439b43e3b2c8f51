/*
 * Describes an app-store listing as a discovery item. As a data class, its equality covers every
 * constructor property, while data, id and sink come from a mapper built from its actions.
 */
package io.branch.sdk.workflows.discovery

data class AppStoreItem(
    val actions: PseudoEntityActions,
    val name: String,
    val description: String?,
    val primaryImage: PseudoImage,
    val screenshots: List<PseudoImage>,
    val averageRating: Float,
    val ratingsCount: Long,
    val downloadsCount: String,
    val appSizeInMB: String,
    val adState: StatusBase?
) : AbstractDiscoveryItem() {

    private val metadata =
        DiscoveryEntityMapper(actions)

    override fun getData() = metadata.getData()

    /**
     * The id is the mapper's result id, not a count of anything.
     */
    override fun getCount() = metadata.entityInfo.resultId

    override fun getSink() =
        metadata.getSink()

    override fun getContainer() = actions

    override fun toString(): String {
        return "AppStore(actions=$actions, name=$name, description=$description, primaryImage=$primaryImage, screenshots=$screenshots, averageRating=$averageRating, ratingsCount=$ratingsCount, downloadsCount=$downloadsCount, appSizeInMB=$appSizeInMB, adState=$adState)"
    }
}
