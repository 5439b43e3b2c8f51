/*
 * Ad adapter built from mediation parameters; AbstractAdAdapter supplies all of its behaviour.
 */
package p.haeg.adapters

class MediationParamsAdapter(
    mediationParams: MediationParams
) : AbstractAdAdapter<Any>(
    mediationParams
)
