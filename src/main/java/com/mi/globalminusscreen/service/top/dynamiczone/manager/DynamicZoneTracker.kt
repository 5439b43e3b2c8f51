package com.mi.globalminusscreen.service.top.dynamiczone.manager

import android.os.Handler
import android.os.Looper
import com.mi.globalminusscreen.picker.business.search.PickerSearchTaskRunnable
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Show and click tracking of the dynamic zone. The card whose show is pending is kept in
 * currentBean; trackRunnable (task 4) reports it when the shared handler runs it.
 */
object DynamicZoneTracker {
    @JvmField
    var currentBean: DynamicZoneCardBean? = null

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val trackRunnable: Runnable = PickerSearchTaskRunnable(4)

    fun trackClick(planId: String, card: DynamicZoneCardBean, position: Int) {
        CoroutineScope(Dispatchers.IO).launch { trackClickAction(card) }
    }
}
