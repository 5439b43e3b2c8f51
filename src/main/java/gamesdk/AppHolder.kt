package gamesdk

import android.app.Application

/** The games SDK's host application and version, set by GamesSDK.initialize. */
object AppHolder {
    @JvmStatic
    lateinit var application: Application

    @JvmField
    var versionCode = 0

    @JvmField
    var versionName: String? = null

    @JvmStatic
    fun getContext(): Application = application
}
