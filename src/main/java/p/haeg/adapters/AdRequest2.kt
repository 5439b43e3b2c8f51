package p.haeg.adapters

/**
 * Hears how the SDK's start ended: the config services' result once they have all run.
 */
fun interface AdRequest2 {
    fun onResult(result: AdResult2?)
}
