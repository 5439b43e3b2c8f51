/*
 * Binds AdAnalyzer to Any and passes the mediation params straight through.
 */
package p.haeg.adapters

class NativeMediationLoader(
    mediationParams: MediationParams
) : AdAnalyzer<Any>(mediationParams)
