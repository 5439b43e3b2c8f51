/*
 * Sends GET and POST requests through CommonUtils.apiService and turns their string responses into
 * beans of a given class. There are four public entry points, differing in HTTP method and in
 * whether they block, and all of them go through request. request stops early without privacy
 * consent or network, picks the cache key, signs params, AES-encrypts the body for paths outside
 * noEncryptPaths and attaches the stored data version as a header. Responses reach
 * parseAndDecryptBody either directly, for blocking calls with no callback, or through
 * ResponseCallback for async calls. There a matching data version returns the cached bean;
 * otherwise the body is decrypted and parsed, and its body and version are stored when the server
 * sends a version.
 */
package network

import android.net.Uri
import android.text.TextUtils
import android.util.Base64

import app.config2.RemoteConfigManager
import app.common3.CommonUtils
import app.util3.AppUtils
import app.util4.HttpInspector
import app.util4.Logger2

import com.bumptech.glide.PrefHelpers
import com.bumptech.glide.BaseRequestCallback
import com.bumptech.glide.buildDataVersionKey
import com.bumptech.glide.buildServerDataVersionKey
import com.bumptech.glide.getDataVersionFromHeaders
import com.bumptech.glide.getLocalData
import com.bumptech.glide.getStoredDataVersion
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.nativelib.NativeConstant
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder

import java.security.GeneralSecurityException

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response


object HttpUtils {

    /** The log tag of the requests (PelreDexRequest reads it). */
    const val TAG = "HttpUtils"

    /**
     * Read once from NativeConstant when HttpUtils is first used; encryptAes keys request bodies
     * with it, while the response decryption below uses EncryptUtils.brsKey instead.
     */
    @JvmField
    val brsKey: String = NativeConstant.getBrsKs()

    /**
     * Compared for exact equality with a URI's encoded path in request; a listed path keeps
     * requestEncryption true even on hosts that would otherwise turn it off.
     */
    private val noEncryptMatchPaths: ArrayList<String> =
        arrayListOf(
            "/competition/cricket/match/v1/list",
            "/competition/cricket/tournament/v1/list"
        )
    /**
     * Request bodies for these encoded paths are sent as given; every other path has its body
     * passed through encryptAes first.
     */
    private val noEncryptPaths: ArrayList<String> =
        arrayListOf(
            "/collect/privacy/agree/v1",
            "/collect/privacy/revoke/v1"
        )

    /**
     * Turns one response into a bean, either from the local cache or from the body, and reports
     * the outcome to onSuccessCallBack when it is not null. needSign receives the caller's
     * requestEncryption flag and chooses between the inline AES decryption and
     * EncryptUtils.decryptResponse. Returns null on an unsuccessful response, a blank body or a
     * body that is not a JSON object.
     */
    private fun parseAndDecryptBody(
        uri: Uri,
        needSign: Boolean,
        dataVersionKey: String?,
        response: Response<*>,
        cls: Class<*>?,
        onSuccessCallBack: BaseRequestCallback?
    ): Any? {
        MethodRecorder.i(2096)
        val rawResponse = response.raw()
        val isSuccessful: Boolean = rawResponse.isSuccessful
        // Asynchronous responses arrive here without any earlier check, so this test is what keeps
        // an error response away from parsing; parseResponse tests it again before calling in for
        // blocking calls.
        if (!isSuccessful) {
            Logger2.error(
                "HttpUtils",
                uri.getEncodedPath() + " parseAndEncryptResponseData , response.isSuccessful = false"
            )
            onSuccessCallBack?.w(RuntimeException("response.isSuccessful = false"))
            MethodRecorder.o(2096)
            return null
        }
        // The body is read as a CharSequence; a whitespace-only body is treated the same as no
        // body.
        val body: CharSequence? = response.body() as CharSequence?
        if (body == null || body.isBlank()) {
            Logger2.error(
                "HttpUtils",
                uri.getEncodedPath() + " parseAndEncryptResponseData body is null"
            )
            onSuccessCallBack?.w(RuntimeException("body is null"))
            MethodRecorder.o(2096)
            return null
        }
        MethodRecorder.i(2)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(
                    "HttpUtils",
                    uri.getEncodedPath() + " onResponse cls = " + cls + "  dataVersionKey = " + dataVersionKey
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        val headers: okhttp3.Headers = rawResponse.headers
        // Compare the locally stored data version with the one sent by the server
        MethodRecorder.i(2111)
        val isLocal: Boolean
        // isLocal is true only when a key is given, a version is stored for it and that version
        // equals the one in the response headers; for example stored v7 against header v7 reads
        // the cache, while header v8 or nothing stored takes the network path.
        if (dataVersionKey != null && dataVersionKey.length != 0) {
            val localDataVersion: String = getStoredDataVersion(dataVersionKey)
            if (!localDataVersion.isBlank()) {
                isLocal = TextUtils.equals(localDataVersion, headers.getDataVersionFromHeaders())
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug(
                            "NetworkDataCacheManager",
                            "isEquals " + isLocal + " " + dataVersionKey
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                MethodRecorder.o(2111)
            } else {
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug(
                            "NetworkDataCacheManager",
                            "isEquals localDateVersion.isNullOrEmpty " + dataVersionKey
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                MethodRecorder.o(2111)
                isLocal = false
            }
        } else {
            MethodRecorder.o(2111)
            isLocal = false
        }
        if (isLocal) {
            Logger2.info(
                "HttpUtils",
                uri.getEncodedPath() + " dataVersion相同，读缓存结果"
            )
            // The response body is ignored here; the bean comes from getLocalData for this key and
            // cls, and the same value goes to x and to the caller.
            val localData: Any? = getLocalData(cls as Class<Any>, dataVersionKey!!)
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug(
                        "HttpUtils",
                        uri.getEncodedPath() + " 解密后 》 local-data = " + localData
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            onSuccessCallBack?.x(localData)
            MethodRecorder.o(2096)
            return localData
        } else {
            Logger2.info(
                "HttpUtils",
                uri.getEncodedPath() + " dataVersion不同，读请求结果"
            )
            val json: JSONObject
            try {
                // A body that is not a JSON object ends here, and x is called with null rather
                // than w being called with an exception.
                json = JSONObject(response.body().toString())
            } catch (e: Exception) {
                MethodRecorder.i(3)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.error(
                            "HttpUtils",
                            uri.getEncodedPath() + "  JSONObject response.body fail"
                        )
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                }
                MethodRecorder.o(3)
                onSuccessCallBack?.x(null)
                MethodRecorder.o(2096)
                return null
            }
            MethodRecorder.i(2099)
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug(
                        "http_bean",
                        uri.getEncodedPath() + " 解密后 》 isLocal:" + isLocal + " data =  \n " + json
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            MethodRecorder.o(2099)
            var body2: String?
            val finishEncryption: Boolean = json.optJSONObject("head")?.optBoolean("finishEncryption", true)
                ?: false
            // optBoolean defaults to true, so a head object without the flag counts as encrypted,
            // while a body with no head object at all counts as plain and its data field is used
            // directly.
            if (!finishEncryption) {
                // get throws JSONException when data is missing, and nothing in this method
                // catches it, so the exception reaches this method's caller.
                body2 = json.get("data").toString()
            } else {
                if (needSign) {
                    // For the inline path the raw body string is parsed again to take head.time
                    // and the Base64 data field; any JSON or cipher error leaves body2 null.
                    val encryptedBody: String = response.body() as String
                    MethodRecorder.i(9920)
                    if (!TextUtils.isEmpty(encryptedBody)) {
                        try {
                            val bodyJson = JSONObject(encryptedBody)
                            val head: JSONObject = bodyJson.get("head") as JSONObject
                            val data: String = bodyJson.getString("data")
                            // The IV is the response time in milliseconds
                            val iv: String = head.getString("time") + "000"
                            val spec = SecretKeySpec(EncryptUtils.brsKey.toByteArray(), "AES")
                            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                            // Mode 2 is Cipher.DECRYPT_MODE. AES-CBC needs a 16-byte IV: a
                            // 13-digit time plus three zeros gives 16, while any other length
                            // makes init throw, which the GeneralSecurityException handler turns
                            // into body2 = null.
                            cipher.init(2, spec, IvParameterSpec(iv.toByteArray()))
                            // Base64 flag 0 is DEFAULT; the decrypted bytes become a String as
                            // UTF-8, the Kotlin default.
                            val decrypted: ByteArray = cipher.doFinal(Base64.decode(data, 0))
                            if (Logger2.isDebugEnabled()) {
                                Logger2.verbose(
                                    "Widget-NewsFlowUtils - Mail.Ru - HttpMonitorInterceptor",
                                    String(decrypted)
                                )
                            }
                            body2 = String(decrypted)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            body2 = null
                        } catch (e: GeneralSecurityException) {
                            e.printStackTrace()
                            body2 = null
                        }
                        MethodRecorder.o(9920)
                    } else {
                        MethodRecorder.o(9920)
                        body2 = null
                    }
                } else {
                    body2 = EncryptUtils.decryptResponse(response.body() as String)
                }
                // Whichever decryption ran, a null result falls back to the raw data field, so a
                // failed decryption still hands the undecrypted data to Gson.
                if (body2 == null) {
                    body2 = json.get("data").toString()
                }
            }

            var bean: Any? = null
            try {
                // A Gson failure is only logged; bean stays null, but caching and the callback
                // below still run with body2.
                bean = GsonUtil.jsonToBean(cls, body2)
            } catch (e: Exception) {
                Logger2.errorWithThrowable("HttpUtils", "parseAndEncryptResponseData", e)
            }
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug(
                        "HttpUtils",
                        uri.getEncodedPath() + " 解密后 》 server-data = " + bean
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            MethodRecorder.i(2106)
            val dataVersion: String =
                rawResponse.headers.getDataVersionFromHeaders()
            MethodRecorder.o(2106)
            // The version comes from this response's headers; without one nothing is written, and
            // any earlier stored body and version stay in place.
            if (!dataVersion.isBlank()) {
                MethodRecorder.i(2102)
                // The body is stored under buildServerDataVersionKey before the version under
                // buildDataVersionKey, and only a non-empty key and body are kept; the stored body
                // is the decrypted body2, not the raw response.
                if (!(dataVersionKey == null ||
                            dataVersionKey.length == 0 ||
                            body2 == null ||
                            body2.length == 0)
                ) {
                    // body 内容存储用于缓存
                    PrefHelpers.putString(buildServerDataVersionKey(dataVersionKey), body2)
                }
                MethodRecorder.o(2102)
                MethodRecorder.i(2109)
                if (!(dataVersionKey == null || dataVersionKey.length == 0)) {
                    // dataVersion 存储用于缓存
                    MethodRecorder.i(2106)
                    val newDataVersion: String =
                        rawResponse.headers.getDataVersionFromHeaders()
                    MethodRecorder.o(2106)
                    MethodRecorder.i(2108)
                    if (!(dataVersionKey.length == 0 || newDataVersion.length == 0)) {
                        PrefHelpers.putString(buildDataVersionKey(dataVersionKey), newDataVersion)
                    }
                    MethodRecorder.o(2108)
                }
                MethodRecorder.o(2109)
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug(
                            "HttpUtils",
                            uri.getEncodedPath() + " server-dataversion is " + dataVersion
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
            } else {
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug(
                            "HttpUtils",
                            uri.getEncodedPath() + " server-dataversion is null"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
            }
            HttpInspector.checkHttpInString(body2, "jsonConvert-HttpUtils")

            // 成功回调
            MethodRecorder.i(2097)
            // The callback runs inside try, so an exception thrown from x is logged and bean is
            // still returned.
            if (onSuccessCallBack != null) {
                try {
                    onSuccessCallBack.x(bean)
                } catch (e: Exception) {
                    Logger2.errorWithThrowable("HttpUtils", "onSuccessCallBack", e)
                }
            }
            MethodRecorder.o(2097)
            MethodRecorder.o(2096)
            return bean
        }
    }

    /**
     * Builds the extra header map for a request. The flag network_header_data_version_enable is
     * read from remote config first, then from local config, and defaults to 1 when neither has
     * it. Any non-zero value adds mi-data-version with the version stored for dataVersionKey; zero
     * gives an empty map.
     */
    private fun buildVersionHeader(dataVersionKey: String): HashMap<String, String?> {
        // 控制版本号上报的开关
        val remoteConfig: RemoteConfigManager = AppUtils.obtainTracedRecorder(2095, 12794)
        val dataVersionEnableValue: Int
        if (remoteConfig.hasRemoteValue("network_header_data_version_enable")) {
            dataVersionEnableValue =
                remoteConfig.remoteConfig.getLong("network_header_data_version_enable").toInt()
            MethodRecorder.o(12794)
        } else if (RemoteConfigManager.hasLocalValue("network_header_data_version_enable")) {
            dataVersionEnableValue =
                RemoteConfigManager.getLocalLong("network_header_data_version_enable").toInt()
            MethodRecorder.o(12794)
        } else {
            MethodRecorder.o(12794)
            dataVersionEnableValue = 1
        }
        val dataVersionEnable: Boolean = dataVersionEnableValue != 0
        val versionHeader: HashMap<String, String?> = HashMap()
        if (dataVersionEnable) {
            versionHeader.put("mi-data-version", getStoredDataVersion(dataVersionKey))
        }
        MethodRecorder.o(2095)
        return versionHeader
    }

    /**
     * AES/CBC/PKCS5Padding encryption of a request body, keyed with brsKey and returned as Base64
     * without line breaks (flag 2 is NO_WRAP). Returns null when the cipher rejects the key or the
     * IV.
     */
    private fun encryptAes(data: String, time: String): String? {
        MethodRecorder.i(2094)
        val key: String = brsKey
        MethodRecorder.i(194)
        val respData: String?
        try {
            // A 13-digit millisecond time is padded to the 16-byte IV length
            val iv: String = if (time.length == 13) time + "000" else time
            val spec = SecretKeySpec(key.toByteArray(), "AES")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // Mode 1 is Cipher.ENCRYPT_MODE. A time that is not 13 digits is used unchanged, so it
            // must already be 16 characters; otherwise init throws and the method returns null.
            cipher.init(1, spec, IvParameterSpec(iv.toByteArray()))
            respData = String(Base64.encode(cipher.doFinal(data.toByteArray()), 2))
        } catch (e: GeneralSecurityException) {
            Logger2.debug("CoderUtils", e.message)
            MethodRecorder.o(194)
            MethodRecorder.o(2094)
            return null
        }
        MethodRecorder.o(194)
        MethodRecorder.o(2094)
        return respData
    }

    /**
     * Shared path for the four public calls: it selects blocking execute or async enqueue, and get
     * selects GET or POST. Blocking calls return the parsed bean; async calls return null and
     * deliver through ResponseCallback.
     */
    private fun request(
        it: Boolean,
        get: Boolean,
        url: String,
        bodyString: String,
        headers: HashMap<String, String?>?,
        dataVersionKey1: String?,
        time: Long,
        cls: Class<*>?,
        onSuccessCallBack: BaseRequestCallback?
    ): Any? {
        MethodRecorder.i(2091)
        try {
            // 根据用户是否同意隐私协议来决策，如果没有，不能进行网络请求
            val notAgreePrivacy: Boolean = PrivacyConsent.needsPrivacyFlow()
            if (notAgreePrivacy) {
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug("HttpUtils", "handlerCall  not agree the privacy")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                onSuccessCallBack?.w(RuntimeException("not agree the privacy"))
                MethodRecorder.o(2091)
                return null
            }
            if (!AppUtils.isNetworkConnected(PAApplication.instance)) {
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug("HttpUtils", "handlerCall   no network")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                onSuccessCallBack?.w(RuntimeException("not network"))
                MethodRecorder.o(2091)
                return null
            }
            MethodRecorder.i(3)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.error("HttpUtils", "url: $url")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(3)
            val uri: Uri = Uri.parse(url)
            // 如果有传 dataVersionKey 就优先使用，如果没有，就以url的path为准
            var dataVersionKey: String = uri.getEncodedPath().toString()
            // For example, a URL with path /a/b and no dataVersionKey (get always passes an empty
            // one) caches under /a/b, so two URLs differing only in their query share one cache
            // entry.
            if (!(dataVersionKey1 == null || dataVersionKey1.isBlank())) {
                dataVersionKey = dataVersionKey1
            }
            // Requests to the listed paths or to ixbeno hosts are encrypted
            MethodRecorder.i(2098)
            val host: String? = uri.getHost()
            val encodedPath = uri.getEncodedPath()
            var requestEncryption = true
            // A null or blank host also keeps requestEncryption true, and the host prefixes are
            // matched ignoring case.
            if (host != null && !host.isBlank()) {
                if (!noEncryptMatchPaths.contains(encodedPath) &&
                    !host.startsWith("ixbeno", true) &&
                    !host.startsWith("sandbox-ixbeno", true)
                ) {
                    requestEncryption = false
                }
            }
            MethodRecorder.o(2098)
            // requestEncryption only affects signParams here and the decryption path in
            // parseAndDecryptBody; whether the body itself is encrypted is decided separately by
            // noEncryptPaths.
            @Suppress("UNCHECKED_CAST")
            val params: HashMap<String, String>? =
                app.core.CommonUtils.signParams(requestEncryption, headers as HashMap<String, String>?)
            // A non-positive time, as from getAsync and get, becomes the current time in
            // milliseconds; this string is also the IV source for encryptAes.
            val time2: String =
                (if (time > 0) time else System.currentTimeMillis()).toString()
            val body: String
            if (noEncryptPaths.contains(uri.getEncodedPath())) {
                body = bodyString
            } else {
                val encryptAes: String? = encryptAes(bodyString, time2)
                // A failed encryption sends an empty body rather than stopping the request.
                body = if (encryptAes != null) encryptAes else ""
            }

            // The body is built for GET requests too, but only postWithParams receives it.
            val requestBody: RequestBody =
                body.toRequestBody("application/json; charset=UTF-8".toMediaType())
            val versionHeader: HashMap<String, String?> = buildVersionHeader(dataVersionKey)
            if (get) {
                if (it) {
                    MethodRecorder.i(10706)
                    // initApiClient runs before each use of apiService, which is then dereferenced
                    // with !!.
                    CommonUtils.initApiClient()
                    val response =
                        CommonUtils.apiService!!.getWithParams(url, versionHeader, params)
                    // execute blocks the calling thread until the response arrives; a network
                    // error throws and is caught by the handler at the end of this method.
                    val response2: Response<*> = response.execute()
                    MethodRecorder.o(10706)
                    val bean: Any? = parseResponse(requestEncryption, response2, dataVersionKey, cls, uri)
                    MethodRecorder.o(2091)
                    return bean
                } else {
                    MethodRecorder.i(2093)
                    // ResponseCallback keeps the resolved dataVersionKey and requestEncryption, so
                    // later parsing uses the same cache key and decryption path as this request.
                    val callback = ResponseCallback(
                        dataVersionKey,
                        uri,
                        requestEncryption,
                        cls,
                        onSuccessCallBack
                    )
                    MethodRecorder.o(2093)
                    MethodRecorder.i(10707)
                    CommonUtils.initApiClient()
                    val response =
                        CommonUtils.apiService!!.getWithParams(url, versionHeader, params)
                    response.enqueue(callback)
                    MethodRecorder.o(10707)
                    MethodRecorder.o(2091)
                    return null
                }
            } else {
                if (it) {
                    MethodRecorder.i(10709)
                    CommonUtils.initApiClient()
                    val response =
                        CommonUtils.apiService!!.postWithParams(url, versionHeader, requestBody, params)
                    val response2: Response<*> = response.execute()
                    MethodRecorder.o(10709)
                    val bean: Any? = parseResponse(requestEncryption, response2, dataVersionKey, cls, uri)
                    MethodRecorder.o(2091)
                    return bean
                } else {
                    MethodRecorder.i(2093)
                    val widgetUtils = ResponseCallback(
                        dataVersionKey,
                        uri,
                        requestEncryption,
                        cls,
                        onSuccessCallBack
                    )
                    MethodRecorder.o(2093)
                    MethodRecorder.i(10708)
                    CommonUtils.initApiClient()
                    val response =
                        CommonUtils.apiService!!.postWithParams(url, versionHeader, requestBody, params)
                    response.enqueue(widgetUtils)
                    MethodRecorder.o(10708)
                    MethodRecorder.o(2091)
                    return null
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable("HttpUtils", "interceptRequest", e)
            // A request that fails before it is sent ends as the no-privacy and no-network ones do.
            onSuccessCallBack?.w(e)
            MethodRecorder.o(2091)
            return null
        }
    }

    /**
     * Wrapper for blocking calls: only a successful response is parsed, and with a null callback,
     * so a blocking caller receives either the bean or null.
     */
    private fun parseResponse(
        requestEncryption: Boolean,
        response: Response<*>,
        dataVersionKey: String?,
        cls: Class<*>?,
        uri: Uri
    ): Any? {
        MethodRecorder.i(2092)
        if (response.raw().isSuccessful) {
            val bean: Any? = parseAndDecryptBody(
                uri,
                requestEncryption,
                dataVersionKey,
                response,
                cls,
                null
            )
            MethodRecorder.o(2092)
            return bean
        } else {
            MethodRecorder.i(2)
            if (Logger2.isDebugEnabled()) {
                try {
                    Logger2.debug("HttpUtils", "isSuccessful = false")
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            MethodRecorder.o(2092)
            return null
        }
    }

    /**
     * Asynchronous GET with an empty body; time 0 means the current time, and the result arrives
     * only through onSuccessCallBack.
     */
    @JvmStatic
    fun getAsync(
        url: String,
        headers: HashMap<String, String?>?,
        dataVersionKey: String?,
        cls: Class<*>?,
        onSuccessCallBack: BaseRequestCallback?
    ) {
        MethodRecorder.i(2087)
        request(
            false,
            true,
            url,
            "",
            headers,
            dataVersionKey,
            0,
            cls,
            onSuccessCallBack
        )
        MethodRecorder.o(2087)
    }

    /**
     * Blocking GET with no callback; the empty dataVersionKey makes the URL path the cache key.
     */
    @JvmStatic
    fun get(url: String, headers: HashMap<String, String?>?, cls: Class<*>?): Any? {
        MethodRecorder.i(2088)
        val bean: Any? = request(
            true, true, url, "", headers,
            "",
            0, cls, null
        )
        MethodRecorder.o(2088)
        return bean
    }

    /**
     * Asynchronous POST; the body is encrypted unless its path is in noEncryptPaths, and a time of
     * 0 or less uses the current time.
     */
    @JvmStatic
    fun postAsync(
        url: String,
        bodyString: String,
        headers: HashMap<String, String?>?,
        dataVersionKey: String,
        time: Long,
        cls: Class<*>?,
        onSuccessCallBack: BaseRequestCallback?
    ) {
        MethodRecorder.i(2089)
        request(
            false, false, url, bodyString, headers,
            dataVersionKey,
            time, cls, onSuccessCallBack
        )
        MethodRecorder.o(2089)
    }

    /**
     * Blocking POST with no callback, returning the bean or null.
     */
    @JvmStatic
    fun post(
        url: String,
        bodyString: String,
        headers: HashMap<String, String?>?,
        dataVersionKey: String?,
        time: Long,
        cls: Class<*>?
    ): Any? {
        MethodRecorder.i(2090)
        val bean: Any? =
            request(
                true,
                false,
                url,
                bodyString,
                headers,
                dataVersionKey,
                time,
                cls,
                null
            ) as Any?
        MethodRecorder.o(2090)
        return bean
    }

    /**
     * Hands an asynchronous response to parseAndDecryptBody, which reports to onSuccessCallBack; a
     * call that fails before any response reaches onSuccessCallBack.w.
     */
    private class ResponseCallback(
        private val dataVersionKey: String,
        private val uri: Uri,
        private val requestEncryption: Boolean,
        private val cls: Class<*>?,
        private val onSuccessCallBack: BaseRequestCallback?
    ) : retrofit2.Callback<String> {
        override fun onResponse(call: retrofit2.Call<String>, response: Response<String>) {
            // This runs after request has already returned, so an exception thrown while parsing
            // here is not caught by request's handler.
            HttpUtils.parseAndDecryptBody(uri, requestEncryption, dataVersionKey, response, cls, onSuccessCallBack)
        }

        override fun onFailure(call: retrofit2.Call<String>, t: Throwable) {
            onSuccessCallBack?.w(t)
        }
    }
}
