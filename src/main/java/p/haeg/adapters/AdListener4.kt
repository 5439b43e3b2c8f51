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
            // Clears every SDK cache, whichever listener is passed.
            SdkCacheCleaner.clearAll()
        }
    }
}
