/*
 * Adds no behaviour to AbstractAdAdapter; it only forwards the mediation params.
 */
package p.haeg.adapters

internal class DefaultMediationAdapter(mediationParams: MediationParams) :
    AbstractAdAdapter<Any>(mediationParams) {

}
