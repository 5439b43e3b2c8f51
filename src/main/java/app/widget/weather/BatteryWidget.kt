/*
 * Builds a battery card. loadData reads charging and endurance times from a security-center
 * content provider and the live capacity from BatteryManager, then turns them into a localized
 * status sentence. updateViews pushes the percentage, that sentence, an icon and a background into
 * the child RemoteViews. The two methods share state only through the four nullable fields, so
 * updateViews shows whatever loadData last left there. Icon and background are picked with the
 * same precedence: unknown percentage, then power-save mode, then low charge. Each update also
 * attaches a click intent carrying the power-save state and registers a battery receiver through
 * ObriZaHelper.
 */
package app.widget.weather

import android.appwidget.AppWidgetManager
import android.content.Context
import android.net.Uri
import android.os.BatteryManager
import android.widget.RemoteViews
import app.obriza.ObriZaHelper
import app.util4.Logger2
import com.mibefen.sdk.R
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder

class BatteryWidget(freeContent: String, freePosition: Int, widgetClass: Class<*>) :
    ObriZa(freeContent, freePosition, widgetClass) {
    /**
     * Stays null until a provider row is processed; updateViews then shows an empty string for it
     * and uses the ordinary charging icon and background.
     */
    private var batteryPercent: Int? = null
    /**
     * Only the value 1 counts as power-save mode, for both the icon and the background.
     */
    private var powerSaveState: Int? = null
    /**
     * Only the value 1 selects the charging wording; null or any other value falls through to the
     * discharging wording.
     */
    private var chargeState: Int? = null
    /**
     * Sentence shown in the bottom text view; stays null if the provider returns no rows.
     */
    private var batteryInfo: String? = null

    override fun loadData() {
        MethodRecorder.i(3464)
        val uri = Uri.parse("content://com.miui.securitycenter.widgetProvider/getPowerData")
        val query = PAApplication.instance.contentResolver.query(uri, null, null, null, null)
        // use closes the cursor even if reading throws. A null cursor skips the whole block and
        // leaves every field at its earlier value. With several rows, each row overwrites the
        // fields, so the last row wins.
        query?.use { cursor ->
            while (cursor.moveToNext()) {
                // Both durations are in milliseconds and default to -1 when their column is
                // absent. Integer division turns -1 into 0 hours and 0 minutes, so a missing
                // duration is shown as a zero-minute message.
                var leftChargeTime = -1L
                var enduranceTime = -1L
                val columnIndex1 = cursor.getColumnIndex("leftChargeTime")
                if (columnIndex1 > -1) {
                    leftChargeTime = cursor.getLong(columnIndex1)
                }

                val columnIndex2 = cursor.getColumnIndex("enduranceTime")
                if (columnIndex2 > -1) {
                    enduranceTime = cursor.getLong(columnIndex2)
                }

                val cIndex = cursor.getColumnIndex("powerSaveModeStatus")
                if (cIndex > -1) {
                    // Written only when the column exists, so a missing column keeps the value
                    // from an earlier row or an earlier load.
                    powerSaveState = cursor.getInt(cIndex)
                }

                val cursorStateIndex = cursor.getColumnIndex("chargestate")
                if (cursorStateIndex > -1) {
                    chargeState = cursor.getInt(cursorStateIndex)
                }

                // Whole hours plus leftover minutes: 5,400,000 ms gives 5,400,000 / 3,600,000 = 1
                // hour, and 5,400,000 / 60,000 = 90, 90 % 60 = 30 minutes.
                val hours = (enduranceTime / (1000 * 60 * 60)).toInt()
                val minute = (enduranceTime / (1000 * 60) % 60).toInt()
                Logger2.debug("RVAdapter-Battery", "enduranceTime:$hours h $minute min")

                val leftChargeHours = (leftChargeTime / (1000 * 60 * 60)).toInt()
                val leftChargeMinute = (leftChargeTime / (1000 * 60) % 60).toInt()
                Logger2.debug("RVAdapter-Battery", "leftChargeTime:$leftChargeHours h $leftChargeMinute min")

                // Capacity comes from the system battery service, not the provider, and is read
                // again for every row.
                val mBatteryManager =
                    PAApplication.instance.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
                batteryPercent = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

                // When charging (state 1) at 100 percent, the full message is shown. Otherwise the
                // time to full is phrased as minutes only when under an hour, as hours only when
                // the minutes are exactly 0, or as both. For example, 2 h 0 min fills the
                // less-hour string with the hours plural, while 1 h 15 min uses the hour-minute
                // string with both plurals.
                batteryInfo =
                    if (chargeState != null && 1 == chargeState) {
                        if (batteryPercent != null && batteryPercent == 100) {
                            PAApplication.instance.getString(R.string.pa_battery_full)
                        } else {
                            if (leftChargeHours == 0) {
                                PAApplication.instance.getString(
                                    R.string.pa_battery_charging_less_hour,
                                    PAApplication.instance.resources.getQuantityString(
                                        R.plurals.glance_minute_plural,
                                        leftChargeMinute,
                                        leftChargeMinute
                                    )
                                )
                            } else if (leftChargeMinute == 0) {
                                PAApplication.instance.getString(
                                    R.string.pa_battery_charging_less_hour,
                                    PAApplication.instance.resources.getQuantityString(
                                        R.plurals.glance_hour_plural,
                                        leftChargeHours,
                                        leftChargeHours
                                    )
                                )
                            } else {
                                PAApplication.instance.getString(
                                    R.string.pa_battery_charging_hour_minute,
                                    PAApplication.instance.resources.getQuantityString(
                                        R.plurals.glance_hour_plural,
                                        leftChargeHours,
                                        leftChargeHours
                                    ),
                                    PAApplication.instance.resources.getQuantityString(
                                        R.plurals.glance_minute_plural,
                                        leftChargeMinute,
                                        leftChargeMinute
                                    )
                                )
                            }
                        }
                    } else {
                        // When not charging, the same three-way choice is driven by the endurance
                        // time instead of the time to full.
                        if (hours == 0) {
                            PAApplication.instance.getString(
                                R.string.pa_battery_discharging_less_hour,
                                PAApplication.instance.resources.getQuantityString(
                                    R.plurals.glance_minute_plural,
                                    minute,
                                    minute
                                )
                            )
                        } else if (minute == 0) {
                            PAApplication.instance.getString(
                                R.string.pa_battery_discharging_less_hour,
                                PAApplication.instance.resources.getQuantityString(
                                    R.plurals.glance_hour_plural,
                                    hours,
                                    hours
                                )
                            )

                        } else {
                            PAApplication.instance.getString(
                                R.string.pa_battery_discharging_hour_minute,
                                PAApplication.instance.resources.getQuantityString(
                                    R.plurals.glance_hour_plural,
                                    hours,
                                    hours
                                ),
                                PAApplication.instance.resources.getQuantityString(
                                    R.plurals.glance_minute_plural,
                                    minute,
                                    minute
                                )
                            )
                        }
                    }

                // The check avoids building the long multi-line message when debug logging is off.
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        "RVAdapter-Battery",
                        "leftChargeTime:$leftChargeTime \nenduranceTime:$enduranceTime " +
                            "\npowerSaveModeStatus:$powerSaveState " +
                            "\nchargestate:$chargeState " +
                            "\nbatteryPercent = $batteryPercent " +
                            "\nbatteryInfo = $batteryInfo"
                    )
                }
            }
        }
        MethodRecorder.o(3464)
    }

    override fun updateViews(
        context: Context,
        views: RemoteViews?,
        childrenRemoteViews: RemoteViews,
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        cardInfo: CardInfo?
    ) {
        MethodRecorder.i(3465)
        // 更新电池百分比数据
        childrenRemoteViews.setTextViewText(
            R.id.middle_content,
            batteryPercent?.toString() ?: ""
        )
        // 更新充电状态
        childrenRemoteViews.setTextViewText(R.id.bottom_content, batteryInfo)
        // 更新图片
        MethodRecorder.i(3467)
        // Order matters here. The null case comes first, so the later !! cannot throw. Power-save
        // is tested before the low-charge threshold, so 15 percent in power-save mode gets the
        // low-power icon rather than the urgency one. Exactly 20 percent still counts as low.
        val batteryImage = when {
            batteryPercent == null -> R.drawable.pa_battery_icon_charge
            powerSaveState != null && powerSaveState == 1 -> R.drawable.pa_battery_icon_charge_low_power
            batteryPercent!! <= 20 -> R.drawable.pa_battery_icon_urgency
            else -> R.drawable.pa_battery_icon_charge
        }
        MethodRecorder.o(3467)
        childrenRemoteViews.setImageViewResource(
            R.id.left_image,
            batteryImage
        )
        MethodRecorder.i(3466)
        // Uses the same case order as the icon, so both reflect the same state.
        val backgroundRes = when {
            batteryPercent == null -> R.drawable.pa_widget_battery_charging_background
            powerSaveState != null && powerSaveState == 1 -> R.drawable.pa_widget_battery_saver_background
            batteryPercent!! <= 20 -> R.drawable.pa_widget_battery_urgency_background
            else -> R.drawable.pa_widget_battery_charging_background
        }
        MethodRecorder.o(3466)
        childrenRemoteViews.setInt(
            R.id.container,
            "setBackgroundResource",
            backgroundRes
        )
        Logger2.debug(
            "RVAdapter-Battery",
            "adaptRemoteViews： chargestate:$chargeState"
        )
        MethodRecorder.i(3468)
        val clickIntent = createClickIntent(context, appWidgetId, "container")
        // Lets the click handler know which mode the card showed; the extra is null when the
        // provider never reported a power-save status.
        clickIntent.putExtra("power_save_mode_state", powerSaveState)
        MethodRecorder.o(3468)
        childrenRemoteViews.setOnClickPendingIntent(
            R.id.container,
            AppUtils.createPendingIntent(context, clickIntent, 10)
        )
        // Called on every update, after all views have been set.
        ObriZaHelper.registerBatteryReceiver()
        MethodRecorder.o(3465)
    }
}
