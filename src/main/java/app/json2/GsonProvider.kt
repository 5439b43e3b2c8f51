/*
 * Holds one shared Gson instance built with default GsonBuilder settings.
 */
package app.json2

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonProvider {
    @JvmField
    val gson: Gson = GsonBuilder().create()
}
