/*
 * Callback for toggle state changes; the second method also passes a string key with the enabled
 * state.
 */
package com.mi.selletec.ui.globalsearch.searchPage.toggles.observer

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType

interface ToggleStateListener {
    fun onToggleChanged(type: ToggleType, enabled: Boolean)

    fun onToggleChangedWithValue(type: ToggleType, key: String, enabled: Boolean)
}
