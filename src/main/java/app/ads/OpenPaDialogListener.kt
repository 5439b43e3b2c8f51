package app.ads

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import app.dialog.UiController
import app.host.ActivityHost
import app.settings.SettingsLauncher
import app.util.AppUtils
import com.bumptech.glide.MergedListener
import com.mi.globalminusscreen.database.oldsettings.SwitchDispatcher
import com.mi.selletec.ui.globalsearch.overlay.SearchOverlayWindow
import finder.config.SearchConfig
import java.util.Timer

/**
 * One dialog button listener for three dialogs; kind picks the job and what target must be.
 * 2: the revoke dialog's cancel button, target the countdown Timer, which it stops.
 * 3: the "turn the minus screen on" dialog's button, target a Context: opens the settings, as the
 * picker's dialogs of the same kind do.
 * 4: the privacy guide dialog's quit button, target the UiController. As the privacy guide
 * screen's disagree button: the refusal is counted, from the third one on the search introduction
 * shows at most once a day, else the search closes (the activity finishes, the overlay hides).
 */
class OpenPaDialogListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {

    /** The privacy dialog's quit button. switchDispatcher is not stored (as DialogClickHandler's). */
    constructor(switchDispatcher: SwitchDispatcher, controller: UiController) : this(controller, 4)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            2 -> (target as Timer).cancel()
            3 -> SettingsLauncher.openSettings(target as Context)
            else -> {
                dialog.dismiss()
                val prefs = SearchConfig.getPrefs()
                val disagreeCount = (prefs.delegate as SharedPreferences).getInt("pref_disagree_count", 0) + 1
                val lastShowTime = (prefs.delegate as SharedPreferences).getLong("pref_show_disagree_dialog_time", 0L)
                prefs.putInt("pref_disagree_count", disagreeCount)
                val context = ((target as UiController).themeContext as ActivityHost).context
                if (disagreeCount >= 3 && Math.abs(System.currentTimeMillis() - lastShowTime) > 86400000L) {
                    prefs.putLong("pref_show_disagree_dialog_time", System.currentTimeMillis())
                    AppUtils.showSearchIntroDialog(context, true)
                } else if (context is Activity) {
                    context.finish()
                } else {
                    (MergedListener.getOverlayState().overlayWindow as SearchOverlayWindow?)?.setSystemUiFlags(1)
                }
            }
        }
    }
}
