package p.haeg.adapters

/**
 * Data enricher for bid objects that hands the work to a [DefaultDataEnricher].
 */
class BidDataEnricher : DataEnricher {

    val dataEnricher = DefaultDataEnricher()

    /**
     * Delegates unchanged; the callback gets whatever the default enricher produces.
     */
    override fun enrich(params: AdParams, dataEnricherCallback: DataEnricherCallback) {
        dataEnricher.enrich(params, dataEnricherCallback)
    }
}
