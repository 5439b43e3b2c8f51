/*
 * Turns a VIEW intent into a launch of PickerNavigator.startDetail and never shows UI of its own.
 * It splits the intent's data string into package, class and a remote flag, and adds the
 * SearchManager extra-data string and a suitId. Empty or malformed input is skipped or logged.
 */
package com.mi.globalminusscreen.service.globalsearch

import android.os.Bundle
import app.picker4.PickerNavigator
import app.util4.Logger2
import com.mi.globalminusscreen.ui.BaseActivity
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

/*
 * 全局搜索界面 Activity
 */
class GlobalSearchActivity : BaseActivity() {
    val logTag = "GlobalSearchActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/service/globalsearch/GlobalSearchActivity", "onCreate")
        MethodRecorder.i(4808)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/service/globalsearch/GlobalSearchActivity", "onCreate")
        super.onCreate(savedInstanceState)
        if ("android.intent.action.VIEW" == intent.action) {
            MethodRecorder.i(4809)
            try {
                val cardData = intent.dataString.orEmpty()
                // intent_extra_data_key is the value of SearchManager.EXTRA_DATA_KEY; a missing
                // value becomes an empty string and blocks the launch below.
                val cardOperator = intent.extras?.getString("intent_extra_data_key").orEmpty()
                val suitId = intent.getStringExtra("suitId").orEmpty()
                if (cardData.isEmpty()) {
                    MethodRecorder.o(4809)
                } else if (!cardData.contains("_")) {
                    MethodRecorder.o(4809)
                } else if (cardOperator.isEmpty()) {
                    MethodRecorder.o(4809)
                } else {
                    // For data "a.b_Card_1" the parts are a.b, Card and "1", so isRemote is true.
                    // Extra parts are ignored, and fewer than three parts throw an index exception
                    // that the catch below logs.
                    val cardInfo = cardData.split("_")
                    val pkg = cardInfo[0]
                    val className = cardInfo[1]
                    val isRemote = cardInfo[2] == "1"
                    PickerNavigator.startDetail(
                        this@GlobalSearchActivity,
                        pkg,
                        suitId,
                        className,
                        cardOperator,
                        isRemote,
                        false,
                        7,
                        19,
                        false,
                        7,
                        "",
                    )
                    MethodRecorder.o(4809)
                }
            } catch (e: Exception) {
                Logger2.debug(logTag, e.toString())
                MethodRecorder.o(4809)
            }
        }
        // Reached on every path, including non-VIEW intents and failures, so the activity always
        // closes.
        finish()
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/service/globalsearch/GlobalSearchActivity", "onCreate")
        MethodRecorder.o(4808)
    }
}
