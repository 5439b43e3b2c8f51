/*
 * Represents a hero ad, with its icon, call to action and optional ad state, as a discovery item.
 * Its data, id and sink are read from a mapper built once from its actions.
 */
package io.branch.sdk.workflows.discovery

data class HeroAdItem(
    val actions: PseudoEntityActions,
    val title: String,
    val description: String?,
    val icon: PseudoImage,
    val callToAction: String,
    val adState: StatusBase?
) : AbstractDiscoveryItem() {

    private val metadata =
        DiscoveryEntityMapper(actions)

    override fun getData() = metadata.getData()

    override fun getCount() = metadata.entityInfo.resultId

    override fun getSink()  = metadata.getSink()

    override fun getContainer() = actions

    override fun toString(): String {
        return "HeroAd(actions=$actions, title=$title, description=$description, icon=$icon, callToAction=$callToAction, adState=$adState)"
    }

}
