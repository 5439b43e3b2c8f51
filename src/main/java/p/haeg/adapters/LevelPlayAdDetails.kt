/*
 * Pairs a status string with its NetworkInitializationListener as a value type.
 */
package p.haeg.adapters

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener

data class LevelPlayAdDetails(val status: String, val adNetworkListener: NetworkInitializationListener) {
    companion object
}
