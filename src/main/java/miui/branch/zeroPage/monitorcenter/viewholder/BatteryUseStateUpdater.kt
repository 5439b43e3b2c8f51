/*
 * Puts the usable-time text, built from the stored context and capacity percent, into the text
 * view; update suspends, so it must be called from a coroutine.
 */
package miui.branch.zeroPage.monitorcenter.viewholder

import android.content.Context
import android.widget.TextView

internal class BatteryUseStateUpdater(
	private val tvUseAbleTime: TextView,
	private val context: Context,
	private val capacityPercent: Int,
	) {
	suspend fun update(){
		tvUseAbleTime.setText(JsEngineImpl.getUsableTimeText(context,capacityPercent))
	}
}
