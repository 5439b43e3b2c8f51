/*
 * Builds the fixed log text saying the engine died and must be reinitialised.
 */
package com.miui.global.engine.engine.instance


object EngineDeadMessage: () -> String {
    override fun invoke()= "engine dead, need re init"
}
