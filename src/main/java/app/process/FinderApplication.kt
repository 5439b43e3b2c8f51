package app.process

/**
 * This process's name, read once by SelleTec at start-up (Application.getProcessName needs API 28)
 * and kept for later callers.
 */
object FinderApplication {
    @JvmField var processName: String? = null
}
