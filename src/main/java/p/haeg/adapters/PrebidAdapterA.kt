/*
 * Binds AdAnalyzer to untyped ad objects, adding no members.
 */
package p.haeg.adapters

class PrebidAdapterA(mediationParams: MediationParams) : AdAnalyzer<Any>(mediationParams) {
}
