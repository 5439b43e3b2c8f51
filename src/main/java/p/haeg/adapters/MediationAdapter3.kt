/*
 * Adds no members. All behaviour comes from AbstractAdAdapter, built with these mediation
 * parameters.
 */
package p.haeg.adapters

class MediationAdapter3(
    mediationParams: MediationParams
) : AbstractAdAdapter<Any?>(mediationParams)
