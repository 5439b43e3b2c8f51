/*
 * Lambda-friendly callback that receives a possibly null player state event.
 */
package p.haeg.adapters

fun interface PlayerStateCallback {
    fun onResult(event: PlayerStateEvent?)
}
