package p.haeg.adapters

/**
 * Utility object that reads internal state of ad unit objects through reflection.
 */
object AdUnitReflector {

    /**
     * Checks whether an ad unit is ready to display by reading its `interstitialAdUnitState` field.
     * @param ad The ad unit instance to check
     * @return true if the ad unit is in READY_TO_DISPLAY_PREBID state, false otherwise
     */
    fun isReadyToDisplay(ad: Any): Boolean {
        // A missing field gives false instead of an error. The state is matched by its string
        // form, so any value whose toString is READY_TO_DISPLAY_PREBID counts as ready.
        val field = ReflectionUtils2.findField(ad.javaClass, "interstitialAdUnitState")
        field?.run {
            isAccessible = true
            val value = get(ad)
            return value?.toString() == "READY_TO_DISPLAY_PREBID"
        }
        return false
    }

    /**
     * Gets the GAM ad unit ID from an ad unit instance.
     * @param ad The ad unit instance to extract from
     * @return The GAM ad unit ID string, or null if it cannot be read
     */
    fun getGamAdUnitId(ad: Any): String? {
        // If the field holds something other than a String, the result is null rather than a cast
        // error.
        return runCatchingSafe {
            val field = ReflectionUtils2.findField(ad.javaClass, "gamAdUnitId")
            field?.run {
                isAccessible = true
                val value = get(ad)
                value as? String
            }
        }
    }
}
