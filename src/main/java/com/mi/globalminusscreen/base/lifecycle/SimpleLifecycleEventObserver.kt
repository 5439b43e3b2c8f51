/*
 * Gives lifecycle observers a one-shot teardown hook. Every event except ON_DESTROY is ignored, so
 * subclasses override onDestroyed instead of handling events.
 */
package com.mi.globalminusscreen.base.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observer that removes itself from the [Lifecycle] and calls [onDestroyed]
 * when it receives [Lifecycle.Event.ON_DESTROY].
 */
open class SimpleLifecycleEventObserver : LifecycleEventObserver {
    final override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {}
            Lifecycle.Event.ON_START -> {}
            Lifecycle.Event.ON_RESUME -> {}
            Lifecycle.Event.ON_PAUSE -> {}
            Lifecycle.Event.ON_STOP -> {}
            // The observer is removed before also runs onDestroyed, so it is already detached when
            // the hook executes.
            Lifecycle.Event.ON_DESTROY -> owner.lifecycle.removeObserver(this).also { onDestroyed() }
            Lifecycle.Event.ON_ANY -> {}
        }
    }

    open fun onDestroyed() {}
}
