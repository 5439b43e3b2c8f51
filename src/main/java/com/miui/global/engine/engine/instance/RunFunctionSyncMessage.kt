/*
 * Builds the sync-run log text with the function, its cost and its result, reading both refs only
 * when invoked, so later writes show up.
 */
package com.miui.global.engine.engine.instance

import kotlin.jvm.internal.Ref

    class RunFunctionSyncMessage(val function:String, val costTime:Ref.LongRef, val jsResult: Ref.ObjectRef<String>):() -> String {
        override fun invoke()="run script sync: "+function+", "+" cost time: ${costTime.element} ms， result = ${jsResult.element}"
    }
