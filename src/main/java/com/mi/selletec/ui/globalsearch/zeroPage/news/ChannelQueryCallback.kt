package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.util.Log
import app.brs.BrsApi
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageCallback
import com.mi.selletec.ui.globalsearch.zeroPage.bean.ChannelsResult
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * Retrofit callback of the channel-list query that SearchZeroPage.fetchChannels sends. A non-empty
 * channel list goes to listener.onChannelsLoaded. A failure, an empty or unparsable body, a head
 * code other than 200 or an empty list leaves the page's channels as they are.
 */
class ChannelQueryCallback(private val listener: ZeroPageCallback) : BrsApi() {

    override fun onError(call: Call<*>, t: Throwable) {
        Log.e("NewsUtils", "query channels failure, error message: ${t.message}")
    }

    override fun onSuccess(call: Call<*>, response: Response<*>) {
        val body = (response.body() as ResponseBody?)?.string()
        if (body.isNullOrEmpty()) {
            return
        }
        val result = try {
            Gson().fromJson(body, ChannelsResult::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return
        // As in NewsQueryCallback, a missing head is accepted.
        val head = result.head
        if (head != null && head.code != 200) {
            return
        }
        val channels = result.channels
        if (!channels.isNullOrEmpty()) {
            listener.onChannelsLoaded(ArrayList(channels))
        }
    }
}
