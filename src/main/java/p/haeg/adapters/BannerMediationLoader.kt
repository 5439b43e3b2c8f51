/*
 * Binds AbstractAdAdapter to Any and passes the mediation params straight through.
 */
package p.haeg.adapters

class BannerMediationLoader(
    mediationParams: MediationParams
) : AbstractAdAdapter<Any>(mediationParams)
