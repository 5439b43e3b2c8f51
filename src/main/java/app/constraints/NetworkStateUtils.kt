/*
 * Reads the active network from a ConnectivityManager and packs four flags into a NetworkState:
 * connected, validated, metered and not roaming.
 */
package app.constraints

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.impl.constraints.NetworkState
import androidx.work.Logger

/**
 * Utility class that is responsible for gathering the state of the current active network.
 */
object NetworkStateUtils {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("NetworkStateTracker")

    @JvmStatic
    fun getActiveNetworkState(cm: ConnectivityManager): NetworkState {
        var isConnected: Boolean
        var notRoaming: Boolean
        val networkInfo = cm.activeNetworkInfo
        isConnected = networkInfo != null && networkInfo.isConnected
        var isValidated = false
        // A SecurityException while reading capabilities is only logged and leaves isValidated
        // false, so a state is still returned.
        try {
            val network = cm.activeNetwork
            val capabilities = cm.getNetworkCapabilities(network)
            isValidated = capabilities != null && capabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } catch (e: SecurityException) {
            Logger.get().error(TAG, "Unable to validate active network", e)
        }

        val isMetered = cm.isActiveNetworkMetered
        // With no active network info, both isConnected and notRoaming are false, while the
        // metered flag still comes from the manager.
        notRoaming = networkInfo != null && !networkInfo.isRoaming

        return NetworkState(isConnected, isValidated, isMetered, notRoaming)
    }
}
