package p.haeg.adapters

/**
 * Another AdAnalyzer over Any, constructed from the given mediation params.
 */
class MediationAdWrapper2(mediationParams: MediationParams) : AdAnalyzer<Any>(mediationParams)
