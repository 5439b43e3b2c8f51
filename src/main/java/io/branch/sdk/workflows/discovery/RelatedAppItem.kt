/*
 * Represents a related app as a discovery item backed by a mapper built from its actions. The
 * hand-written hash combines all five constructor properties, which are the same ones the
 * data-class equals compares.
 */
package io.branch.sdk.workflows.discovery

data class RelatedAppItem(
    val adState: StatusBase?,
    val actions: PseudoEntityActions,
    val icon: PseudoImage,
    val title: String,
    val description: String?
) : AbstractDiscoveryItem() {

    private val metadata =
        DiscoveryEntityMapper(actions)

    override fun getData() = metadata.getData()

    override fun getCount() = metadata.entityInfo.resultId

    override fun getSink()  = metadata.getSink()

    override fun getContainer() = actions

    override fun hashCode(): Int {
        var result = actions.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + (description?.hashCode() ?: 0)
        result = result * 31 + icon.hashCode()
        // Nulls hash as 0, and the private mapper is left out here just as it is left out of
        // equals.
        return result * 31 + (adState?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "RelatedApp(actions=$actions, title=$title, description=$description, icon=$icon, adState=$adState)"
    }

}
