/*
 * Given an Activity, finds the view matching the configured player view package keys and passes
 * its first child to the base handler. Anything else, such as a non-ViewGroup or a missing child,
 * is dropped without calling the callback.
 */
package p.haeg.adapters

import android.app.Activity
import android.view.ViewGroup

class PlayerViewLocator(
    playerParams: PlayerParams
) : AudioTrackPlayerAdapter(playerParams) {

    init {
        registerCallbacks()
    }

    override fun handleEvent(data: Any?, callback: SelectionCallback) {
        ((data as? Activity)?.let { activity ->
            (ViewFinder.findView(
                activity,
                playerConfig.playerViewPackageKeys.toTypedArray()
            ) as? ViewGroup)?.getChildAt(0)
        })?.let {
            super.handleEvent(it, callback)
        }
    }
}
