package p.haeg.adapters

/**
 * Default AdHandler2: always valid and enabled, type UNKNOWN, no media view.
 */
abstract class NoOpAdEventListener : AdHandler2 {
    fun setAdUnitId(adUnitId: String?) {}

    override fun isValid(): Boolean = true

    override fun getAdFormat(): AdCreativeType = AdCreativeType.UNKNOWN

    override fun getFilter(): AdFilterData? = null

    fun isEnabled(): Boolean {
        return true
    }

}
