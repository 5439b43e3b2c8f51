/*
 * Holds a required JSON reflection id plus two optional object reflection ids.
 */
package p.haeg.adapters

data class AdmobGamNativeAdReflectionIds @JvmOverloads constructor(
    val jsonReflectionId: AdObjectType,
    val objectReflectionId: AdObjectType? = null,
    val customObjectReflectionId: AdObjectType? = null
)
