package refresh

/**
 * The refresh that the page starts once privacy is agreed, on every entry after that. No caller
 * reads a result, and nothing in the tree shows what it refreshes, so start holds no work yet.
 */
object RefreshHelper {
    @JvmStatic
    fun start(force: Boolean) {
    }
}
