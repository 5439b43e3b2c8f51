/*
 * Builds the load-cost log text, reading the shared LongRef only when invoked, so later writes
 * show up.
 */
package com.miui.global.engine.engine.instance

import kotlin.jvm.internal.Ref

class LoadJsContentSyncMessage(val costTime: Ref.LongRef) : () -> String{
    override fun invoke()= "load js content cost Time: ${costTime.element} ms"
}
