/*
 * Singleton function object that builds a new EngineTracker on each invocation.
 */
package com.miui.global.engine.track


internal object InstanceFactory : () -> EngineTracker {
    override fun invoke(): EngineTracker {
        return EngineTracker()
    }
}
