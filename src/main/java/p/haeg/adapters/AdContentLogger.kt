package p.haeg.adapters

/** Logs the ad content (tag or HTML) an enricher reads, at the SDK logger's debug level. */
object AdContentLogger {
    fun log(content: String?) {
        if (!content.isNullOrEmpty()) SdkLogger.logger.fine(content)
    }
}
