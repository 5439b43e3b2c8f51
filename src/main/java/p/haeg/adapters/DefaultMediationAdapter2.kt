/*
 * Uses AdAnalyzer over Any unchanged, with no members of its own.
 */
package p.haeg.adapters

internal class DefaultMediationAdapter2(mediationParams: MediationParams) : AdAnalyzer<Any>(mediationParams)
