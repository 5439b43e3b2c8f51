/*
 * Builds a two-way map between salted SHA-256 hashes and the package names of cached app entries,
 * then posts a JSON body carrying the hot-score strategy through an asynchronous OkHttp call.
 * requestHotScore runs both steps in order: the map is filled first, then the request is built and
 * enqueued. hotStrategy is read once from search preferences when the object is first used.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.hot

import app.util4.Logger2
import android.content.SharedPreferences
import android.util.Base64
import app.dispatch2.PhaseCurve
import app.entry.AppEntry
import callback.ItemsHolder
import com.bumptech.glide.BaseRequestCallback
import com.google.common.collect.HashBiMap
import com.mi.globalminusscreen.network.download.CloseableUtils
import com.mi.globalminusscreen.service.top.shortcuts.ShortcutsDelegate
import app.AppHolder
import app.device.DeviceInfo2
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import finder.config.SearchConfig
import request.MonkeyRequest
import java.security.MessageDigest

object HotScoreManager {

    private var counter = 0
    private val saltedHashes = HashBiMap.create<String, String>()

    /**
     * Public and mutable, so a caller can change the group sent by the next request; it defaults
     * to 1 when the preference is absent.
     */
    var hotStrategy = 1
    private var shortcutService : ShortcutsDelegate?= null
    private var cachedPackages:PhaseCurve<AppEntry>?=null


    init {
        hotStrategy = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("hot_strategy",1)
    }


    internal fun buildSaltedHashes() {
        // The map is filled only once; later calls return at once, and nothing is added while
        // cachedPackages is null.
        if (saltedHashes.isNotEmpty()) return
        val appEntries = cachedPackages?.values ?: return
        for (packageName in appEntries) {
            val input = packageName.mPackageName
            // SHA-256 over the salt "score" followed by the package name, Base64 without line wraps
            val hashed = try {
                val digest = MessageDigest.getInstance("SHA-256")
                digest.update("score".toByteArray())
                Base64.encodeToString(digest.digest(input.toByteArray()), Base64.NO_WRAP)
            } catch (e: Exception) {
                // On failure the key for this package becomes an empty string.
                Logger2.e("HashUtils", "calculateSaltedHash error. input: $input", e)
                ""
            }
            // The hash is the key and the package name the value, so inverse() maps a package back
            // to its hash.
            saltedHashes[hashed] = packageName.mPackageName
        }
    }

    fun requestHotScore(){
        try {
            // runBlocking holds the calling thread only for hashing and request building, because
            // the network call is just enqueued.
            runBlocking {
                buildSaltedHashes()
                postHotScore(JSONObject().put("heatScoreGroup", hotStrategy).toString())
            }
        }catch (e:Throwable){
            Logger2.i("HotScoreRequestApi", "requestHotScore exception: ${e.message}")
        }
    }


    private  fun postHotScore(obj:String){
        val headers = DeviceInfo2.buildParams(AppHolder.instance.context).toMutableMap()
        val monkeyRequest = MonkeyRequest(BaseRequestCallback.o)
        monkeyRequest.secretKey = "YOUR_SECRET_KEY"
        monkeyRequest.secIV = "YOUR_SECRET_IV"
        monkeyRequest.setHeaders(headers)
        monkeyRequest.setDigesJsonBody(obj.toString(),true,false)
        val request = monkeyRequest.build()
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody = RequestBody.create(mediaType, request.f())
        val httpRequest = Request.Builder().url(request.g()).post(requestBody).build()
        val  call = CloseableUtils.getHttpClient().newCall(httpRequest)
        // enqueue returns at once; the response goes to the ItemsHolder callback on OkHttp's
        // threads.
        call.enqueue(ItemsHolder(10))
    }

}
