package com.mi.globalminusscreen.valvalor.database

import androidx.lifecycle.MediatorLiveData
import java.util.concurrent.atomic.AtomicInteger

/**
 * Collects LiveData sources into one [mediator]: each source is added under the next [counter]
 * value as its key, and fills [callback], the result object the mediator hands on (the step goal
 * query passes a StepInfo).
 */
class LiveDataCollector(@JvmField val callback: Any?) {
    @JvmField
    val counter = AtomicInteger()

    @JvmField
    val mediator = MediatorLiveData<Any?>()
}
