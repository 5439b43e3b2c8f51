/*
 * Exposes lifecycle events to a coroutine-based ViewModel: once registered as an observer of a
 * lifecycle owner, each annotated hook runs on its matching event, and subclasses override the
 * empty hooks they need.
 */
package com.mi.globalminusscreen.base.viewmodel

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

open class PAViewModelLifecycleBase(application: Application) :
    PAViewModelCoroutineBase(application), LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
    }

    /**
     * Overrides a member declared in PAViewModelCoroutineBase, so the annotation makes that member
     * run on ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
    }

    /**
     * Runs on every event, in addition to that event's specific hook.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    open fun onAny() {
    }

}
