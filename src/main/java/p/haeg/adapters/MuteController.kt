package p.haeg.adapters

class MuteController(playerParams: PlayerParams) :
    PlayerAdapterBase(playerParams), AdListener4 {

    init {
        registerCallbacks()
    }

    /**
     * Skipped when the SDK is disabled or data is null. The first setIsQuiet method on the object
     * found by AdJsonBuilder.findOwner is invoked with true, and reflection errors are swallowed.
     */
    override fun handleEvent(
        data: Any?,
        selectionCallback: SelectionCallback
    ) {
        if (!AdSdkConfigChecks.isAdSdkEnabled() || data == null) {
            return
        }
        val dataField = AdJsonBuilder.findOwner(data, "setIsQuiet", 4)
        if (dataField != null) {
            try {
                val abc = (dataField::class.java.methods).filter {
                    it.name == "setIsQuiet"
                }
                abc.getOrNull(0)?.invoke(dataField,true)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * release() pairs with registerCallbacks() in init.
     */
    override fun onAdDestroy() {
        release()
    }
}
