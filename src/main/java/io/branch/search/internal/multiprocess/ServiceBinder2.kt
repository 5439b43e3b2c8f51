/*
 * Wraps a MultiprocessServiceConnector. Construction starts an IO coroutine on the app scope that
 * asks for the service and logs an analytics message when it gets null. unbind closes the
 * connector, and isBound reports its connected state.
 */
package io.branch.search.internal.multiprocess

import android.util.Log
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ServiceBinder2(private val connector: MultiprocessServiceConnector) {

    companion object {
        val TAG = ServiceBinder2::class.simpleName!!
    }

    init {
        AppScopes.scope.launch(Dispatchers.IO) {
            val service = connector.getService()
            if (service == null) {
                AnalyticsLogger.logMessage(TAG, "Failed to bind to service")
            }
        }
    }

    fun unbind() {
        connector.onConnectionClosed()
    }

    fun isBound(): Boolean {
        return connector.isConnected
    }

    fun finalize() {
        if (!isBound()) {
            Log.w(TAG, TAG + " was not properly released")
            unbind()
        }
    }

}
