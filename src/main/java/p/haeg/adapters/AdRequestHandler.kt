/*
 * Contract for an ad handler: suspending load, lifecycle calls and readiness check.
 */
package p.haeg.adapters

interface AdRequestHandler {
    fun getTimeoutMillis(): Long
    suspend fun loadAd(request: AdRequest2): AdResult2
    fun start()
    fun reset()
    fun isReady(): Boolean
}
