/*
 * Exposes AbstractAdAdapter over Any, built from MediationParams, adding nothing.
 */
package p.haeg.adapters

class MediationAdHolder(
    mediationParams: MediationParams,
) : AbstractAdAdapter<Any>(mediationParams)
