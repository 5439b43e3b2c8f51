/*
 * Builds suggestion request URLs and parses their responses for one of two remote sources, chosen
 * once by sourceType. Both buildUrl and parseResponse branch on that same value, so a response is
 * parsed in the format of the source its URL targeted.
 */
package com.mi.selletec.ui.globalsearch.searchPage.suggests

import android.content.Context
import app.bridge.CommonUtils
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader
import java.net.URLEncoder
import java.util.ArrayList

class SuggestionSourceLoader(sourceType: Int) : AbsSuggestionLoader() {
    // 0 selects the Google related-search source, any other value Yandex
    @JvmField
    val sourceType: Int

    override val sourceName: String get() {
       return if (this.sourceType == 0) "related_search" else "yandex"
    }

    /**
     * The query is URL-encoded as UTF-8, while the region and language come unencoded from
     * CommonUtils.
     */
    override fun buildUrl(query: String): String {
        if (sourceType == 0) {
            return java.lang.String.format("https://google.com/complete/search?output=toolbar&gl=%s&hl=%s&q=%s", CommonUtils.region, CommonUtils.getLanguage3(),URLEncoder.encode(query, "UTF-8"))
        } else {
            return java.lang.String.format(
                "https://suggest.yandex.ru/suggest-zero-screen?part=%s&srv=xiaomi_selletec&uil=%s",
                URLEncoder.encode(query, "UTF-8"),CommonUtils.region
            )
        }
    }
    @Throws(JSONException::class)
    override fun parseResponse(context: Context,response: String?): ArrayList<String>? {
        // Any parse failure here is printed and falls through to the final null return, whereas
        // JSON errors in the other branch propagate.
        if (sourceType == 0) {
            try {
                var parser = XmlPullParserFactory.newInstance().newPullParser()
                parser.setInput(StringReader(response))
                var suggestions = ArrayList<String>()
                var eventType = parser.eventType
                // 1 and 2 are XmlPullParser END_DOCUMENT and START_TAG, so this collects the data
                // attribute of every suggestion start tag.
                while (eventType != 1) {
                    if (eventType == 2 && parser.name == "suggestion") {
                        val data = parser.getAttributeValue(null, "data")
                        suggestions.add(data!!)
                    }
                    eventType = parser.next()
                }
                return suggestions
            } catch (tr: Exception) {
                tr.printStackTrace()
            }
        } else {
            // A body without a data array yields null rather than an empty list.
            var dataArray = JSONObject(response).optJSONArray("data") ?: return null
            var suggestions = ArrayList<String>()
            for (i in 0 until dataArray.length()) {
                // Keys count from 1, so element 0 is read as suggest_text_1; empty strings are
                // skipped.
                var suggestion = dataArray.getJSONObject(i).optString("suggest_text_" + (i + 1))
                if (suggestion!!.isNotEmpty()) {
                    suggestions.add(suggestion)
                }
            }
            return suggestions
        }
        return null;
    }
    init {
        lastQuery = ""
        this.sourceType = sourceType
    }

}
