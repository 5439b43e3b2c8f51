/*
 * Specializes AdAnalyzer for untyped ads, built from the mediation params.
 */
package p.haeg.adapters

class MediationAdapter2(mediationParams: MediationParams) :
    AdAnalyzer<Any>(mediationParams)
