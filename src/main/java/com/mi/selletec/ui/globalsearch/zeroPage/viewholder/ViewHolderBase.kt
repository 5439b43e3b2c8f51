/*
 * Builds the battery text on the IO dispatcher. It first asks the power center content provider
 * for battery info. When it gets an answer, it picks either remaining battery time or time left to
 * charge, based on the plug state. It formats that time as plural-aware hours and minutes, with
 * the numbers enlarged. If the provider returns null or throws SecurityException, it shows the
 * given capacity percent instead.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.viewholder

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.BatteryManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import com.mi.selletec.ui.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.NumberFormat

class MonitorCenterManager {

    suspend fun getBatteryInfo(context: Context, copacityPercent: Int): SpannableString? {
        // Holds the result from inside the withContext block so it can be returned after that
        // block.
        val ret = Ref.ObjectRef<SpannableString>()
        withContext(Dispatchers.IO) {
            try {
                val mCpProvider = context.contentResolver.call(
                    Uri.parse("content://com.miui.powercenter.provider"),
                    "getBatteryInfo", null, null
                )
                if (mCpProvider != null) {
                    // With a null receiver this call only returns the current sticky battery
                    // intent. If that intent is null, the plugged check below fails and the charge
                    // time is used.
                    val batteryStatus = context.registerReceiver(
                        null, IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                        Context.RECEIVER_EXPORTED
                    )
                    // Unplugged: remaining battery time, otherwise: time left until fully charged
                    val timeToChargeOrDischarge =
                        if (batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == 0) mCpProvider.getLong(
                            "battery_endurance_time"
                        ) else mCpProvider.getLong("left_charge_time")
                    // The time is in milliseconds: 5,400,000 gives hour 1 and minute 30.
                    val hour =
                        (timeToChargeOrDischarge / 1000 / 60 / 60).toInt()
                    val minute = (timeToChargeOrDischarge / 1000 / 60 % 60).toInt()
                    val specialTextFormat =
                        context.resources.getQuantityString(R.plurals.glance_hour_plural, hour, hour)
                    val minuteText = context.resources.getQuantityString(
                        R.plurals.glance_minute_plural, minute, minute
                    )
                    val str = String.format(
                        context.getString(R.string.hour_minute),
                        specialTextFormat,
                        minuteText
                    )
                    val textSpannable = SpannableString(str)
                    try {
                        val sizeSpan: RelativeSizeSpan = RelativeSizeSpan(1.5f)
                        val minuteSizeSpan = RelativeSizeSpan(1.5f)
                        // Enlarges the hour digits, assuming the hour plural text begins with the
                        // number.
                        textSpannable.setSpan(
                            sizeSpan, 0,
                            hour.toString().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        // Assumes hour_minute joins the two parts with exactly one character, so
                        // the minute digits start right after the hour text. A span outside the
                        // text throws, and the error is only logged.
                        textSpannable.setSpan(
                            minuteSizeSpan,
                            specialTextFormat.length + 1,
                            specialTextFormat.length + minute.toString().length + 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ret.element = textSpannable
                }
            } catch (ignored: SecurityException) {
                // No access to the power center provider: the percentage below is shown instead
            }
            // Reached when the provider returned null or threw SecurityException. Other exceptions
            // propagate, so any return is non-null.
            if (ret.element == null) {
                val numberFormat = NumberFormat.getPercentInstance()
                // 85 gives "85%" in an English locale, with the whole string enlarged.
                val percentText = numberFormat.format(copacityPercent.toFloat() / 100)
                val mPercentLength = percentText.length
                val textSpannable = SpannableString(percentText)
                try {
                    val sizeSpan = RelativeSizeSpan(1.5f)
                    textSpannable.setSpan(
                        sizeSpan, 0,
                        mPercentLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ret.element = textSpannable
            }
        }

        return ret.element
    }
}
