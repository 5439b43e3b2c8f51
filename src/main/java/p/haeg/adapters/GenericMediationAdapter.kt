/*
 * Concrete adapter for untyped ads, adding nothing to AbstractAdAdapter.
 */
package p.haeg.adapters

class GenericMediationAdapter(mediationParams: MediationParams) : AbstractAdAdapter<Any>(mediationParams)
