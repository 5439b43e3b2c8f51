/*
 * Dialog dismiss listener whose kind selects the cleanup. Kind 0 cancels the target as a Timer.
 * Any other kind resets the rotation of the target SubChannelTabView's expand button to zero.
 */
package com.mi.selletec.ui.globalsearch.settings

import android.content.DialogInterface
import com.mi.selletec.ui.globalsearch.zeroPage.game.SubChannelTabView
import java.util.Timer

class DismissHandler(target: Any, kind: Int) : DialogInterface.OnDismissListener {
    val target = target
    val kind = kind
    override fun onDismiss(dialogInterface: DialogInterface?) {
        when (kind) {
            0 -> {
                // The target must be the type that matches kind, otherwise this cast throws
                // ClassCastException.
                target as Timer
                target.cancel()
                return
            }

            else -> {
                target as SubChannelTabView
                target.expandButton.rotation = 0f
                return
            }
        }
    }
}
