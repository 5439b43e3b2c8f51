/*
 * Fetches completions for the input as XML, synchronously on the calling thread, and collects the
 * "data" attribute of each suggestion element, stopping at five. The list is published only while
 * the input still equals viewModel.lastQuestion and the state is not 3, moving the state to 2
 * first if needed. Any failure is printed and otherwise ignored.
 */
package com.mi.ai.search.business.answers

import android.text.TextUtils
import java.io.StringReader
import java.net.URLEncoder
import app.altefen.util.AlteFenUtils
import app.brs.BrsApi
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import app.bridge.CommonUtils

/**
 * Queries Google suggestions based on input query.
 * Requests Google suggestion API and sets parsed suggestions list.
 */
internal fun querySuggestions(viewModel: AlteFenViewModel, input: String) {
    try {
        // Region, language and the URL-encoded input fill the three placeholders, so spaces or '&'
        // in the query cannot break the parameter string.
        val builderUrl = String.format(
            "https://google.com/complete/search?output=toolbar&gl=%s&hl=%s&q=%s",
            CommonUtils.getRegion(),
            CommonUtils.getLanguage3(),
            URLEncoder.encode(input, "UTF-8")
        )
        AlteFenUtils.logDebug(viewModel.logTag, "querySuggestItemList Url : $builderUrl")
        val requestBuilder = Request.Builder()
        requestBuilder.url(builderUrl)
        val request = requestBuilder.build()
        val httpClient = BrsApi.buildHttpClient()
        // use closes the response even when parsing throws.
        httpClient.newCall(request).execute().use { response ->
            val result = response.body?.string()
            if (result.isNullOrEmpty()) {
                // Empty result, do nothing
            } else {
                val factory = XmlPullParserFactory.newInstance()
                val parser = factory.newPullParser()
                parser.setInput(StringReader(result))
                var eventType = parser.eventType
                val dataList = ArrayList<String>()
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    val nodeName: String?
                    when (eventType) {
                        XmlPullParser.START_DOCUMENT -> {}
                        XmlPullParser.START_TAG -> {
                            nodeName = parser.name
                            if ("suggestion" == nodeName) {
                                val data = parser.getAttributeValue(null, "data")
                                dataList.add(data)
                                // This break leaves the while loop, not just the when, so parsing
                                // ends at the fifth suggestion.
                                if (dataList.size == 5) {
                                    break
                                }
                            }
                        }
                    }
                    eventType = parser.next()
                }
                // Results for an input the user has since changed are dropped here.
                if (TextUtils.equals(input, viewModel.lastQuestion)) {
                    val currentState = viewModel.stateLiveData.value
                    if (currentState == null || currentState != 3) {
                        val state = viewModel.stateLiveData.value
                        if (state == null || state != 2) {
                            viewModel.setState(2)
                        }
                        // An empty list is still published when the XML held no suggestion
                        // elements.
                        viewModel.getLazyValue().value = dataList
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
