/*
 * Bundles nine AdObjectType identifiers, one for each named Fyber object or tag, into one value
 * with structural equality.
 */
package p.haeg.adapters

data class FyberReflectionIds(
    val inneractiveAdSpotManager: AdObjectType,
    val cid: AdObjectType,
    val inneractiveFullscreenUnitController: AdObjectType,
    val fullscreenUnitControllerString: AdObjectType,
    val inneractiveAdSpotString: AdObjectType,
    val vastTag: AdObjectType,
    val vastEscapedTag: AdObjectType,
    val htmlViewTag: AdObjectType,
    val tnsResponse: AdObjectType
)
