package app.brs

import android.util.Base64
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import io.reactivex.Observable
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * A callback of the BRS server's calls: onSuccess gets every response, onError every failure.
 * The companion is the BRS server's client: its host (setHost), URLs, OkHttp client and services.
 */
abstract class BrsApi : Callback<ResponseBody> {

    abstract fun onSuccess(call: Call<*>, response: Response<*>)

    abstract fun onError(call: Call<*>, t: Throwable)

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        onSuccess(call, response)
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onError(call, t)
    }

    @JvmSuppressWildcards
    interface Service {
        @GET
        fun get(@Url url: String, @QueryMap params: Map<String, String>): Call<ResponseBody>

        @Multipart
        @POST
        fun upload(@Url url: String, @Part part: MultipartBody.Part): Observable<ResponseBody>
    }

    @JvmSuppressWildcards
    interface HeaderService {
        @GET
        fun get(@Url url: String, @HeaderMap headers: Map<String, String>): Call<ResponseBody>

        @Multipart
        @POST
        fun upload(@Url url: String, @Part part: MultipartBody.Part): Observable<ResponseBody>
    }

    companion object {
        /** Host (and path prefix, for the mock server) the URLs below are built on. */
        @JvmStatic
        var host: String = ""
            private set

        @JvmStatic
        var sandbox: Boolean = false
            private set

        /** DNS of the client; SelleTec sets it at init. */
        @JvmStatic
        var sentry: Dns? = null

        @JvmField var aiChatUrl = ""
        @JvmField var aiChatCueUrl = ""
        @JvmField var cueUrl = ""
        @JvmField var aiChatUploadUrl = ""
        @JvmField var sugWordsUrl = ""
        @JvmField var imageSearchUrl = ""
        @JvmField var channelListUrl = ""
        @JvmField var channelCardUrl = ""
        @JvmField var appSearchUrl = ""
        @JvmField var gzipApiUrl = ""
        @JvmField var plainApiUrl = ""
        @JvmField var SEARCH_HEAT_SCORE = ""
        @JvmField var SEARCH_INTENT_SCORE = ""
        @JvmField var SEARCH_CATEGORY_INTENT_SCORE = ""

        lateinit var service: Service

        lateinit var apiService: HeaderService

        private var httpClient: OkHttpClient? = null

        /**
         * Points every URL at host (https) and drops the client and services built for the old
         * one. Only /browser/b1screen/ai/chat is given by the code (PccApi's chat request); the
         * other paths are named after their fields under the same prefix.
         */
        @JvmStatic
        @Synchronized
        fun setHost(host: String, sandbox: Boolean) {
            this.host = host
            this.sandbox = sandbox
            val base = "https://$host/browser/b1screen"
            aiChatUrl = "$base/ai/chat"
            aiChatCueUrl = "$base/ai/chat/cue"
            cueUrl = aiChatCueUrl
            aiChatUploadUrl = "$base/ai/chat/upload"
            sugWordsUrl = "$base/ai/sug/words"
            imageSearchUrl = "$base/ai/image/search"
            channelListUrl = "$base/news/channel/list"
            channelCardUrl = "$base/news/channel/card"
            appSearchUrl = "$base/app/search"
            gzipApiUrl = "$base/gzip/"
            plainApiUrl = "$base/plain/"
            SEARCH_HEAT_SCORE = "$base/search/heat/score"
            SEARCH_INTENT_SCORE = "$base/search/intent/score"
            SEARCH_CATEGORY_INTENT_SCORE = "$base/search/category/intent/score"
            httpClient = null
            serviceHost = null
        }

        /** One client per host: the interceptors of MergedHandlers.q() (they name the host; network ones, as they read the connection's TLS session and protocol) and the DNS. */
        @JvmStatic
        @Synchronized
        fun buildHttpClient(): OkHttpClient {
            httpClient?.let { return it }
            val builder = OkHttpClient.Builder()
            sentry?.let { builder.dns(it) }
            io.sentry.hints.MergedHandlers.q().forEach { builder.addNetworkInterceptor(it as Interceptor) }
            return builder.build().also { httpClient = it }
        }

        private var serviceHost: String? = null

        @JvmStatic
        @Synchronized
        fun ensureService() {
            if (serviceHost == host) return
            val retrofit = Retrofit.Builder()
                .baseUrl("https://${host.ifEmpty { "localhost" }}/")
                .client(buildHttpClient())
                .addCallAdapterFactory(ObservableAdapterFactory)
                .build()
            service = retrofit.create(Service::class.java)
            apiService = retrofit.create(HeaderService::class.java)
            serviceHost = host
        }

        @JvmStatic
        fun ensureInitialized() {
            ensureService()
        }

        /** A GET of the request's URL, answered as it came. */
        @JvmStatic
        @Throws(IOException::class)
        fun execute(request: SignedRequest): Response<ResponseBody> {
            ensureService()
            return apiService.get(request.url, request.headers).execute()
        }

        /** The request sent (POST when it has a body), its body text; null when it fails. */
        @JvmStatic
        fun requestText(request: SignedRequest): String? {
            val builder = Request.Builder().url(request.url)
            request.headers.forEach { (name, value) -> builder.header(name, value) }
            if (request.postBody.isNotEmpty()) {
                builder.post(request.postBody.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
            }
            return try {
                buildHttpClient().newCall(builder.build()).execute().use { response ->
                    if (response.isSuccessful) response.body?.string() else null
                }
            } catch (e: IOException) {
                null
            }
        }

        @JvmStatic
        fun execute2(request: SignedRequest): String? {
            return requestText(request)
        }

        /** POSTs body to url with params on its query, signed with secret; the decrypted answer. */
        @JvmStatic
        fun post(url: String, params: Map<*, *>?, secret: String?, body: String): String? {
            val builder = RequestBuilder(url)
            builder.aesKey = secret
            builder.putParams(params)
            builder.setBody(body, true, false)
            return requestText(builder.build())?.let { decryptResponse(it, sandbox) }
        }

        @JvmStatic
        fun signedGet(url: String, params: Map<*, *>?, secret: String?, body: String): String? {
            return post(url, params, secret, body)
        }

        @JvmStatic
        fun signedGetOrdered(url: String, params: Map<*, *>?, secret: String?, body: String): String? {
            return post(url, params, secret, body)
        }

        @JvmStatic
        fun requestSync(url: String, params: Map<*, *>?, secret: String?, body: String): String? {
            return post(url, params, secret, body)
        }

        /**
         * The server's answer envelope {"head": {"time", "finishEncryption"}, "data"}: data as is
         * when finishEncryption is false, else AES/CBC with the BRS key and time + "000" as IV
         * (HttpUtils' rule). A body that is no envelope is returned as it came; null on failure.
         */
        @JvmStatic
        fun decryptResponse(body: String?, sandbox: Boolean): String? {
            if (body.isNullOrEmpty()) return null
            val json = try {
                JSONObject(body)
            } catch (e: JSONException) {
                return body
            }
            val head = json.optJSONObject("head")
            if (head == null || !json.has("data")) return body
            if (!head.optBoolean("finishEncryption", true)) return json.get("data").toString()
            return try {
                val iv = head.getString("time") + "000"
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(EncryptUtils.brsKey.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
                String(cipher.doFinal(Base64.decode(json.getString("data"), Base64.DEFAULT)))
            } catch (e: JSONException) {
                null
            } catch (e: GeneralSecurityException) {
                null
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    /** Services' Observable answers: the call run when subscribed, its body or an HttpException. */
    private object ObservableAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != Observable::class.java) return null
            val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, Observable<Any>> {
                override fun responseType(): Type = bodyType

                override fun adapt(call: Call<Any>): Observable<Any> {
                    return Observable.fromCallable {
                        val response = call.clone().execute()
                        if (!response.isSuccessful) throw HttpException(response)
                        response.body()
                    }
                }
            }
        }
    }
}
