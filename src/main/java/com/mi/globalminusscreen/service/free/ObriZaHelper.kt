/*
 * Keeps a two-level cache of widget card entries and turns battery broadcasts and note content
 * changes into one in-app widget update broadcast. The lookup flattens the nested map into triples
 * filtered by widget type and module code. The battery receiver and the note observer are each
 * registered behind a guard, a flag and a null check. Both send the same update action, with a
 * free_widget_type extra naming which widget kind to refresh.
 */
package com.mi.globalminusscreen.service.free

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.utils.LogUtils
import app.tracking.util.AbstractTrackingDecoder
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

internal object ObriZaHelper {
    private const val TAG = "ObriZa-Helper"

    // outer key -> (inner key -> (widget type, card info, module code))
    val obriZaCache = HashMap<Int, HashMap<Int, Triple<String, CardInfo, String>>>()

    /**
     * Scans every inner entry and keeps the outer key, type and CardInfo, dropping the inner key
     * and module code. For example, outer 5 -> {1: ("battery", info, "m1")} queried with
     * ("battery", "m1") gives [(5, "battery", info)]. An empty cache gives an empty list.
     */
    fun getCardsByTypeAndModule(type: String, moduleCode: String): ArrayList<Triple<Int, String, CardInfo>> {
        val cardList = ArrayList<Triple<Int, String, CardInfo>>()

        obriZaCache.forEach {
            it.value.forEach { value ->
                if (TextUtils.equals(value.value.first, type) && TextUtils.equals(value.value.third, moduleCode)) {
                    val card = Triple(it.key, value.value.first, value.value.second)
                    cardList.add(card)
                }
            }
        }

        return cardList
    }

    /**
     * The flag is set only after registration returns, and the check and set are separate steps.
     */
    val batteryReceiverRegistered = AtomicBoolean(false)
    fun registerBatteryReceiver() {
        if (batteryReceiverRegistered.get()) return
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        intentFilter.addAction("miui.intent.action.POWER_SAVE_MODE_CHANGED")
        AbstractTrackingDecoder.registerExportedReceiver(
            PAApplication.instance,
            mBatteryReceiver,
            intentFilter
        )
        batteryReceiverRegistered.set(true)
        LogUtils.d(TAG, "registerBatteryReceiver.")
    }

    val mBatteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (LogUtils.debugEnabled) {
                // The level is -1 when the intent has no EXTRA_LEVEL.
                LogUtils.d(TAG, "mBatteryReceiver receive [${intent?.action}], level = ${intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)}")
            }
            // Every action in the filter maps to the battery widget type, whatever the action.
            val type = ObriZaType.BATTERY_2X1.type
            val notifyIntent = Intent("com.mi.globalminusscreen.service.free.FREE_WIDGET_UPDATE")
            notifyIntent.putExtra("free_widget_type", type)
            // Setting the package limits delivery to receivers in this app.
            notifyIntent.setPackage("com.mi.globalminusscreen")
            PAApplication.instance.sendBroadcast(notifyIntent)
        }
    }

    var noteObserver: ContentObserver? = null
    fun registerNoteDataObserver() {
        // Once the observer exists, later calls do nothing.
        if (noteObserver == null) {
            // The main-looper handler makes onChange run on the main thread.
            val handler = Handler(Looper.getMainLooper())
            noteObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    super.onChange(selfChange)
                    LogUtils.d(TAG, ">>> note data changed..")
                    val type = ObriZaType.NOTE_2X1.type
                    val notifyIntent = Intent("com.mi.globalminusscreen.service.free.FREE_WIDGET_UPDATE")
                    notifyIntent.putExtra("free_widget_type", type)
                    notifyIntent.setPackage("com.mi.globalminusscreen")
                    PAApplication.instance.sendBroadcast(notifyIntent)
                }
            }
            LogUtils.d(TAG, "registerNoteDataObserver")
            val uri = Uri.parse("content://notes/note/widget")
            // With notifyForDescendants false, only changes reported on this exact URI call
            // onChange.
            PAApplication.instance.contentResolver.registerContentObserver(uri, false, noteObserver!!)
        }
    }
}
