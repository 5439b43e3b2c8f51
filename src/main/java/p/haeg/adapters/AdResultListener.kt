/*
 * Callback that receives one AdParams value per result.
 */
package p.haeg.adapters

interface AdResultListener {

    fun onResult(adParams: AdParams)
}
