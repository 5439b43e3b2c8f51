/*
 * Handles a click on a 2x1 free widget: run() compares widgetType with seven ObriZaType values and
 * calls the matching start method. Each start method opens an activity, sends a broadcast or
 * queues a task for that widget. It then reports the click through
 * PrefHelpers.reportFreeWidgetClick with the widget name, page, source, id, type and position. A
 * type that matches none of the seven values does nothing and reports nothing. Every exit of a
 * start method calls MethodRecorder.o with that method's number, and the same number is passed at
 * entry to either MethodRecorder.i or CommonUtils.checkParams.
 */
package app.service

import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.bumptech.glide.PrefHelpers
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.push.localpush.bean.SecurityData
import com.mi.globalminusscreen.service.free.ObriZaType
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.utils.CommonUtils
import app.ads.Strings
import app.util7.AppUtils as IntentUtils
import app.dependency.TaskRunnable2
import app.util4.Logger2
import app.util4.TaskExecutor
import app.picker4.PickerNavigator
import app.picker4.WidgetUtils

/**
 * The intent carries the extras read by the link, note and battery handlers; the weather, picker,
 * health and clear handlers ignore it.
 */
class ObriZaClickTask(val widgetType: String, val widgetId: Int, val position: Int, val widgetName: String, val trackPage: String, val trackSource: String, val intent: Intent) : Runnable {
    override fun run() {
        // TextUtils.equals accepts null, and the branches are exclusive, so at most one handler
        // runs per click.
        if (TextUtils.equals(widgetType, ObriZaType.WEATHER_2X1.type)) {
            startWeatherApp(widgetName, trackPage, trackSource, widgetId, widgetType, position)
        } else if (TextUtils.equals(widgetType, ObriZaType.PICKER_2X1.type)) {
            startPicker(widgetName, trackPage, trackSource, widgetId, widgetType, position)
        } else if (TextUtils.equals(widgetType, ObriZaType.OPERATION_2X1.type)) {
            startLink(widgetName, trackPage, trackSource, widgetId, widgetType, position, intent)
        } else if (TextUtils.equals(widgetType, ObriZaType.NOTE_2X1.type)) {
            startNoteClick(widgetName, trackPage, trackSource, widgetId, widgetType, position, intent)
        } else if (TextUtils.equals(widgetType, ObriZaType.HEALTH_2X1.type)) {
            startHealthClick(widgetName, trackPage, trackSource, widgetId, widgetType, position)
        } else if (TextUtils.equals(widgetType, ObriZaType.CLEAR_2X1.type)) {
            startClearClick(widgetName, trackPage, trackSource, widgetId, widgetType, position)
        } else if (TextUtils.equals(widgetType, ObriZaType.BATTERY_2X1.type)) {
            startBatteryClick(widgetName, trackPage, trackSource, widgetId, widgetType, position, intent)
        }
    }

    private fun startWeatherApp(str: String, str2: String, str3: String, i: Int, str4: String, i2: Int) {
        // checkParams is called with the number 3448, which both exits below also pass to
        // MethodRecorder.o.
        CommonUtils.checkParams(str4, 3448, "freeContent", str, "widgetName")
        Logger2.d("RVAdapter-Weather", "startWeatherApp ")
        val resolveWeatherIntent = resolveWeatherIntent()
        // When the weather activity cannot be resolved, nothing is started and the click is not
        // reported.
        if (resolveWeatherIntent == null) {
            MethodRecorder.o(3448)
            return
        }
        // The session source is added to the intent before it is started through
        // startActivitySafely.
        IntentUtils.appendSessionFrom(resolveWeatherIntent)
        AppUtils.startActivitySafely(PAApplication.instance, resolveWeatherIntent)
        PrefHelpers.reportFreeWidgetClick(str, str2, str3, i.toString(), str4, i2)
        MethodRecorder.o(3448)
    }

    private fun resolveWeatherIntent(): Intent? {
        MethodRecorder.i(3449)
        // Builds an explicit component intent for the weather main activity with the weather
        // detail action. It is returned only if it resolves; otherwise the result is null.
        val intent = Intent()
        intent.flags = 268435456
        intent.action = "com.miui.weather.widget_weather_detail"
        intent.component = ComponentName("com.miui.weather2", "com.miui.weather2.ActivityWeatherMain")
        if (IntentUtils.canResolveIntent(PAApplication.instance, intent)) {
            MethodRecorder.o(3449)
            return intent
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.d("RVAdapter-Weather", "isResolveIntentValid failed! Weather APP doesn't have intent : ActivityWeatherMain!")
        }
        MethodRecorder.o(3449)
        return null
    }

    private fun startPicker(str: String, str2: String, str3: String, i: Int, str4: String, i2: Int) {
        CommonUtils.checkParams(str4, 3473, "freeContent", str, "widgetName")
        val widgetSource = WidgetUtils.getWidgetSource(i)
        Logger2.d("RVAdapter-Picker", "startPicker: $widgetSource")
        // A widget whose source is "Launcher" passes 2 to startHome. Any other source, including
        // null, passes 1.
        PickerNavigator.startHome(if (TextUtils.equals(widgetSource, "Launcher")) 2 else 1, PAApplication.instance)
        PrefHelpers.reportFreeWidgetClick(str, str2, str3, i.toString(), str4, i2)
        MethodRecorder.o(3473)
    }

    private fun startLink(str: String, str2: String, str3: String, i: Int, str4: String, i2: Int, intent: Intent) {
        MethodRecorder.i(3454)
        Logger2.d("RVAdapter-Operation", "startLink: $i")
        // Each of the three link extras may be null, and all are passed unchanged to
        // TaskRunnable2. That task is only queued on TaskExecutor, so the click can be reported
        // before it runs.
        val stringExtra = intent.getStringExtra("deep_link")
        val stringExtra2 = intent.getStringExtra("link_pkg")
        val stringExtra3 = intent.getStringExtra("detail_url")
        if (Logger2.isDebugEnabled()) {
            LogAndPrefShortcuts.v(Strings.newBuilderFrom("startLink: ", stringExtra, "\n", stringExtra2, "\n"), stringExtra3, "RVAdapter-Operation")
        }
        TaskExecutor.execute(TaskRunnable2(stringExtra, stringExtra2, stringExtra3, str, 14))
        PrefHelpers.reportFreeWidgetClick(str, str2, str3, i.toString(), str4, i2)
        MethodRecorder.o(3454)
    }

    private fun startNoteClick(str: String, str2: String, str3: String, i: Int, str4: String, i2: Int, intent: Intent) {
        MethodRecorder.i(3446)
        val stringExtra = intent.getStringExtra("position")
        Logger2.d("RVAdapter-Note", "startNoteClick: $stringExtra")
        // The add button opens an insert-or-edit activity. Any other or missing position opens the
        // notes app with a session extra.
        if (TextUtils.equals(stringExtra, "add_btn")) {
            val intent2 = Intent("android.intent.action.INSERT_OR_EDIT")
            intent2.addFlags(268484608)
            PAApplication.instance.startActivity(intent2)
        } else {
            AppUtils.openAppWithSession(PAApplication.instance, "com.miui.notes", "sessionFrom")
        }
        PrefHelpers.reportFreeWidgetClick(str, str2, str3, i.toString(), str4, i2)
        MethodRecorder.o(3446)
    }

    private fun startHealthClick(str: String, str2: String, str3: String, i: Int, str4: String, i2: Int) {
        MethodRecorder.i(3440)
        val widgetSource = WidgetUtils.getWidgetSource(i)
        Logger2.d("RVAdapter-Health", "startHealthClick: from $widgetSource")
        // The Launcher source is tagged as from_desktop_widget, and every other source as
        // from_ixbeno.
        ItemClickHandler.startHealthDetailActivity(PAApplication.instance, i.toString(), false, if (TextUtils.equals(widgetSource, "Launcher")) "from_desktop_widget" else "from_ixbeno")
        // The widget id, turned into a string, is passed both to the health activity and to the
        // click report.
        PrefHelpers.reportFreeWidgetClick(str, str2, str3, i.toString(), str4, i2)
        MethodRecorder.o(3440)
    }

    private fun startClearClick(str: String, str2: String, str3: String, i: Int, str4: String, i2: Int) {
        MethodRecorder.i(3439)
        // Sends the trash-data security action as a broadcast with no extras.
        AppUtils.sendBroadcastSafely(PAApplication.instance, Intent(SecurityData.TRASH_DATA.actionStr))
        PrefHelpers.reportFreeWidgetClick(str, str2, str3, i.toString(), str4, i2)
        MethodRecorder.o(3439)
    }

    private fun startBatteryClick(str: String, str2: String, str3: String, i: Int, str4: String, i2: Int, intent: Intent) {
        MethodRecorder.i(3433)
        // A missing extra defaults to -1, which, like 0, counts as off, so the broadcast asks to
        // turn the mode on. Only a state of 1 asks to turn it off; for example, state 1 sends
        // POWER_SAVE_MODE_OPEN false.
        val intExtra = intent.getIntExtra("power_save_mode_state", -1)
        LogAndPrefShortcuts.p(intExtra, "startClick: ", "RVAdapter-Battery")
        val value = intExtra == 1
        val intent2 = Intent("com.miui.intent.action.CHANGE_POWER_SAVE_MODE")
        intent2.putExtra("POWER_SAVE_MODE_OPEN", !value)
        intent2.putExtra("POWER_SAVE_MODE_OPEN_CHANNEL", "widget")
        // This broadcast is sent directly on the application, not through sendBroadcastSafely as
        // in the clear handler.
        PAApplication.instance.sendBroadcast(intent2)
        PrefHelpers.reportFreeWidgetClick(str, str2, str3, i.toString(), str4, i2)
        MethodRecorder.o(3433)
    }
}
