package p.haeg.adapters

interface AdListener4 {

    fun handleEvent(adObject: Any?, callback: SelectionCallback)

    fun onAdDestroy()

    object AdListenerDefaults {
        fun destroy(listener: AdListener4) {
            // Clears every SDK cache, whichever listener is passed.
            SdkCacheCleaner.clearAll()
        }
    }
}
