/*
 * A generic mediation adapter that adds nothing to AbstractAdAdapter's behaviour for the given
 * params.
 */
package p.haeg.adapters

class DefaultMediationAd(mediationParams: MediationParams) : AbstractAdAdapter<Any>(mediationParams)
