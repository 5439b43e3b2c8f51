/*
 * Supplies URL building and reply parsing for two web suggestion sources, chosen by type. Type 0
 * queries a Google toolbar completion endpoint and reads its XML reply. Any other value queries a
 * Yandex endpoint and reads its JSON reply. Region and language come from CommonUtils, and the
 * query is URI-encoded. AbsSuggestionLoader.querySuggestWords calls these overrides and publishes
 * the parsed list.
 */
package com.mi.selletec.ui.globalsearch.searchPage.suggests

import android.content.Context
import android.net.Uri
import app.bridge.CommonUtils
import java.io.StringReader
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

// type 0 selects the Google suggestion source, any other value the Yandex one
class SourceSuggestionLoader(val type: Int) : AbsSuggestionLoader() {

    init {
        // Starts as an empty string rather than null, so before the first getSuggestItemList call
        // only an empty query matches it.
        lastQuery = ""
    }

    /**
     * Label passed to exposure reporting; type 0 reports as related_search.
     */
    override val sourceName: String
        get() = when (type) {
            0 -> "related_search"
            else -> "yandex"
        }

    override fun buildUrl(query: String): String {
        return when (type) {
            // Example: the query "a b" becomes q=a%20b, while gl and hl take the region and
            // language values.
            0 -> String.format(
                "https://google.com/complete/search?output=toolbar&gl=%s&hl=%s&q=%s",
                CommonUtils.region,
                CommonUtils.getLanguage3(),
                Uri.encode(query)
            )

            else -> String.format(
                "https://suggest.yandex.ru/suggest-zero-screen?part=%s&srv=YOUR_SERVICE_ID&uil=%s",
                Uri.encode(query),
                CommonUtils.region
            )
        }
    }

    @Throws(JSONException::class)
    override fun parseResponse(
        context: Context,
        response: String?
    ): ArrayList<String>? {
        return when (type) {
            0 -> {
                // The XML branch catches every exception itself and returns null, so malformed XML
                // never reaches the caller's catch.
                try {
                    val parser: XmlPullParser =
                        XmlPullParserFactory.newInstance().newPullParser()
                    parser.setInput(StringReader(response))
                    val list: ArrayList<String> =
                        ArrayList<String>()
                    var eventType: Int = parser.getEventType()
                    // 1 and 2 are XmlPullParser's END_DOCUMENT and START_TAG; the loop takes the
                    // data attribute of each suggestion start tag until the document ends.
                    while (eventType != 1) {
                        if (eventType == 2 && parser.getName() == "suggestion") {
                            list.add(parser.getAttributeValue(null, "data")!!)
                        }
                        eventType = parser.next()
                    }
                    return list
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    return null
                }
            }

            else -> {
                // A reply with no data array returns null; a body that is not a JSON object throws
                // JSONException to the base class.
                val optJSONArray: JSONArray =
                    JSONObject(response).optJSONArray("data")
                        ?: return null as ArrayList<String>?
                val arrayList: ArrayList<String> =
                    ArrayList<String>()
                var i = 0
                val length = optJSONArray.length()
                while (i < length) {
                    // Keys are numbered from one, so element 0 is read through suggest_text_1 and
                    // element 1 through suggest_text_2; a missing key gives an empty string, which
                    // is skipped.
                    val optString: String =
                        optJSONArray.getJSONObject(i).optString("suggest_text_" + (i + 1))!!
                    if (optString.length > 0) {
                        arrayList.add(optString)
                    }
                    i++
                }
                return arrayList
            }
        }
    }
}
