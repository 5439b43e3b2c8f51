/*
 * Base for one-shot ad actions. create stores a done callback, and performAction runs
 * prepareAction until the action finishes. monitorFilters subscribes to filter data, so a blocked
 * advertiser stops and finishes the action.
 */
package p.haeg.adapters

import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseAdAction {

    private var onDoneCallback: (() -> Unit)? = null
    val eventsData: MutableList<EventBusParams<*>> = mutableListOf()
    val finished: AtomicBoolean = AtomicBoolean(false)

    @JvmOverloads
    fun performAction(
        activityOrView: Any? = null,
        trackListener: ((entryLogDump: AdFilterData?) -> Unit)? = null
    ) {
        // Once finish has run, later calls do nothing; exceptions from prepareAction go to
        // runCatchingSafe.
        if (finished.get()) return
        runCatchingSafe {
            prepareAction<Any?>(activityOrView, trackListener)
        }
    }

    abstract fun stop()

    abstract fun releaseResources()

    abstract fun fillEventsData()

    abstract fun <T> prepareAction(activityOrView: Any?, trackListener: ((entry: AdFilterData?) -> Unit)?)

    open fun create(
        onDoneCallback: (() -> Unit)
    ): BaseAdAction? {
        this.onDoneCallback = onDoneCallback
        return this
    }

    fun monitorFilters() {
        eventsData.add(
            EventBusParams(
                AdEvent2.ON_AD_FILTER_DATA_EXTRACTED,
                ::onAdFilterDataExtracted
            )
        )
    }

    open fun onAdFilterDataExtracted(filterEntry: AdFilterData?){
        filterEntry?.let {
            // stop runs before finish, so the action halts before the done callback fires.
            if (it.shouldBlock()) {
                stop()
                finish()
            }
        }
    }

    fun finish() {
        // The callback fires at most once; without a callback from create, finished stays false
        // and performAction keeps running.
        onDoneCallback?.let {
            if (!finished.get()) {
                finished.set(true)
                it.invoke()
            }
        }
    }
}

/** Whether the advertiser stands in the on-device filter's "exclude" list (AdFilterConfig). */
private fun AdFilterData.shouldBlock(): Boolean =
    advertiserId != null && advertiserId in SdkConfigHolder.adFilterConfig.excludedItems
