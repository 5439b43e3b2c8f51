/*
 * One listener type serves two uses, chosen by mode, and target, secondary and holder are cast to
 * different types in each branch, so passing the wrong types throws a ClassCastException. In mode
 * 0 the new state goes to the MAML variable as 1 or 0, to the view model, and to tracking.
 * Otherwise Wi-Fi posts delayed work and then reports the click, Bluetooth debounces its work and
 * returns, and other toggles report the click at once.
 */
package com.mi.globalminusscreen.maml

import android.widget.CompoundButton
import androidx.camera.camera2.internal.MultiRunnable
import app.helper.TaskRunnable
import app.toggle.ToggleAdapter
import app.toggle.ToggleItem
import app.toggle.ToggleViewHolder
import app.util4.Logger2
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.miui.maml.widget.edit.OnOffConfig
import com.mi.globalminusscreen.service.track.TrackReporter
import miuix.slidingwidget.widget.SlidingButton

/**
 * Checked-change listener shared by MAML on/off configs and quick toggles.
 * mode: 0 - MAML on/off config, else - quick toggle
 */
class ToggleCheckedListener(
    private val target: Any,
    private val mode: Int,
    private val secondary: Any,
    private val holder: Any
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (mode) {
            // MAML on/off config
            0 -> {
                val delegate = target as OnOffConfig

                delegate.let {
                    if (Logger2.isDebugEnabled()) {
                        // secondary is cast only when debug logging is on.
                        Logger2.debug("mamlWidgetSdk", "addOnOff---saveConfigFromChange=" + it.name + ", slide.isChecked=" + (secondary as SlidingButton).isChecked)
                    }
                    val editContext = holder as MamlEditContext
                    // Checked maps to 1 and unchecked to 0.
                    editContext.updateNumber(if (isChecked) 1 else 0, it.name)
                    editContext.viewModel.updateOnOffConfig(it, isChecked)

                    TrackReporter.trackEditClick("on_off", editContext.implId, editContext.xy)
                }
            }
            // quick toggles
            else -> {
                val toggle = target as ToggleItem
                val adapter = secondary as ToggleAdapter
                val viewHolder = holder as ToggleViewHolder
                when (toggle.toggleType) {
                    ToggleType.WIFI -> {
                        // Posted 400 ms later; the adapter's onToggleClick is still called at once
                        // below.
                        button.postDelayed(MultiRunnable(viewHolder, adapter, isChecked, 8), 400L)
                    }
                    ToggleType.BLUETOOTH -> {
                        val rob = isChecked
                        // Setting the same state again does not call this listener a second time.
                        button.isChecked = rob
                        toggle.isEnabled = rob

                        // Drop a pending bluetooth update before scheduling a new one
                        val tag = button.getTag(R.id.bluetooth_toggle_runnable)
                        (tag as? Runnable)?.let {
                            button.removeCallbacks(it)
                        }

                        TaskRunnable(
                            adapter,
                            3,
                            toggle,
                            viewHolder
                        ).apply {
                            // The tag keeps the runnable so the next tap can cancel it.
                            button.setTag(R.id.bluetooth_toggle_runnable, this)
                            button.postDelayed(this, 300L)
                        }
                        // Bluetooth does not reach onToggleClick.
                        return
                    }
                    else -> {
                    }
                }
                // Reached by Wi-Fi and by every type other than Bluetooth.
                adapter.onToggleClick.invoke(toggle, viewHolder.adapterPosition)
            }
        }
    }
}
