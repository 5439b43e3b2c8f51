/*
 * Keeps a process-wide table of widget entries that can be queried, and sets up a battery/power
 * broadcast receiver and a notes content observer once each. widgetInfoMap maps an instance id to
 * inner maps of triples (type, CardInfo, module code), and findWidgets filters them. Each method
 * opens with MethodRecorder.i and closes with MethodRecorder.o, using the same number on every
 * exit path.
 */
package app.obriza

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import app.tracking.util.AbstractTrackingDecoder
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.SettingsObserver
import com.mi.globalminusscreen.service.free.ObriZaHelperBatteryReceiver
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.miui.ixnefen.block.core.MethodRecorder

import java.util.concurrent.atomic.AtomicBoolean

internal object ObriZaHelper {
    /**
     * findWidgets ignores the inner map's key and reads only the triple's first and third values.
     */
    val widgetInfoMap = HashMap<Int, HashMap<Int, Triple<String, CardInfo?, String>>>()
    val batteryReceiverRegistered = AtomicBoolean(false)
    val batteryReceiver = ObriZaHelperBatteryReceiver()
    var noteObserver: SettingsObserver? = null

    fun findWidgets(type: String, moduleCode: String): ArrayList<Triple<Int, String, CardInfo?>> {
        MethodRecorder.i(3481);
        val fResult: ArrayList<Triple<Int, String, CardInfo?>> = ArrayList();

        // TextUtils.equals counts two nulls as equal. Example: {5: {0: ("a", c, "m")}} queried
        // with ("a", "m") gives [(5, "a", c)]. An empty map gives an empty list.
        widgetInfoMap.forEach { (insId, apps) ->
            apps.forEach { (_, pair) ->
                if (TextUtils.equals(pair.first, type)
                    && TextUtils.equals(pair.third, moduleCode)
                ) {
                    fResult.add(Triple(insId, pair.first, pair.second))
                }
            }
        }

        MethodRecorder.o(3481);
        return fResult;
    }

    fun registerBatteryReceiver() {
        MethodRecorder.i(3483);
        if (batteryReceiverRegistered.get()) {
            // Closes the recorder before the early return so the i/o pair stays matched.
            MethodRecorder.o(3483);
            return;
        }

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction("miui.intent.action.POWER_SAVE_MODE_CHANGED")
        }

        AbstractTrackingDecoder.registerReceiverCompat(PAApplication.instance, batteryReceiver, filter)
        // The flag is set only after registration returns, so a throwing registration leaves it
        // false.
        batteryReceiverRegistered.set(true)
        Logger2.debug("ObriZa-Helper", "registerBatteryReceiver.")

        MethodRecorder.o(3483);
    }

    fun registerNoteDataObserver() {
        MethodRecorder.i(3485);
        if (noteObserver == null) {
            // The observer's callbacks run on the main thread through this handler.
            val workingHandler = Handler(Looper.getMainLooper())
            noteObserver = SettingsObserver(1, workingHandler)
            Logger2.debug("ObriZa-Helper", "registerNoteDataObserver")
            PAApplication.instance.contentResolver.registerContentObserver(
                Uri.parse("content://notes/note/widget"), false, noteObserver!!
            )
        }

        MethodRecorder.o(3485);
    }
}
