/*
 * A concrete AbstractAdAdapter with type argument Any and no members of its own.
 */
package p.haeg.adapters

class BasicMediationAdTwo(mediationParams: MediationParams) :
    AbstractAdAdapter<Any>(mediationParams) {

}
