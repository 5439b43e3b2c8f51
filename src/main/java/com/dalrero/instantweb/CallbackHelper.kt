/*
 * Relays navigation events to the shared CustomTabsConnection, tagged with the session from the
 * intent data provider.
 */
package com.dalrero.instantweb

import android.os.Bundle

import com.dalrero.instantweb.service.CustomTabsConnection

class CallbackHelper(private val intentData: CustomTabIntentDataProvider) {

    /**
     * Looked up on first use, not when the helper is built.
     */
    private val connection: CustomTabsConnection by lazy {
        CustomTabsConnection.getInstance()
    }

    fun onNavigationEvent(navigationEvent: Int, extras: Bundle) {
        connection.onNavigationEvent(intentData.session, navigationEvent, extras)
    }

}
