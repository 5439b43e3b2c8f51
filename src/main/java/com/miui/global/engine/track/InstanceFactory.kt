package com.miui.global.engine.track

import functions.MessageProvider

/**
 * Each invoke builds a new EngineTracker, so callers never share an instance.
 */
internal object InstanceFactory : MessageProvider<EngineTracker> {
    override fun invoke(): EngineTracker {
        return EngineTracker()
    }
}
