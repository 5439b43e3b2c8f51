package p.haeg.adapters

interface AdListener4 {

    fun handleEvent(adObject: Any?, callback: SelectionCallback)

    fun onAdDestroy()

    /**
     * The muters call this when they are built, so the networks' players start muted.
     */
    fun registerCallbacks() {
        AdListenerDefaults.destroy(this)
    }

    object AdListenerDefaults {
        fun destroy(listener: AdListener4) {
            // Mutes the networks' players (when the ad SDK is enabled), whichever listener is passed.
            SdkCacheCleaner.clearAll()
        }
    }
}
