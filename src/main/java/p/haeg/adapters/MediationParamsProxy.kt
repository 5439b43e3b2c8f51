/*
 * Wraps mediation params in an AbstractAdAdapter typed on Any, adding nothing.
 */
package p.haeg.adapters

internal class MediationParamsProxy(
    mediationParams: MediationParams,
) : AbstractAdAdapter<Any>(mediationParams)
