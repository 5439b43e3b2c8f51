/*
 * Defines two engine kinds, each paired with a fixed lowercase string id.
 */
package com.mi.selletec.jsengine.manager

enum class EngineType(val id:String) {
    HERMES("hermes"), JETPACK("jetpack")
}
