/*
 * Reads and writes the personal assistant settings in system settings through MiuiSettingsCompat.
 * The two readers return the open flag and the switch style. saveSwitchStyle writes the
 * consistency style key and then derives and saves the open state through saveOpenState, so
 * callers need only the one call. Reads always use the application's resolver, while writes and
 * notifications use the resolver passed in. Each function wraps its body in MethodRecorder.i and
 * MethodRecorder.o with a matching number.
 */
@file:JvmName("PersonalAssistantSettings")

package app.settings2

import android.content.ContentResolver
import android.provider.Settings
import android.text.TextUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.compat.MiuiSettingsCompat
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2

fun isPersonalAssistantOpen(): Boolean {
    MethodRecorder.i(2163)
    // Returns true when the setting has never been written.
    val result = MiuiSettingsCompat.System.getBoolean(
        PAApplication.instance.contentResolver,
        "open_personal_assistant", true
    )
    MethodRecorder.o(2163)
    return result
}

fun getSwitchStyle(): String? {
    MethodRecorder.i(2164)
    val result = MiuiSettingsCompat.System.getString(
        PAApplication.instance.contentResolver,
        "switch_personal_assistant"
    )
    MethodRecorder.o(2164)
    return result
}

fun saveSwitchStyle(contentResolver: ContentResolver, style: String?) {
    MethodRecorder.i(2161)
    // The old value is read only to log it and to decide whether to notify below.
    val oldStyle = MiuiSettingsCompat.System.getString(
        PAApplication.instance.contentResolver,
        "consistency_switch_personal_assistant"
    )
    Logger2.i(
        "LauncherMinus-Settings",
        "savePersonalAssistantStyle: style $oldStyle -> $style"
    )
    MiuiSettingsCompat.System.putString(
        contentResolver,
        "consistency_switch_personal_assistant",
        style
    )
    // Notify observers explicitly when the stored value did not change
    if (TextUtils.equals(oldStyle, style)) {
        Logger2.i("LauncherMinus-Settings", "notify consistency_switch changes")
        contentResolver.notifyChange(
            Settings.System.getUriFor("consistency_switch_personal_assistant"),
            null
        )
    }
    // Only the exact style "personal_assistant_none" saves closed; a null style counts as open.
    saveOpenState(contentResolver, "personal_assistant_none" != style)
    MethodRecorder.o(2161)
}

fun saveOpenState(contentResolver: ContentResolver, open: Boolean) {
    MethodRecorder.i(2162)
    // Defaults to false when unset and is read only for the log line.
    val oldState = MiuiSettingsCompat.System.getBoolean(
        PAApplication.instance.contentResolver,
        "consistency_open_personal_assistant", false
    )
    Logger2.i(
        "LauncherMinus-Settings",
        "savePersonalAssistantState: open $oldState -> $open"
    )
    MiuiSettingsCompat.System.putBoolean(
        contentResolver,
        "consistency_open_personal_assistant", open
    )
    Logger2.i("LauncherMinus-Settings", "notify consistency_open changes")
    // Observers are notified on every call, even when the stored flag did not change.
    contentResolver.notifyChange(
        Settings.System.getUriFor("consistency_open_personal_assistant"),
        null
    )
    MethodRecorder.o(2162)
}
