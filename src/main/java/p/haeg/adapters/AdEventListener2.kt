/*
 * Contract for receiving ad params together with a listener for the result.
 */
package p.haeg.adapters

interface AdEventListener2 {

    fun onResult(params: AdParams, resultListener: AdResultListener)

}
