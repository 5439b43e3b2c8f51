package p.haeg.adapters

/**
 * Binds AdAnalyzer to Any ad objects, passing the mediation params along.
 */
class MediationAdLoader(mediationParams: MediationParams) : AdAnalyzer<Any>(mediationParams)
