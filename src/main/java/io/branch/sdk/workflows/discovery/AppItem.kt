/*
 * Wraps an app's actions, image, title, optional activity class and ad state as a discovery item.
 * Data, id and sink come from a mapper built from its actions. Equality and hashing are written by
 * hand over the same five properties, so equal items hash equally.
 */
package io.branch.sdk.workflows.discovery

class AppItem(
    val adState: StatusBase?,
    val actions: PseudoEntityActions,
    val primaryImage: PseudoImage,
    val title: String,
    val activityClassName: String?,
) : AbstractDiscoveryItem() {

    /**
     * Built once per item; getData, getCount and getSink all read from this one mapper.
     */
    private val metadata =
        DiscoveryEntityMapper(actions)

    override fun getData() = (metadata.getData())

    /**
     * Returns the mapper's result id, not a count.
     */
    override fun getCount() = metadata.entityInfo.resultId

    override fun getSink() =
        metadata.getSink()

    override fun getContainer() = actions

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AppItem) {
            return this.actions == other.actions
                    && this.title == other.title
                    && this.primaryImage == other.primaryImage
                    && this.activityClassName == other.activityClassName
                    && this.adState == other.adState
        }
        return false
    }

    override fun hashCode(): Int {
        val actionsHash = actions.hashCode()
        val titleHash = actionsHash * 31 + title.hashCode()
        val imageHash = titleHash * 31 + primaryImage.hashCode()
        val activityHash = imageHash * 31 + (activityClassName?.hashCode() ?: 0)
        // A null activity class or ad state adds 0, which matches equals treating two nulls as
        // equal.
        val adStateHash = activityHash * 31 + (adState?.hashCode() ?: 0)
        // Items of this type are always retrieved locally
        return adStateHash * 31 + 1
    }

    override fun toString(): String {
        return "App(actions=$actions, title=$title, primaryImage=$primaryImage, activityClassName=$activityClassName, adState=$adState, retrievedLocally=true)"
    }
}
