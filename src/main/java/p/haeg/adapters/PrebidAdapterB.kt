/*
 * Binds AbstractAdAdapter to untyped ad objects, adding no members.
 */
package p.haeg.adapters

class PrebidAdapterB(mediationParams: MediationParams) : AbstractAdAdapter<Any>(mediationParams) {
}
