/*
 * Concrete AbstractAdAdapter over Any that adds no behaviour of its own.
 */
package p.haeg.adapters

class MediationAdWrapper(mediationParams: MediationParams) :
    AbstractAdAdapter<Any>(mediationParams)
