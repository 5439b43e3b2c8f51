package com.mi.globalminusscreen.service.zentenex

import app.util4.Logger2

/**
 * Which DPA ad slots (1 to 6) of the ecommerce widget have been bound and shown. DpaHookTask sets
 * a slot's flag as it binds the ad there and then calls reportExposure once. The tree names no
 * exposure event, so the report only logs the exposed slots.
 */
object DpaExposureFlags {
    @JvmField
    var slot1Exposed = false

    @JvmField
    var slot2Exposed = false

    @JvmField
    var slot3Exposed = false

    @JvmField
    var slot4Exposed = false

    @JvmField
    var slot5Exposed = false

    @JvmField
    var slot6Exposed = false

    @JvmStatic
    fun reportExposure(source: String) {
        if (Logger2.isDebugEnabled()) {
            val slots = listOf(slot1Exposed, slot2Exposed, slot3Exposed, slot4Exposed, slot5Exposed, slot6Exposed)
            Logger2.debug("ZenteNexUtils", "reportExposure: $source, slots $slots")
        }
    }
}
