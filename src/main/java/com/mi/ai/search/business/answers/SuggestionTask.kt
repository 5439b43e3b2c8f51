/*
 * Fetches autocomplete suggestions for the typed input, parses the XML reply and passes up to five
 * of them to the view model. run makes a blocking call with a new OkHttpClient each time, then
 * pulls the data attribute from each suggestion element. The list is posted only if input still
 * equals viewModel.lastSource after parsing, so a reply for older text is dropped, and only if
 * stateLiveData is not 3. Any exception is printed and goes no further.
 */
package com.mi.ai.search.business.answers

import android.text.TextUtils
import app.bridge.CommonUtils
import java.io.StringReader
import java.net.URLEncoder
import com.mi.globalminusscreen.utils.LogUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class SuggestionTask(
    private val viewModel: AlteFenViewModel,
    private var input: String
) {
    /**
     * 查询建议
     */
    fun run() {
        try {
            // https://google.com/complete/search?output=toolbar&gl=US&hl=en&q=a
            val region = CommonUtils.getRegion()
            val language = CommonUtils.getLanguage3()
            // Region and language fill gl and hl, and the input is URL-encoded as UTF-8, e.g. "a
            // b" becomes "a+b".
            val url = String.format(
                "https://google.com/complete/search?output=toolbar&gl=%s&hl=%s&q=%s",
                region,
                language,
                URLEncoder.encode(input, "UTF-8")
            )
            LogUtils.logDebug(viewModel.logTag, "querySuggestItemList Url : $url")
            val request = Request.Builder().url(url).build()
            val response = OkHttpClient().newCall(request).execute()
            response.use {
                val xmlString = it.body?.string()
                // A null or empty body skips parsing and posts nothing.
                if (!TextUtils.isEmpty(xmlString)) {
                    val factory = XmlPullParserFactory.newInstance()
                    val xmlPullParser = factory.newPullParser()
                    xmlPullParser.setInput(StringReader(xmlString))
                    val list: MutableList<String> = mutableListOf()
                    var eventType = xmlPullParser.eventType
                    // The input is held here and compared with viewModel.lastSource once parsing
                    // ends.
                    val currentInput = input
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            val name = xmlPullParser.name
                            if (name == "suggestion") {
                                val value = xmlPullParser.getAttributeValue(null, "data")
                                list.add(value!!)
                                // Parsing stops at the fifth suggestion, so the list never holds
                                // more than five.
                                if (list.size == 5) {
                                    break
                                }
                            }
                        }
                        eventType = xmlPullParser.next()
                    }
                    val isFinish = TextUtils.equals(
                        currentInput,
                        viewModel.lastSource
                    )
                    if (isFinish) {
                        val currentState = viewModel.stateLiveData.value
                        // While the state is 3, the results are not shown. Otherwise a null or
                        // other state is first set to 2, e.g. null leads to setState(2) and then
                        // the list is posted, while 2 posts only the list.
                        if (currentState == null || currentState != 3) {
                            val state = viewModel.stateLiveData.value
                            if (state == null || state != 2) {
                                viewModel.setState(2)
                            }
                            viewModel.lazyLiveData.postValue(list)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
