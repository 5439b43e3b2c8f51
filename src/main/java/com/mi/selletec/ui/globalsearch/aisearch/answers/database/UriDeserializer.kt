/*
 * Gson deserializer that turns a JSON string into an android.net.Uri; when a URISyntaxException is
 * caught, it logs the error and returns Uri.EMPTY.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database

import android.net.Uri
import app.common3.CommonUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.net.URISyntaxException

class UriDeserializer: JsonDeserializer<Uri> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Uri {
        // json!! throws for a null element, and asString throws for JSON that is not a primitive;
        // neither exception is caught here.
        val uriString = json!!.asString
        return try {
            Uri.parse(uriString)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            CommonUtils.logError(LOG_TAG, "deserialize: " + e.message)
            Uri.EMPTY
        }
    }

    companion object {
        private const val LOG_TAG = "UriDeserializer"
    }
}
