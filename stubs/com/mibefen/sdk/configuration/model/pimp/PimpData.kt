// Stand-in for the ad-quality engine's state snapshot (the "pimp" record: its meta, networks,
// config, debug info and feature flags), which the tree does not hold: no snapshot is collected,
// so the pimp report carries only the session and device fields that AdParams adds.
package com.mibefen.sdk.configuration.model.pimp

import org.json.JSONObject

object PimpData {
    fun collect(): JSONObject? = null
}
