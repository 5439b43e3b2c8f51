/*
 * Pairs a VAST reference with an MRAID one that defaults to UNCACHEABLE.
 */
package p.haeg.adapters

data class BigoRefIdParams(
    val vastRefId: AdObjectType,
    val mraidRefId: AdObjectType = AdObjectType.UNCACHEABLE
)
