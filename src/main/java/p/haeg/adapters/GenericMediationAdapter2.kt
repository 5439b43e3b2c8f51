package p.haeg.adapters

/**
 * Uses AbstractAdAdapter unchanged, typed to Any, for the given mediation params.
 */
internal class GenericMediationAdapter2(mediationParams: MediationParams) : AbstractAdAdapter<Any>(mediationParams)
