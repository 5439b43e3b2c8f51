/*
 * Fetches search suggestions from one of two providers chosen by providerType. Type 0 uses the
 * Google toolbar endpoint, which returns XML, and any other value uses the Yandex endpoint, which
 * returns JSON. buildUrl encodes the query and adds region or language values from CommonUtils.
 * parseResponse turns the response body into a list of strings using the parser that matches the
 * same type.
 */
package com.mi.selletec.ui.globalsearch.searchPage.suggests

import android.content.Context
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import app.bridge.CommonUtils
import java.io.StringReader
import java.net.URLEncoder
import java.util.ArrayList

class EngineSuggestionLoader(private val providerType: Int) : AbsSuggestionLoader() {
    init {
        lastQuery = ""
    }

    /**
     * Only 0 maps to related_search, and every other value, including 1, maps to yandex.
     */
    override val sourceName: String get() {
        return when (providerType) {
            0 -> "related_search"
            1 -> "yandex"
            else -> "yandex"
        }
    }

    override fun buildUrl(query: String): String {
        // Form encoding turns "a b" into "a+b".
        val encodedQuery = URLEncoder.encode(query, "UTF-8")
        return when (providerType) {
            // The Google format takes region, language and query in that order, while the Yandex
            // format takes query and then region.
            0 -> String.format("https://google.com/complete/search?output=toolbar&gl=%s&hl=%s&q=%s", CommonUtils.region, CommonUtils.getLanguage3(), encodedQuery)
            1 -> String.format("https://suggest.yandex.ru/suggest-zero-screen?part=%s&srv=YOUR_SERVICE_ID&uil=%s", encodedQuery, CommonUtils.region)
            else -> String.format("https://suggest.yandex.ru/suggest-zero-screen?part=%s&srv=YOUR_SERVICE_ID&uil=%s", encodedQuery, CommonUtils.region)
        }
    }

    override fun parseResponse(context: Context, response: String?): ArrayList<String>? {
        return when (providerType) {
            0 -> {
                try {
                    val factory = XmlPullParserFactory.newInstance()
                    val parser = factory.newPullParser()
                    parser.setInput(StringReader(response))
                    var eventType = parser.eventType
                    val arrayList = ArrayList<String>()
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        // Only suggestion start tags are collected, each by its data attribute, so
                        // <suggestion data="kotlin"/> adds "kotlin".
                        if (eventType == XmlPullParser.START_TAG && parser.name == "suggestion") {
                            val suggestion: String = parser.getAttributeValue(null, "data")
                            arrayList.add(suggestion)
                        }
                        eventType = parser.next()
                    }
                    return arrayList
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }

            else -> {
                val arrayList = ArrayList<String>()
                // Invalid JSON throws a JSONException here, and it is not caught in this method.
                val jsonObject = JSONObject(response)
                // A missing or non-array data field gives null, while an empty array gives an
                // empty list.
                val jsonArray = jsonObject.optJSONArray("data") ?: return null
                for (i in 0 until jsonArray.length()) {
                    val itemObject = jsonArray.getJSONObject(i)
                    // keys are numbered from 1
                    val key = "suggest_text_${i + 1}"
                    val suggest_text: String = itemObject.optString(key)
                    // optString returns an empty string when the key is absent, so such items are
                    // skipped.
                    if (suggest_text.length > 0) {
                        arrayList.add(suggest_text)
                    }
                }
                return arrayList
            }
        }
    }
}
