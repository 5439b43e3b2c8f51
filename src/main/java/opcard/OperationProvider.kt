package opcard

/**
 * An operation card that a navigation key points at: the widget provider's class name, the
 * operation type whose cached style is compared, and the style (0 matches any style).
 */
class OperationProvider(
    @JvmField val provider: String,
    @JvmField val type: String,
    @JvmField val style: Int,
)
