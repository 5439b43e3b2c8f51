/*
 * Represents a contact and its extra per-contact actions as a discovery item whose data, id and
 * sink come from a mapper built from its actions.
 */
package io.branch.sdk.workflows.discovery

data class ContactItem(
    val actions: PseudoEntityActions,
    val name: String,
    val image: PseudoImage,
    val additionalActions: List<PseudoContactAction>
) : AbstractDiscoveryItem() {

    private val metadata =
        DiscoveryEntityMapper(actions)

    override fun getData() = metadata.getData()

    /**
     * Result id from the mapper, not a count.
     */
    override fun getCount() = metadata.entityInfo.resultId

    override fun getSink()  = metadata.getSink()

    override fun getContainer() = actions

    override fun toString(): String {
        return "Contact(actions=$actions, name=$name, image=$image, additionalActions=$additionalActions)"
    }

}
