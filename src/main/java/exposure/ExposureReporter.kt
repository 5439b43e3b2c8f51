package exposure

import app.search.config.CardExposureTracer
import app.tracking.TrackingEvent

/**
 * The result page's card exposure report: SearchResultPage calls it once per card name and query
 * (toggles once per toggle type), after the row came into view. The entity and the query only
 * key the caller's once-per-query dedup; the event carries the card name and result id.
 */
object ExposureReporter {

    @JvmStatic
    fun reportCardExposure(cardName: String?, resultId: String?, entity: Any?, query: String?) {
        val event: TrackingEvent = CardExposureTracer("b_result_card_imp")
        event.y("location", cardName)
        event.y("result_id", resultId)
        TrackingEvent.w(event, 3)
    }
}
