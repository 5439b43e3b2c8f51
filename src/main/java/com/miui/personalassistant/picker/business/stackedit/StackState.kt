/*
 * Singleton lifecycle observer that reacts only to ON_DESTROY by writing a debug log line and
 * ignores every other event.
 */
package com.miui.personalassistant.picker.business.stackedit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import logging.Logger

import com.miui.ixnefen.block.core.MethodRecorder

object StackState: LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Paired with the o call below using the same number; keep both around the whole body,
        // with no early return between them.
        MethodRecorder.i(9403)
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                Logger.d("StackState", "stack state is destroyed: isStackEdit is false and isSupportPay is null and cardStyle is null")
            }
            else -> {}
        }
        MethodRecorder.o(9403)
    }
}
