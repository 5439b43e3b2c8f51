/*
 * Declares a broadcast receiver whose onReceive takes no action for any intent it receives.
 */
package com.mi.selletec.ui.globalsearch.aipredict

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppPredictBrocastReciver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

    }
}
