/*
 * Turns a suggested query into a discovery item by building one suggestion result from it and
 * forwarding data, count and sink to that result.
 */
package io.branch.sdk.workflows.discovery

data class AutoSuggestionItem(
    val actions: PseudoEntityActions,
    val query: String
) : AbstractDiscoveryItem() {

    private val result = AutosuggestionResult(query, actions)

    override fun getData() = result.getData()

    override fun getCount() = result.count

    override fun getSink() = result.entityInfoMapper.getSink()

    override fun getContainer() = actions

    override fun toString(): String {
        return "AutoSuggestion(actions=$actions, query=$query)"
    }

}
