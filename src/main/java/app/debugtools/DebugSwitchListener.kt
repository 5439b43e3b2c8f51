/*
 * Saves a developer debug switch into SearchConfig's preferences and points BrsApi at the matching
 * host. Mock mode takes precedence over sandbox mode: while mock is on, the sandbox switch is only
 * stored and does not change the host.
 */
package app.debugtools

import android.content.SharedPreferences
import android.widget.CompoundButton
import app.brs.BrsApi
import app.delegate.FinderAppDelegate
import finder.config.SearchConfig

/**
 * 开关改变进行统一处理
 * 开发者模式下调试开关的处理：0 为沙箱模式开关，其余为 Mock 模式开关
 */
class DebugSwitchListener(val mode: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        when (mode) {
            0 -> {
                SearchConfig.getPrefs().putBoolean(
                    "use_sanbox_mode",
                    isChecked
                )
                // Reads the mock flag through the underlying SharedPreferences; when it is on, the
                // host stays on the mock endpoint.
                val mockModeEnabled =
                    (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                        "use_mock_mode",
                        false
                    )
                if (!mockModeEnabled) {
                    BrsApi.setHost(
                        FinderAppDelegate.getRemoteHost(),
                        isChecked
                    )
                }
            }

            else -> {
                SearchConfig.getPrefs().putBoolean(
                    "use_mock_mode",
                    isChecked
                )
                // Turning mock on sets the mock endpoint with sandbox off; turning it off restores
                // the remote host with the sandbox setting from SearchConfig.
                if (isChecked) {
                    BrsApi.setHost(
                        "mock-api.example/mock/4011",
                        false
                    )
                } else {
                    val useSanbox: Boolean = SearchConfig.isSanboxMode()
                    BrsApi.setHost(
                        FinderAppDelegate.getRemoteHost(),
                        useSanbox
                    )
                }
            }
        }
    }
}
