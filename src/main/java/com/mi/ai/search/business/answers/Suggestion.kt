/*
 * Fetches autocomplete suggestions for the typed text from Google's toolbar completion endpoint,
 * reads at most five "suggestion" entries from the XML reply, and posts them to the suggestions
 * LiveData. The HTTP call uses execute(), so it blocks the calling thread.
 */
package com.mi.ai.search.business.answers

import android.text.TextUtils
import app.util.AppUtils
import app.brs.BrsApi
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import app.altefen.util.AlteFenUtils
import java.io.StringReader
import java.net.URLEncoder
import java.util.ArrayList

private suspend fun AlteFenViewModel.suggestion(input: String){
    try {
        val region: String = AppUtils.getRegion()
        val language: String = AppUtils.getLanguage2()
        // The query is UTF-8 URL-encoded, so "a b" is sent as "a+b".
        var url = String.format(
            "https://google.com/complete/search?output=toolbar&gl=%s&hl=%s&q=%s",
            region,
            language,
            URLEncoder.encode(input, "UTF-8")
        )
        AlteFenUtils.logDebug(logTag, "querySuggestItemList Url : $url")
        val request = Request.Builder().url(url).build()
        BrsApi.buildHttpClient().newCall(request).execute().use { response ->
            val source = response.body?.string()
            // A null or empty body posts nothing.
            if (TextUtils.isEmpty(source)) return
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setInput(StringReader(source))
            var eventType = parser.eventType
            val list = ArrayList<String>()
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("suggestion" == parser.name) {
                        val data = parser.getAttributeValue(null, "data")
                        list.add(data)
                        // Stops after five suggestions, ending the loop.
                        if (list.size == 5) break
                    }
                }
                eventType = parser.next()
            }
            // The reply is dropped if lastInput has changed since this request.
            if (!TextUtils.equals(input, lastInput)) return
            // Nothing is posted while the state is 3. Status 2 is set only if it is not already 2.
            if (loadingState.value == null || loadingState.value != 3) {
                if (loadingState.value == null || loadingState.value != 2) {
                    setStatus(2)
                }
                suggestions.postValue(list)
            }
        }
    } catch (e: Exception) {
        // Network and parse errors are only printed, and suggestions stay unchanged.
        e.printStackTrace()
    }
}
