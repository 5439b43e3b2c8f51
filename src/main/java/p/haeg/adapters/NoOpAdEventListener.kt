package p.haeg.adapters

/**
 * Default AdHandler2: always valid, showable and enabled, type UNKNOWN, no media view; it follows
 * no foreground and ignores status messages.
 */
abstract class NoOpAdEventListener : AdHandler2 {
    fun setAdUnitId(adUnitId: String?) {}

    override fun isValid(): Boolean = true

    override fun getAdFormat(): AdCreativeType = AdCreativeType.UNKNOWN

    override fun getFilter(): AdFilterData? = null

    override fun subscribeToForeground() {}

    override fun onStatusMessage(message: String?) {}

    override fun isShowable(): Boolean = true

    fun isEnabled(): Boolean {
        return true
    }

}
