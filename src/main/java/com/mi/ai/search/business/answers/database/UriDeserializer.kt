/*
 * Turns a JSON string back into a Uri for Gson, the reverse of UriSerializer. A parse failure is
 * logged and produces Uri.EMPTY, so the method does not return null.
 */
package com.mi.ai.search.business.answers.database

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.net.URISyntaxException
import app.altefen.util.AlteFenUtils

class UriDeserializer : JsonDeserializer<Uri> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Uri {
        // A null element throws here rather than falling back to Uri.EMPTY.
        val uriString = json!!.getAsString()
        var uri: Uri? = null
        try {
            uri = Uri.parse(uriString)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            AlteFenUtils.logError(TAG, "deserialize: ${e.message}")
        }
        return uri ?: Uri.EMPTY
    }

    companion object {
        private val TAG = UriDeserializer::class.java.simpleName
    }
}
