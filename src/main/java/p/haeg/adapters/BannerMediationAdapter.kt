package p.haeg.adapters

/**
 * Adds no members of its own; all behaviour comes from AbstractAdAdapter built with the given
 * params.
 */
class BannerMediationAdapter(mediationParams: MediationParams) : AbstractAdAdapter<Any>(mediationParams)
