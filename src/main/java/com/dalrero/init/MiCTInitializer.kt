/*
 * Hooks SDK setup into AndroidX App Startup, handing MiCTSdk the application context with no
 * prerequisite initializers.
 */
package com.dalrero.init

import android.content.Context
import androidx.annotation.Keep
import androidx.startup.Initializer

@Keep
class MiCTInitializer :Initializer<IMiCTSdk> {
    override fun create(context: Context): IMiCTSdk {
        return MiCTSdk.initialize(context.applicationContext)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
