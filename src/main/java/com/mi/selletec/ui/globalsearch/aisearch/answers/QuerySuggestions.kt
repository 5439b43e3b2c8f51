/*
 * Fetches autocomplete suggestions for the typed text from a public completion endpoint and shows
 * them only if that text is still current. The request runs synchronously, and the XML response is
 * pull-parsed for the data attribute of suggestion tags, keeping at most five. Results are posted
 * only when input still equals lastQuery and the search status is not 3. The status is switched to
 * 2 first if needed. Any exception is printed and dropped.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import app.util4.Logger2
import android.net.Uri
import android.text.TextUtils
import com.mi.globalminusscreen.network.download.CloseableUtils
import locale.GlobalUtils
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader
import java.util.ArrayList

/**
 * Fetches up to five search suggestions for [input] and posts them while [input] is still the latest query.
 */
internal fun AlteFenViewModel.querySuggestions(input: String) {
    try {
        // Region and language come from GlobalUtils; the input is URL-encoded so spaces and
        // symbols survive in the query string.
        val url = String.format(
            "https://google.com/complete/search?output=toolbar&gl=%s&hl=%s&q=%s",
            GlobalUtils.getRegion(),
            GlobalUtils.getLanguage(), Uri.encode(input)
        )
        Logger2.d(tag, "querySuggestItemList Url : $url")
        val okRequest = okhttp3.Request.Builder().url(url).build()

        val httpClient = CloseableUtils.httpClient()
        // execute blocks the calling thread until the response arrives, so this must not run on
        // the main thread.
        val resp = httpClient.newCall(okRequest).execute()
        resp.use { it ->
            val responseBody = it.body?.string()
            if (TextUtils.isEmpty(responseBody)) {
                // An empty or missing body returns without touching the status or the suggestions.
                return
            }
            val factory = XmlPullParserFactory.newInstance()
            val xpp = factory.newPullParser()
            val reader = StringReader(responseBody)
            xpp.setInput(reader)
            val questions = ArrayList<String>(5)
            var eventType = xpp.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> if (xpp.name == "suggestion") {
                        val suggestion = xpp.getAttributeValue(null, "data")
                        // A suggestion tag without a data attribute throws here, and the catch
                        // drops the whole result.
                        questions.add(suggestion!!)
                        if (questions.size == 5) {
                            // A break inside a when within the loop ends the loop, so parsing
                            // stops at the fifth suggestion.
                            break
                        }
                    }

                    else -> {}
                }
                eventType = xpp.next()
            }
            // The result is discarded if lastQuery has changed since this request began.
            if (TextUtils.equals(input, lastQuery)) {
                val currStatus = searchStatus.value
                // Status 3 blocks posting; for any other value the status becomes 2, if it is not
                // already, before the list is posted.
                if (currStatus == null || currStatus != 3) {
                    if (currStatus == null || currStatus != 2) {
                        setStatus(2)
                    }
                    suggestionsLiveData.value.postValue(questions)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
