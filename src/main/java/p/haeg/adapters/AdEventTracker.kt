/*
 * Records when an ad loads and, once it is displayed, publishes that load timestamp on the event
 * bus as feature data. The constructor registers both handlers in eventsData. releaseResources
 * unsubscribes them and drops the holder, after which sendFeatureData publishes nothing.
 */
package p.haeg.adapters

class AdEventTracker(private var eventBus: EventBus?) : BaseAdAction() {
    private var eventData: ElapsedTimeHolder? = ElapsedTimeHolder()

    init {
        fillEventsData()
    }

    fun sendFeatureData() {
        // Returns without publishing once releaseResources has nulled eventData.
        eventBus?.publish(AdEvent2.ON_FEATURE_DATA_PREPARED, eventData ?: return)
    }

    override fun fillEventsData() {
        with(eventsData) {
            add(EventBusParams(AdEvent2.ON_AD_LOADED, ::onAdLoaded))
            add(EventBusParams(AdEvent2.ON_AD_DISPLAYED, ::onAdDisplayed))
        }
    }

    private fun onAdDisplayed(o: Any?) = performAction()

    fun onAdLoaded(o: Any?) {
        eventData?.timestamp = System.currentTimeMillis()
    }

    override fun <T> prepareAction(data: Any?, send: ((AdFilterData?) -> Unit)?) {
        sendFeatureData()
    }

    override fun releaseResources() {
        eventBus?.unsubscribeAll(eventsData)
        eventsData.clear()
        eventData?.reset()
        eventData = null
        finish()
    }

    override fun stop() = releaseResources()
}
