/*
 * Passes days and packageName to getCountsOfOpenApp and returns its total unchanged, between
 * paired MethodRecorder calls.
 */
package com.mi.globalminusscreen.service.operation.targeting.active

import com.miui.ixnefen.block.core.MethodRecorder

suspend fun getCountOfOpenAPP(
    days: Int,
    packageName: String,
): Int {
    MethodRecorder.i(7786)
    val getCountOfOpenAPP2: Int
    MethodRecorder.i(7779)
    getCountOfOpenAPP2 = getCountsOfOpenApp(days, packageName)
    MethodRecorder.o(7779)
    MethodRecorder.o(7786)
    return getCountOfOpenAPP2
}
