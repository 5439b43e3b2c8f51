package p.haeg.adapters

/**
 * Data enricher for bid objects that hands the work to the default enricher, [LocalFileUrlEnricher].
 */
class BidDataEnricher : AdEventListener2 {

    val dataEnricher = LocalFileUrlEnricher()

    /**
     * Delegates unchanged; the callback gets whatever the default enricher produces.
     */
    override fun onResult(params: AdParams, resultListener: AdResultListener) {
        dataEnricher.onResult(params, resultListener)
    }
}
