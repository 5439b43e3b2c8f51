/*
 * A callable singleton that does nothing when invoked.
 */
package com.miui.global.engine.common

object TryCacheNoOp : () -> Unit {
    override fun invoke() {
    }
}
