/*
 * Adds nothing to AbstractAdAdapter and only passes the mediation params through.
 */
package p.haeg.adapters

internal class BaseMediationAdapter(mediationParams: MediationParams) :
    AbstractAdAdapter<Any>(mediationParams) {
}
