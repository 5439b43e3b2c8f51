/*
 * An AlertDialog that passes each window focus change to a caller-supplied callback.
 */
package io.branch.search.internal.workflow.debugOptions

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class DebugOptionsDialog(
    context: Context,
    cancelable: Boolean,
    listener: DialogInterface.OnCancelListener?,
    private val onWindowFocusChangedListener: (hasFocus: Boolean) -> Unit
) : AlertDialog(context, cancelable, listener) {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The callback runs before the base dialog handles the change.
        onWindowFocusChangedListener(hasFocus)
        super.onWindowFocusChanged(hasFocus)
    }
}
