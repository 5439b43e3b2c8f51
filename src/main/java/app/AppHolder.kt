package app

import android.app.Application
import android.content.Context
import com.mi.globalminusscreen.PAApplication

/**
 * The running application, for code that has no context of its own. Read it only once the
 * application has been created.
 */
class AppHolder private constructor(@JvmField val application: Application) {

    @JvmField
    val context: Context = application

    companion object {
        @JvmField
        val instance = AppHolder(PAApplication.instance2!!)

        @JvmStatic
        fun getInstance(): AppHolder = instance
    }
}
