/*
 * Lists six activity classes added in the constructor; the overrides only forward to ArrayList, so
 * membership is tested with Class equality.
 */
package com.mi.globalminusscreen.service.track

import com.mi.globalminusscreen.gdpr.PrivacyActivity
import com.mi.globalminusscreen.push.PermissionRequestActivity
import com.mi.globalminusscreen.service.top.shortcuts.card.CabActivity
import com.mi.globalminusscreen.utils.BridgeActivity
import com.mi.globalminusscreen.utils.DispatchActivity
import com.mi.globalminusscreen.widget.WidgetConfigBridgeActivity

class IgnoreActivityList : ArrayList<Class<*>>() {
    init {
        // Insertion order fixes indexOf results; for example, DispatchActivity ends up at index 2.
        add(BridgeActivity::class.java)
        add(CabActivity::class.java)
        add(DispatchActivity::class.java)
        add(PermissionRequestActivity::class.java)
        add(PrivacyActivity::class.java)
        add(WidgetConfigBridgeActivity::class.java)
    }

    /**
     * Class equality is identity, so contains returns true only for the exact listed class, and a
     * subclass of one of these activities is not matched.
     */
    override fun contains(element: Class<*>): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: Class<*>): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: Class<*>): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: Class<*>): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): Class<*> {
        return super.removeAt(index)
    }

    override val size: Int
        get() = super.size
}
