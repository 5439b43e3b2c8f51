/*
 * Builds a mutable list that holds six activity classes as soon as it is constructed, so every new
 * instance starts with the same entries and can be changed without affecting other instances.
 */
package com.mi.globalminusscreen.service.track

import com.mi.globalminusscreen.gdpr.PrivacyActivity
import com.mi.globalminusscreen.push.PermissionRequestActivity
import com.mi.globalminusscreen.service.top.shortcuts.card.CabActivity
import com.mi.globalminusscreen.utils.BridgeActivity
import com.mi.globalminusscreen.utils.DispatchActivity
import com.mi.globalminusscreen.widget.WidgetConfigBridgeActivity

/**
 * [DauIgnoreActivityList] is a list of activities not need to be tracked
 */
class DauIgnoreActivityList : ArrayList<Class<*>>() {
    /**
     * The entries are added in this order, and ArrayList keeps any duplicates that are added
     * later.
     */
    init {
        add(BridgeActivity::class.java)
        add(CabActivity::class.java)
        add(DispatchActivity::class.java)
        add(PermissionRequestActivity::class.java)
        add(PrivacyActivity::class.java)
        add(WidgetConfigBridgeActivity::class.java)
    }
}
